/*
 * Describes an ALIAS label object, which may sit only under a COLUMN. The shared creator checks
 * the parent type before building one. The static keyword list serves both as the allowed set and
 * the required set, so an ALIAS accepts exactly ALIAS_NAME and USAGE_NOTE and no child objects.
 */
package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;

public class PdsAlias extends PdsChildObj {
    private static class Creator implements PdsObjCreator {
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsColumn) {
                return(new PdsAlias("ALIAS", (PdsColumn)parent));
            }
            throw new PDSException("ALIASes expect to children of COLUMNs not " + parent.getType());
        }        
    };
    
    /**
     * Shared factory; a parent that is not a COLUMN gets a PDSException naming the parent's type.
     */
    public static PdsObjCreator creator = new Creator();
    public static List<String>       g_reqElements         = new ArrayList<String>();

    static {
        g_reqElements.add("ALIAS_NAME");
        g_reqElements.add("USAGE_NOTE");
    }

    public PdsAlias(String sType, PdsColumn parent) throws PDSException {
        super(sType, parent); }

    protected boolean isElementAllowed(String sElementName) {
        return(g_reqElements.contains(sElementName));
    }
    
    protected boolean isObjectAllowed(Class childClass) { return(false); }
    
    protected List<String> getRequiredElements() { return(g_reqElements); }

    /**
     * A new empty list on each call, so nothing is required below an ALIAS.
     */
    protected List<Class> getRequiredObjs() { return(new ArrayList<Class>()); }
    
}
