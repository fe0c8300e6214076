package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsDataObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

/** 
* PdsTable is a PDS TABLE object: ROWS rows of ROW_BYTES bytes, each one
* after ROW_PREFIX_BYTES and before ROW_SUFFIX_BYTES that belong to no
* column.  Its COLUMNs and CONTAINERs follow the current row.
*/
public class PdsTable extends PdsDataObj {
/// Implements the required creator object for PDS label parsing.
    static private class Creator implements PdsObjCreator {
        /**
         * A TABLE is only accepted directly under a FILE.
         */
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsFile) {
                return new PdsTable("TABLE",(PdsFile)parent);
            } else {
                throw new PDSException("The parent of a TABLE object must be a "+
                    "FILE not a " + parent.getType());
            }
        }
    }
/// The PdsObjCreator used for generation of new PdsTable.
    static public PdsObjCreator creator = new Creator();
/// The elements that can be found under a TABLE object.
    static public List<String>      m_allowedElements = new ArrayList<String>();
/// The REQUIRED elements that must be found under a TABLE object.
    static public List<String>      m_reqElements = new ArrayList<String>();
/// The objects that can be found under a TABLE object.
    static public List<Class> m_allowedObjects = new ArrayList<Class>();
/// The REQUIRED objects that must be found under a TABLE object.
    static public List<Class> m_reqObjects     = new ArrayList<Class>();
/** 
* The TABLE's static block sets up the static, class related variables.
*/
    static {
        m_reqElements.add("INTERCHANGE_FORMAT");
        m_reqElements.add("ROWS");
        m_reqElements.add("COLUMNS");
        m_reqElements.add("ROW_BYTES");

        m_allowedElements.addAll(m_reqElements);
        m_allowedElements.add("NAME");
        m_allowedElements.add("DESCRIPTION");
        m_allowedElements.add("ROW_PREFIX_BYTES");
        m_allowedElements.add("ROW_SUFFIX_BYTES");
        m_allowedElements.add("TABLE_STORAGE_TYPE");

        // CONTAINER is allowed but not required. At least one COLUMN is required.
        m_reqObjects.add(PdsColumn.class);
        m_allowedObjects.add(PdsColumn.class);
        m_allowedObjects.add(PdsContainer.class);
    }
/** 
* Construct a TABLE object given the object's PDS Type tag and 
* its parent FILE.
*/
    public PdsTable(String sType, PdsFile parent) throws PDSException {
        super(sType, parent);
    }

    protected boolean isElementAllowed(String sElementName) {
        return m_allowedElements.contains(sElementName);
    }

    protected boolean isObjectAllowed(Class childClass) {
        return m_allowedObjects.contains(childClass);
    }

    protected List<String> getRequiredElements() {
        return m_reqElements;
    }

    protected List<Class> getRequiredObjs() {
        return m_reqObjects;
    }
/** 
* Parse the PDS keywords within the TABLE from the given label, and
* work out where its rows are.
* @param label   The pds label object for this data file.
* @param item    The starting position in the label from which to begin.
* @throws PDSException if anything is unexpected or non-standard.
* @return        The item after the TABLE.
*/
    public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException {
        PDSItem ret = super.parse(label, item);

        // Prefix and suffix are optional and default to 0. They are read with intSingleVal, not
        // positiveSingleVal, so 0 is accepted.
        int nPrefix = hasKeyword("ROW_PREFIX_BYTES") ? intSingleVal("ROW_PREFIX_BYTES") : 0;
        int nSuffix = hasKeyword("ROW_SUFFIX_BYTES") ? intSingleVal("ROW_SUFFIX_BYTES") : 0;
        m_iMaxIndex   = positiveSingleVal("ROWS") - 1;
        m_nItemSize   = positiveSingleVal("ROW_BYTES");
        m_nPrefixSize = nPrefix;
        // Example: prefix 4, ROW_BYTES 100 and suffix 2 give a step of 106, so row 3 starts at
        // base + 4 + 318.
        m_nStepSize   = nPrefix + m_nItemSize + nSuffix;
        // Row 0 is selected after each parse.
        m_iCurIndex   = 0;
        return ret;
    }
/** Returns a COLUMN of this table by name. */
    public PdsColumn subCol(String sObj) throws PDSException {
        PdsChildObj obj = sub(sObj);
        if (!(obj instanceof PdsColumn))
            pdsExcept(sObj + " is a " + obj.getType() +
                    " which is not a type of COLUMN");
        return (PdsColumn)obj;
    }
}
