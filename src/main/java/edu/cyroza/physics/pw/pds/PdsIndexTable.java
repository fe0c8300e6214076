package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;
import edu.cyroza.physics.pw.pds.search.PdsRowList;
import edu.cyroza.physics.pw.pds.search.PdsSimpleTblSearcher;
import edu.cyroza.physics.pw.pds.search.PdsTblSearcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

/** 
* PdsIndexTable is a PDS Table object type designed for
* holding metadata concerning other products within a volume collection.
* Such tables are most commonly used to store filename to metadata
* mappings.
*/
public class PdsIndexTable extends PdsTable {

/// Implements the required creator object for PDS label parsing.
    static private class Creator implements PdsObjCreator {
        /**
         * Only a FILE may own an INDEX_TABLE; any other parent is rejected while the label is
         * parsed.
         */
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsFile) {
                return new PdsIndexTable("INDEX_TABLE",(PdsFile)parent);
            } else {
                throw new PDSException("INDEX_TABLE expects to be a child of a "+
                    "FILE not a " + parent.getType());
            }
        }
    }
    static public PdsObjCreator creator = new Creator();

/// The elements that can be found under an INDEX_TABLE object.
    static public List<String> m_allowedElements  = new ArrayList<String>();
/// The REQUIRED elements that must be found under an INDEX_TABLE object.
    static public List<String> m_reqElements      = new ArrayList<String>();

/// A flag that identifies this as a cumulative index table or not.
    protected boolean m_bCumulative      = false;
/// A flag that identifies whether we are using a FILE_SPECIFICATION_NAME 
/// column or have a PATH_NAME/FILE_NAME combo.
    protected boolean m_bUsingFileSpec   = false;

/// The TBL searcher for our INDEX_TABLE.
    protected PdsSimpleTblSearcher m_searcher = null;
/// The static block sets up the static, class related variables. 
    static {
        // The table's required elements are copied first so INDEX_TABLE keeps every base
        // requirement and adds INDEX_TYPE on top.
        m_reqElements.addAll(PdsTable.m_reqElements);
        m_reqElements.add("INDEX_TYPE");

        // Everything required is also allowed; the extra names below are optional only.
        m_allowedElements.addAll(m_reqElements);
        m_allowedElements.add("NAME");
        m_allowedElements.add("DESCRIPTION");
        m_allowedElements.add("INDEXED_FILE_NAME");
// Questionable kludges, these should go away!
        m_allowedElements.add("UNKNOWN_CONSTANT");
        m_allowedElements.add("NOT_APPLICABLE_CONSTANT");
    }

/** 
* Construct a INDEX_TABLE object given the object's PDS Type tag and 
* its parent FILE.
* @param sType   The type of PDS object contained by this object.
* @param parent  The object's parent object.
*/
    public PdsIndexTable(String sType, PdsFile parent) throws PDSException {
        super(sType, parent);
    }
/** 
* Checks if the given element name is an element of ElementContainer.
* @param sElementName The name of the alleged element.
* @return The given element name is an element of ElementContainer.
*/
    public boolean isElementAllowed(String sElementName) {
        return m_allowedElements.contains(sElementName);
    }
/** 
* Checks if the given object class is an object of ObjContainer.
* @param childClass The name of the alleged object.
* @return The given object name is an object of ObjContainer.
*/
    public boolean isObjectAllowed(Class childClass) {
        // Only PdsColumn children are accepted, by exact class match, so subclasses of PdsColumn
        // are refused.
        return childClass == PdsColumn.class;   //INDEX_TABLE columns only
    }
/** 
* Get the list of required PDS elements.
* @return A list of element keywords that must be found by 
*         the PDS label parser for this class/object.
*/
    protected List<String> getRequiredElements() {
        return m_reqElements;
    }
/** 
* Get the list of PDS objects that must be found in the label for
* this object to parse correct.  
* @return The a List<Class> of objects that must be found for this
*         object type.
*/
    protected List<Class> getRequiredObjs() {
        return PdsTable.m_reqObjects;
    }
