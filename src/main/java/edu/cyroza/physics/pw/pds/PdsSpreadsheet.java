package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsDataObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;
import edu.cyroza.physics.pw.pds.search.PdsSimpleTblSearcher;
import edu.cyroza.physics.pw.pds.search.PdsTblSearcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

/** 
* PdsSpreadsheet is a PDS SPREADSHEET object.
*/
public class PdsSpreadsheet extends PdsDataObj {
    
/// Implements the required creator object for PDS label parsing.
    static private class Creator implements PdsObjCreator {
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsFile) {
                return new PdsSpreadsheet("SPREADSHEET",(PdsFile)parent);
            } else {
                throw new PDSException("The parent of a SPREADSHEET object "+
                    "must be a FILE not a " + parent.getType());
            }
        }
    }
/// The PdsObjCreator used for generation of new PdsSpreadsheet.
    static public PdsObjCreator creator = new Creator();
/// The elements that can be found under an SPREADSHEET object.
    static public List<String>   m_allowedElements  = new ArrayList<String>();
/// The REQUIRED elements that must be found under an SPREADSHEET object.
    static public List<String>   m_reqElements      = new ArrayList<String>();
/// The objects that can be found under an SPREADSHEET object.
    static public List<Class>    m_allowedObjects   = new ArrayList<Class>();
/// The REQUIRED objects that must be found under an SPREADSHEET object.
    static public List<Class>    m_reqObjects       = new ArrayList<Class>();
/// The <CR><LF> row terminator.
    protected static byte[] m_CRLF = new byte[2];

    /**
     * Offsets are inclusive and relative to the object's base offset, so a row spanning 0..9 has
     * rowSize 10, not counting its CR LF.
     */
    protected class RowOffsets {
        public int iStart = 0;
        public int iEnd   = 0;
        public RowOffsets(int start, int end) {
            iStart = start;
            iEnd = end;
        }
        public int rowSize() { return iEnd - iStart + 1; }
    }
/// A list of offsets corresponding to zero-indexed rows each which contains
/// an object, ending in <CR><LF>.
    protected Vector<RowOffsets>  m_vRowPos     = null;
/// An array of fields designed to provide easy access to descriptors
/// associated with each column in a SPREADSHEET.
    protected PdsField[]    m_fieldsAry     = null;
/// Stores the ASCII character delimiter found in our spreadsheet.
    protected char     m_cDelim        = 0;
    private PdsTblSearcher m_searcher = null;
/** 
* The PdsSpreadsheet static block sets up the static, class related variables. 
*/
    static {
        m_reqElements.add("ROWS");
        m_reqElements.add("ROW_BYTES");
        m_reqElements.add("FIELDS");
        m_reqElements.add("FIELD_DELIMITER");

        m_allowedElements.addAll(m_reqElements);
        m_allowedElements.add("NAME");
        m_allowedElements.add("DESCRIPTION");
        m_allowedElements.add("PSDD");

        m_reqObjects.add(PdsField.class);
        m_allowedObjects.addAll(m_reqObjects);
        
        // The row terminator is CR (13) followed by LF (10); updateRowOffsetsTo adds its length
        // when skipping from one row to the next.
        m_CRLF[0] = (char)13;            //put some default <CR><LF> data here.
        m_CRLF[1] = (char)10;
    }
/** 
* Construct a PdsSpreadsheet object given the object's PDS Type tag and 
* its parent FILE.
* @param sType   The type of PDS object contained by this object.
* @param parent  The object's parent object.
*/
    public PdsSpreadsheet(String sType, PdsFile parent) throws PDSException {
        super(sType, parent);
        // rows vary in length, so there is no fixed item or step size
        m_nItemSize = -1;   
        m_nStepSize = -1;   
    }
/** 
* Returns true for our table's supported elements, and false otherwise.
* @return Returns true for our table's supported elements, and false otherwise.
*/
    protected boolean isElementAllowed(String sElementName) {
        return m_allowedElements.contains(sElementName);
    }
/** 
* Returns true for our table's supported objects, and false otherwise.
* @return Returns true for our table's supported objects, and false otherwise.
*/
    protected boolean isObjectAllowed(Class childClass) {
        return m_allowedObjects.contains(childClass);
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
        return m_reqObjects;
    }
/** 
* The maximum row size in bytes, taken from ROW_BYTES.
*/
    protected int m_nMaxRowLen = 0;
