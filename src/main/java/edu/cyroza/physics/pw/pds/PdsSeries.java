package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

/** 
* PdsSeries is a PDS SERIES object.
*/
public class PdsSeries extends PdsTable {
/// Implements the required creator object for PDS label parsing.
    static private class Creator implements PdsObjCreator {
        /**
         * Only a FILE may own a SERIES; any other parent is rejected while the label is parsed.
         */
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsFile) {
                return new PdsSeries("SERIES",(PdsFile)parent);
            } else {
                throw new PDSException("The parent of a SERIES object must be a "+
                    "FILE not a " + parent.getType());
            }
        }
    }
/// The PdsObjCreator used for generation of new PdsSeries.
    static public PdsObjCreator creator = new Creator();
/// The elements that can be found under an SERIES object.
    static public List<String>      m_allowedElements = new ArrayList<String>();
/// The REQUIRED elements that must be found under an SERIES object.
    static public List<String>      m_reqElements = new ArrayList<String>();
/// The objects that can be found under an SERIES object.
    static public List<Class> m_allowedObjects = new ArrayList<Class>();
/// The REQUIRED objects that must be found under an SERIES object.
    static public List<Class> m_reqObjects     = new ArrayList<Class>();
/** 
* The SERIES's static block sets up the static, class related variables.
*/
    static {
        m_reqElements.addAll(PdsTable.m_reqElements);
        m_reqElements.add("SAMPLING_PARAMETER_NAME");
        m_reqElements.add("SAMPLING_PARAMETER_UNIT");
        m_reqElements.add("SAMPLING_PARAMETER_INTERVAL");

        // The table's allowed elements are merged in and TABLE_STORAGE_TYPE is removed afterwards,
        // so it stays disallowed even though PdsTable allows it.
        m_allowedElements.addAll(m_reqElements);
        m_allowedElements.addAll(PdsTable.m_allowedElements);
        m_allowedElements.remove("TABLE_STORAGE_TYPE");
        m_allowedElements.add("MINIMUM_SAMPLING_PARAMETER");     //optional
        m_allowedElements.add("MAXIMUM_SAMPLING_PARAMETER");     //optional
        m_allowedElements.add("DERIVED_MINIMUM");           //optional
        m_allowedElements.add("DERIVED_MAXIMUM");           //optional
        // These fields are assigned the PdsTable list objects themselves, so changes to either
        // class's list affect both.
        m_reqObjects = PdsTable.m_reqObjects;
        m_allowedObjects = PdsTable.m_allowedObjects;
    }
/** 
* Construct a SERIES object given the object's PDS Type tag and 
* its parent FILE.
*/
    public PdsSeries(String sType, PdsFile parent) throws PDSException {
        super(sType,parent);
    }
/** Checks if the given element name is an allowable element for SERIES.
* @param sElementName The name of the requested element.
* @return Returns true if the element can be found in a SERIES or false
*         it cannot.
*/
    protected boolean isElementAllowed(String sElementName) {
        return m_allowedElements.contains(sElementName);
    }
/** Checks if the given object type is an allowable object for SERIES.
* @param childClass The class of the object of interest.
* @return Returns true if the object can be found in a SERIES or false
*         it cannot.
*/
    protected boolean isObjectAllowed(Class childClass) {
        return m_allowedObjects.contains(childClass);
    }
/** Returns a list of all the required elements that must exist within
* an SERIES.
* @return a list of all the required elements must exist within
* an SERIES.
*/
    protected List<String> getRequiredElements() {
        return m_reqElements;
    }
/** Returns a list of all the required objects that must exist within
* an SERIES.
* @return a list of all the required objects that must exist within
* an SERIES.
*/
    protected List<Class> getRequiredObjs() {
        return m_reqObjects;
    }
/** 
* Parse the PDS keywords within the SERIES from the given label.
* @param label   The pds label object for this data file.
* @param item    The starting position in the label from which to begin.
* @throws PDSException if anything is unexpected or non-standard.
* @return        The PDSItem referring to the SERIES statement that was just parsed.
*/
    public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException {
        // A SERIES needs no extra parsing beyond the table's; the required sampling keywords are
        // enforced through getRequiredElements.
        return super.parse(label, item);
    }
}
