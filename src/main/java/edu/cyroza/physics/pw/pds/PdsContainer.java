/*
 * Models a CONTAINER: a block of bytes repeated back to back inside a TABLE or another CONTAINER,
 * holding COLUMN and CONTAINER children. The creator and constructor restrict the parent type.
 * parse reads START_BYTE, BYTES and REPETITIONS into the inherited offset, size, step and index
 * range, and validate requires at least one child object.
 */
package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsDataObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

public class PdsContainer extends PdsDataObj {
    private static class Creator implements PdsObjCreator {
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsContainer || parent instanceof PdsTable) {
                return(new PdsContainer((PdsDataObj)parent));
            }
            throw new PDSException("The parent of a CONTAINER object must be type of TABLE or another CONTAINER not a " + parent.getType());
        }
    }

    public static PdsObjCreator           creator = new Creator();
    public static List<String>       g_reqElements         = new ArrayList<String>();
    public static List<String>       g_allowedElements     = new ArrayList<String>();
    public static List<Class>        g_allowedObjects      = new ArrayList<Class>();

    static {
      // isElementAllowed checks this same list, so a CONTAINER accepts exactly these five keywords
      // and no optional ones.
      g_reqElements.add("NAME");
      g_reqElements.add("START_BYTE");
      g_reqElements.add("BYTES");
      g_reqElements.add("REPETITIONS");
      g_reqElements.add("DESCRIPTION");

      g_allowedObjects.add(PdsColumn.class);
      g_allowedObjects.add(PdsContainer.class);
    }
    
    public PdsContainer(PdsDataObj parent) throws PDSException {
        super("CONTAINER", parent);
        if (!(parent instanceof PdsTable) && !(parent instanceof PdsContainer)) {
            throw(new PDSException("CONTAINERSs expect to be children of TABLEs or other CONTAINERs not " +
              parent.getType()));
        }
    }

    public void validate() throws PDSException {
        super.validate();
        // No child type is in the required-object list, so this count check is what demands at
        // least one child.
        if (m_objects.size() < 1) pdsExcept("no child objects defined for the CONTAINER.");
    }
    
    public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException {
        PDSItem ret = super.parse(label, item);
        
        m_nPrefixSize = positiveSingleVal("START_BYTE") - 1;
        // BYTES is the size of one repetition, and repetitions follow each other.
        m_nItemSize   = positiveSingleVal("BYTES");
        m_nStepSize   = m_nItemSize;
        // For example, START_BYTE 5, BYTES 10 and REPETITIONS 4 give a 4-byte offset, indices 0 to
        // 3 and a 10-byte step.
        m_iMaxIndex   = positiveSingleVal("REPETITIONS") - 1;

        return(ret);
    }

    protected boolean isElementAllowed(String sElementName) {
        return(g_reqElements.contains(sElementName));
    }

    protected boolean isObjectAllowed(Class childClass) {
        return(g_allowedObjects.contains(childClass));
    }

    protected List<String> getRequiredElements() { return(g_reqElements); }

    protected List<Class> getRequiredObjs() { return(new ArrayList<Class>()); }

}