/** 
* Parse the PDS keywords within the SPREADSHEET from the given label.
* @param label   The pds label object for this data file.
* @param item    The starting position in label with which to begin parsing.
* @throws   PDSException if anything is unexpected or non-standard.
* @return   The item returned by the parent parser.
*/
    public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException {
        PDSItem ret = super.parse(label, item);
        
        // Rows are indexed 0 to ROWS-1; m_iMaxIndex holds that upper bound.
        int nRows = positiveSingleVal("ROWS");
        //NEEDS WORK: seems like a wrong error to throw.
        if (nRows < 1)
            pdsExcept("ROWS value for "+m_sType+" "+m_sName+" must be "+
                "greater than 0.");
        m_iMaxIndex       = nRows-1;
        // Row offsets are found lazily on access, so the cache starts empty on every parse.
        m_vRowPos    = new Vector<RowOffsets>();

        
        // ROW_BYTES is the search limit for each row's terminator, and three is the smallest value
        // accepted.
        m_nMaxRowLen = positiveSingleVal("ROW_BYTES");
        if (m_nMaxRowLen < 3)
            pdsExcept("ROW_BYTES cannot be less than 3 for a valid" +
                " SPREADSHEET object.");

        String sDelim = singleVal("FIELD_DELIMITER");
        if (sDelim.equals("COMMA"))          m_cDelim = ',';
        else if (sDelim.equals("SEMICOLON"))     m_cDelim = ';';
        else if (sDelim.equals("TAB"))           m_cDelim = '\t';
        else if (sDelim.equals("VERTICAL_BAR"))  m_cDelim = '|';
        else pdsExcept("Unrecoginzed FIELD_DELIMITER value '" + sDelim + "'.");

        // The array has one slot per child object, and each FIELD_NUMBER (1-based) must land in a
        // distinct slot, so numbers have to be exactly 1..N with no gaps or duplicates.
        m_fieldsAry = new PdsField[m_objects.size()];
        for (int i=0; i < m_fieldsAry.length; i++)
            m_fieldsAry[i] = null;
        for (PdsChildObj childObj : m_objects.values()) {
            if (!(childObj instanceof PdsField))
                pdsExcept("SPREADSHEETs expect child objects to be" +
                    " FIELDs not " + childObj.getName() + "s");
            PdsField field = (PdsField)childObj;
            int i = field.positiveSingleVal("FIELD_NUMBER")-1;
            if (i >= m_fieldsAry.length || i < 0)
                pdsExcept("field " + field.getName() + 
                    "'s FIELD_NUMBER is out of range.");
            if (m_fieldsAry[i] == null) {
                m_fieldsAry[i] = field;
            } else {
                pdsExcept("FIELDs " + field.getName() + " and " + 
                    m_fieldsAry[i].getName() + " have the same FIELD_NUMBER.");
            }
        }
        m_iCurIndex = 0;
        return ret;
    }
/**
* Set the item position to index iItem.
* @param iItem The item index to read from.
*/
    public void setItem(int iItem) 
        throws ArrayIndexOutOfBoundsException, IOException, PDSException {
        if (iItem > m_iMaxIndex || iItem  < 0) 
            throw new ArrayIndexOutOfBoundsException(
                "Index "+iItem+"does not exist in "+
                "object "+m_sName+".  Valid range is 0 to "+m_iMaxIndex+".");
        m_iCurIndex = iItem;           // set our index
        updateRowOffsetsTo(iItem);      // move the offset as/if necessary
        // Quotes toggle an escaped state so delimiters inside quoted text do not split fields; an
        // unmatched quote hides all later delimiters in the row.
        char[] cRow = getString().toCharArray();        
        boolean bEscaped  = false;    // isEscaped flag - needed for CSV
        // Field 0 starts at the row start even when the row is empty.
        m_fieldsAry[0].setBaseOffset(readPoint());
        int iField              = 0; // the index for the current field
        int iRemainingSubFields = m_fieldsAry[0].size()-1;
        int i;
        for (i=0; i < cRow.length; i++) {
            if (cRow[i] == '"') 
                bEscaped = !bEscaped;
            if (bEscaped || cRow[i] != m_cDelim)
                continue;
            // A multi-item field consumes size()-1 further delimiters before the next field
            // begins.
            if (iRemainingSubFields != 0) {
                --iRemainingSubFields;
            } else {
                // A delimiter beyond the last field means the row has more fields than the label
                // declares.
                if (iField >= m_fieldsAry.length-1) {
                    throw new PDSException(m_file.
                        getDataRelPath()+": Too many FIELDs in row"+(iItem+1)+
                        " of " + getName() + ".");
                }
                ++iField;
                if (iField > 0) {
                    // The end offset is the byte just before the delimiter.
                    m_fieldsAry[iField-1].setEndOffset(readPoint()+i-1, m_cDelim);
                }
                m_fieldsAry[iField].setBaseOffset(readPoint()+i+1);
                iRemainingSubFields = m_fieldsAry[iField].size()-1;
            }
        }
        // The final field ends at the last byte of the row, excluding CR LF.
        m_fieldsAry[iField].setEndOffset(readPoint()+i-1, m_cDelim);
        // Fewer delimiters than declared fields is also an error, so every row must contain every
        // field.
        if (iField != m_fieldsAry.length-1)
            throw new PDSException(m_file.getDataRelPath()+
                ": Missing FIELDs in row "+ (iItem+1) + " of "+
                getType()+" "+getName()+".  Could be a missing"+
                " comma or quote, or the object pointer in the label"+
                " could be off.");
    }