/** 
* Parse the PDS keywords within the INDEX_TABLE from the given label.
* @param label   The pds label object for this data file.
* @param item    The starting position in label with which to begin parsing.
* @throws   PDSException if anything is unexpected or non-standard.
* @return   The item returned by the table parser.
*/
    public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException {
        PDSItem ret = super.parse(label, item);

        // INDEX_TYPE is read after the base parse so the element is already captured; any value
        // other than CUMULATIVE, including a differently cased one, leaves the flag false.
        m_bCumulative = singleVal("INDEX_TYPE").equals("CUMULATIVE");
        // Column checks run in priority order: a logical volume column aborts outright, a
        // FILE_SPECIFICATION_NAME column wins over PATH_NAME/FILE_NAME, and only when neither form
        // is complete is the label rejected.
        if (hasObject("LOGICAL_VOLUME_PATH_NAME"))
            throw new UnsupportedOperationException("Logical volumes are not currently supported");
        else if (hasObject("FILE_SPECIFICATION_NAME"))
            m_bUsingFileSpec = true;
        else if (!hasObject("PATH_NAME") || !hasObject("FILE_NAME"))
            throw new PDSException("Either the column FILE_SPECIFICATION_NAME or the" +
                "columns PATH_NAME and FILE_NAME must be present in an INDEX_TABLE");

        return ret;
    }
/** Returns a PdsTblSearcher object that can be used for finding rows
* within this table of interest.
* @returns A PdsTblSearcher object.
*/
    public PdsTblSearcher getSearcher() {
        // The searcher is built once and cached, so later calls reuse the same exclusion list.
        if (m_searcher == null) {
            // The path columns are left out of searches; they only locate products and are read
            // directly by getProducts.
            ArrayList<String> exclude = new ArrayList<String>();
            exclude.add("FILE_SPECIFICATION_NAME");
            exclude.add("PATH_NAME");
            exclude.add("FILE_NAME");
            m_searcher = new PdsSimpleTblSearcher(this, exclude);
        }
        return m_searcher;
    }
/** Returns a list of product pointers for all the products that exist within 
* the table and that are contained in the provided list of rows.
* @return A list of strings each representing the relative file path of
*         a product referenced by a row in the index table.
* @param rowList The PdsRowList to restrict the list of products returned
* to a subset of those in the index table.
* @throws PDSException
* @throws IOException
*/
    public List<String> getProducts(PdsRowList rowList) throws PDSException, IOException {
        // Output order follows the iteration order of rowList, one path per accepted row.
        List<String> relPaths = new ArrayList<String>();
        PdsColumn col_1 = null;
        PdsColumn col_2 = null;
        // Which columns are read depends on the flag set during parse, so parse must run before
        // this method.
        if (m_bUsingFileSpec)
            col_1 = (PdsColumn)sub("FILE_SPECIFICATION_NAME");
        else {
            col_1 = (PdsColumn)sub("PATH_NAME");
            col_2 = (PdsColumn)sub("FILE_NAME");
        }
        for (Integer n : rowList) {
            // Moving to the row is what makes the column getString calls below return that row's
            // values.
            setRow(n);
            String sRelPath = null;
            sRelPath = col_1.getString().trim();
            // File specifications shorter than two characters after trimming are skipped, which
            // drops blank cells and a lone slash; such rows add nothing to the result.
            if (m_bUsingFileSpec && sRelPath.length() < 2)
                continue;
            // A single leading slash is stripped so the result is relative, e.g. "/DATA/X.LBL"
            // becomes "DATA/X.LBL".
            if (sRelPath.startsWith("/"))
                sRelPath = sRelPath.substring(1);
            // With separate columns, a slash is inserted only when the directory lacks one: "DATA"
            // + "X.LBL" gives "DATA/X.LBL", while "DATA/" + "X.LBL" gives the same without
            // doubling it. A blank or root ("/") directory gives the file name alone.
            if (!m_bUsingFileSpec) {
                if (sRelPath.length() > 0 && sRelPath.charAt(sRelPath.length()-1) != '/')
                    sRelPath += "/" + col_2.getString().trim();
                else
                    sRelPath += col_2.getString().trim(); 
            }
            relPaths.add(sRelPath);
        }
        return relPaths;
    }
/** 
* Returns true if the index type is CUMULATIVE, false otherwise.
* @return True if the index type is CUMULATIVE, false otherwise.
*/
    public boolean getCumulative() {
        return m_bCumulative;
    }

}
