/*
 * Checks the CATALOG object's keywords and children against static lists, and parses catalog files
 * as its pointers arrive. Each name in an include pointer's value is resolved through the volume,
 * parsed as a label, and its OBJECTs are added as children of this object. While one file is being
 * parsed, m_sCatDir and m_sCatBasename make getLabelRelDir and getLabelBasename name that file
 * instead of the volume label. Both are cleared afterwards.
 */
package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSet;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetCollection;
import edu.cyroza.physics.pw.pds.catalog.PdsInstrument;
import edu.cyroza.physics.pw.pds.catalog.PdsInstrumentHost;
import edu.cyroza.physics.pw.pds.catalog.PdsMission;
import edu.cyroza.physics.pw.pds.catalog.PdsPersonnel;
import edu.cyroza.physics.pw.pds.catalog.PdsReference;
import edu.cyroza.physics.pw.pds.catalog.PdsSoftware;
import edu.cyroza.physics.pw.pds.catalog.PdsTarget;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

/** 
* PdsCatalog is the CATALOG object of a volume label.  Its ^..._CATALOG
* pointers name catalog files (one name or a {set} of names, found in the
* label's directory or else in CATALOG/); each object in those files is
* parsed as a child of this one.
*/
public class PdsCatalog extends PdsChildObj {
/// Implements the required creator object for PDS label parsing.
    static private class Creator implements PdsObjCreator {
        /**
         * Only a PdsVolume parent is accepted; any other parent gives a PDSException naming its
         * type.
         */
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsVolume) {
                return new PdsCatalog("CATALOG", parent);
            } else {
                throw new PDSException("The parent of a CATALOG object must be a "+
                    "VOLUME not a " + parent.getType());
            }
        }
    }
/// The PdsObjCreator used for generation of new PdsCatalog.
    static public PdsObjCreator creator = new Creator();
    static public List<String> g_allowedElements = new ArrayList<String>();
    /**
     * The two required lists are never filled here, so getRequiredElements and getRequiredObjs
     * return empty lists.
     */
    static public List<String> g_reqElements     = new ArrayList<String>();
    static public List<Class>  g_allowedObjects  = new ArrayList<Class>();
    static public List<Class>  g_reqObjects      = new ArrayList<Class>();

    static {
        // The '^' pointer keys must be listed as well, because addElement checks them against this
        // list before parsing their files.
        g_allowedElements.add("DATA_SET_ID");
        g_allowedElements.add("LOGICAL_VOLUME_PATH_NAME");
        g_allowedElements.add("^DATA_SET_CATALOG");
        g_allowedElements.add("^DATA_SET_COLLECTION_CATALOG");
        g_allowedElements.add("^INSTRUMENT_CATALOG");
        g_allowedElements.add("^INSTRUMENT_HOST_CATALOG");
        g_allowedElements.add("^MISSION_CATALOG");
        g_allowedElements.add("^PERSONNEL_CATALOG");
        g_allowedElements.add("^REFERENCE_CATALOG");
        g_allowedElements.add("^SOFTWARE_CATALOG");
        g_allowedElements.add("^TARGET_CATALOG");

        g_allowedObjects.add(PdsDataSet.class);
        g_allowedObjects.add(PdsDataSetCollection.class);
        g_allowedObjects.add(PdsInstrument.class);
        g_allowedObjects.add(PdsInstrumentHost.class);
        g_allowedObjects.add(PdsMission.class);
        g_allowedObjects.add(PdsPersonnel.class);
        g_allowedObjects.add(PdsReference.class);
        g_allowedObjects.add(PdsSoftware.class);
        g_allowedObjects.add(PdsTarget.class);
    }

/// Directory and name of the catalog file being parsed, so messages name it.
    protected String m_sCatDir = null;
    protected String m_sCatBasename = null;

    protected PdsCatalog(String sType, PdsObj parent) throws PDSException {
        super(sType, parent);
    }

    protected boolean isElementAllowed(String sElementName) {
        return g_allowedElements.contains(sElementName);
    }
    protected boolean isObjectAllowed(Class childClass) {
        return g_allowedObjects.contains(childClass);
    }
    protected List<String> getRequiredElements() { return g_reqElements; }
    protected List<Class>  getRequiredObjs()     { return g_reqObjects; }

    /**
     * Returns the catalog file's name only during parseCatalogFile; at any other time it falls
     * back to the inherited label name.
     */
    public String getLabelBasename() {
        return (m_sCatBasename != null) ? m_sCatBasename : super.getLabelBasename();
    }
    public String getLabelRelDir() {
        return (m_sCatDir != null) ? m_sCatDir : super.getLabelRelDir();
    }
/** 
* Catalog pointers are kept and their files parsed; other elements are
* handled as in any object.
*/
    public boolean addElement(PDSElement el) throws PDSException {
        String sKey = el.mKeyword;
        // Keywords without '^', and pointers whose ptrType is not INCLUDE, take the base handling;
        // only include pointers lead to file parsing.
        if (sKey.charAt(0) != '^' || ptrType(sKey) != PdsPtrType.INCLUDE)
            return super.addElement(el);
        if (!isElementAllowed(sKey))
            pdsExcept("Elements of type " + sKey + " not permitted in " +
                m_sType + " objects.");
        // The pointer element is stored under its key before its files are parsed.
        m_elements.put(sKey, el);
        // Each value is one file name. A {set} of two names makes two calls, parsed in that order.
        for (int i = 0; i < el.valueSize(); i++)
            parseCatalogFile(el.value(i));
        return true;
    }
/** 
* Parse the objects of one catalog file as children of this CATALOG.
*/
    protected void parseCatalogFile(String sFile) throws PDSException {
        String sDir = getLabelRelDir();
        PDSLabel label = new PDSLabel();
        try {
            String sLocal;
            try {
                // The name is tried first relative to this label's directory. With sDir "" and
                // file "DATASET.CAT" that is "DATASET.CAT"; with sDir "DOC" it is
                // "DOC/DATASET.CAT".
                sLocal = getVolume().localFileName("".equals(sDir) ? sFile : sDir + "/" + sFile);
            } catch (FileNotFoundException ex) {
                // sDir is changed so that m_sCatDir records the directory where the file was
                // actually found.
                sDir = "CATALOG";
                sLocal = getVolume().localFileName(sDir + "/" + sFile);
            }
            label.parse(sLocal);
        } catch (IOException ex) {
            // An IOException from either lookup or from the parse is passed to pdsExcept as text,
            // which includes a second FileNotFoundException.
            pdsExcept(ex.toString());
        }
        // Set before the children are parsed, so objects made by parseSubObject see this catalog
        // file as their label.
        m_sCatDir = sDir;
        m_sCatBasename = sFile;
        try {
            PDSItem item = label.findItem("PDS_VERSION_ID");
            // An invalid item means the PDS_VERSION_ID keyword was not found in the parsed file.
            if (!item.isValid())
                pdsExcept("doesn't contain PDS_VERSION_ID, is this really a label?");
            // Walks the items until END or until no valid item is left. parseSubObject returns the
            // item after the OBJECT, and other keywords are skipped one at a time.
            while (item.isValid()) {
                PDSElement el = label.getElement(item);
                if (el.mKeyword.equals("END"))
                    break;
                if (el.mKeyword.equals("OBJECT"))
                    item = parseSubObject(label, item);
                else
                    item = label.nextItem(item);
            }
        } finally {
            // Clearing happens in finally, so a parse error still restores the inherited label
            // name and directory.
            m_sCatDir = null;
            m_sCatBasename = null;
        }
    }
}