/**
* Returns the read pointer's position, and thus the readers' read position.
* @return    Returns read location.
*/
    protected int readPoint() {
        return m_nBaseOffset + m_vRowPos.get(m_iCurIndex).iStart;
    }
/**
* Get the number of bytes contained by the current item.
* @return The size of the current item in bytes.
*/
    public int getItemSize() {
        return m_vRowPos.get(m_iCurIndex).rowSize();
    }
/**
* Ensures the row offsets are known for every row up to and including iItem.
* @param  iItem The item index for which we wish to update row position to.
* @throws IOException if data cannot be read.
* @throws PDSException if other I/O related errors occur during read.
*/
    protected void updateRowOffsetsTo(int iItem) 
        throws IOException, PDSException {
        if (iItem > m_iMaxIndex)
            throw new ArrayIndexOutOfBoundsException("Item index "+iItem+
                " out of range 0 to "+m_iMaxIndex);
        // Row 0 is seeded at offset 0; each later row starts right after the previous row's end
        // plus the two terminator bytes.
        if (m_vRowPos.size() == 0) {
            RowOffsets ro = new RowOffsets(0,0);
            int nSize = m_file.getSizeUntil(m_nBaseOffset,m_CRLF,m_nMaxRowLen);
            ro.iEnd = nSize - 1;
            m_vRowPos.add(ro);
        }
        // Offsets are computed sequentially from the last cached row, so reaching row n first
        // scans every row before it; cached rows are never recomputed.
        for (int i=m_vRowPos.size();i<=iItem;i++) {
            // Example: if row 0 ends at 41, row 1 starts at 41+1+2 = 44.
            int iStart = m_vRowPos.get(i-1).iEnd + 1 + m_CRLF.length;
            int nSize = m_file.
                getSizeUntil(m_nBaseOffset+iStart,m_CRLF,m_nMaxRowLen);
            RowOffsets ro = new RowOffsets(iStart, iStart + nSize - 1);
            m_vRowPos.add(ro);
        }
    }
/**
* Returns a field that is a subfield of another object contained by
* this SPREADSHEET object.  This is useful for finds on VALID_MAXIMUM
* values embedded memebers of a field.  Only one layer deep is supported.
* @param sObj the name of the object in which we want to search.
* @throws PDSException if a parsing error is encountered or the field does 
*                     not exist.
* @return the PdsField object found at the given location.
*/
    public PdsField subField(String sObj) throws PDSException {
        PdsChildObj obj = sub(sObj);
        if (!(obj instanceof PdsField))
            pdsExcept(sObj + " is a " + obj.getType() + 
                " which is not a type of FIELD");
        return (PdsField) obj;
    }
/**
* Returns a database searcher for this spreadsheet/table object that
* excludes the given fields from searches.
* @param exclude the names of the fields to exclude.
* @return a database-like approach to searching the spreadsheet.
*/
    public PdsTblSearcher getSearcher(ArrayList<String> exclude) {
        // The first call fixes the exclusion list; later calls ignore their argument and return
        // the cached searcher.
        if (m_searcher == null) {
            m_searcher = new PdsSimpleTblSearcher(this, exclude);
        }
        return m_searcher;
    }
/**
* Returns a database searcher for this spreadsheet/table object.  This
* one excludes fields holding more than one item from searches.
* @return a database-like approach to searching the spreadsheet.
*/
    public PdsTblSearcher getSearcher() {
        // Multi-item fields are excluded, but the list only takes effect if no searcher was cached
        // by an earlier call.
        ArrayList<String> exclude = new ArrayList<String>();
        for (PdsChildObj child : m_objects.values()) 
            if (child instanceof PdsField) {
                PdsField field = (PdsField)child;
                if (field.size() > 1)
                    exclude.add(field.getName());
            }
        if (m_searcher == null) {
            m_searcher = new PdsSimpleTblSearcher(this, exclude);
        }
        return m_searcher;
    }
}
