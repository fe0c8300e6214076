/*
 * Describes one column of a spreadsheet row and finds the bytes of each item in the data file,
 * since a cell can hold several delimited items. parse() reads the label keywords to fix the item
 * count and the width of each item, and it resets every item to empty. setEndOffset() must then
 * run for a row, after the base offset is set, to split that row's field text into item offsets.
 * isEmpty(), readPoint(), getItemSize() and getBytes() all act on the item picked by the current
 * index, and they strip the enclosing quotes for CHARACTER data.
 */
package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsDataObj;
import edu.cyroza.physics.pw.pds.base.PdsNumericObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

public class PdsField extends PdsNumericObj {

    /**
     * Factory that refuses any parent other than a spreadsheet; the constructor repeats the same
     * check for direct construction.
     */
    private static class Creator implements PdsObjCreator {
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsSpreadsheet) {
                return new PdsField("FIELD", (PdsDataObj) parent);
            } else {
                throw new PDSException("The parent of a FIELD object must " +
                        "be a type of SPREADSHEET not a " + parent.getType());
            }
        }
    }

    public static PdsObjCreator creator = new Creator();

    public static List<String> g_allowedElements = new ArrayList<String>();

    public static List<String> g_reqElements = new ArrayList<String>();

    public static List<Class> g_allowedObjects = new ArrayList<Class>();

    public static List<Class> g_reqObjects = new ArrayList<Class>();



    static {
        // The allowed keyword list starts from these four required ones and adds the optional
        // keywords; ALIAS is the only child object accepted.
        g_reqElements.add("NAME");
        g_reqElements.add("DATA_TYPE");
        g_reqElements.add("BYTES");
        g_reqElements.add("FIELD_NUMBER");

        g_allowedElements.addAll(g_reqElements);
        g_allowedElements.add("DESCRIPTION");
        g_allowedElements.add("FORMAT");
        g_allowedElements.add("ITEM_BYTES");
        g_allowedElements.add("ITEMS");
        g_allowedElements.add("UNIT");
        g_allowedElements.add("VALID_MAXIMUM");
        g_allowedElements.add("VALID_MINIMUM");

        g_allowedObjects.add(PdsAlias.class);
    }




    public PdsField(String sType, PdsDataObj parent) throws PDSException {
        super(sType, parent);

        if (!(parent instanceof PdsSpreadsheet))
            throw new PDSException("FIELDs expect to be children of " +
                    "SPREADSHEETs not " + parent.getType());
    }

    protected boolean isElementAllowed(String sElementName) {
        return g_allowedElements.contains(sElementName);
    }
    protected boolean isObjectAllowed(Class childClass) {
        return g_allowedObjects.contains(childClass);
    }

    protected List<String> getRequiredElements() {
        return g_reqElements;
    }
    protected List<Class> getRequiredObjs() {
        return g_reqObjects;
    }



    /**
     * Byte width of one item: ITEM_BYTES for multi-item fields, else BYTES, plus 2 for CHARACTER
     * data to cover the enclosing quotes.
     */
    protected int m_nMaxItemLen = 0;
    protected boolean m_bHasCharData = false;


    /**
     * Inclusive start and end of one item, relative to the field's base offset; an end below the
     * start marks an empty item, e.g. (3, 2) gives itemSize() 0.
     */
    protected class ItemOffsets {
        public int iStart = 0;
        public int iEnd = 0;

        public ItemOffsets(int start, int end) {
            this.iStart = start;
            this.iEnd = end;
        }

        public int itemSize() {
            return iEnd - iStart + 1;
        }
    }

    protected ItemOffsets[] m_itemPosAry = null;



    public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException {
        PDSItem ret = super.parse(label, item);

        m_sDataType = singleVal("DATA_TYPE");

        if (hasKeyword("ITEMS")) {
            // ITEMS = 4 gives m_iMaxIndex 3, so the items are indexed 0..3.
            m_iMaxIndex = positiveSingleVal("ITEMS") - 1;

            if (!hasKeyword("ITEM_BYTES"))
                pdsExcept("FIELD " + getName() + " has subitems but keyword " +
                        "ITEM_BYTES is" + " missing.");

            m_nMaxItemLen = positiveSingleVal("ITEM_BYTES");
        } else {
            m_iMaxIndex = 0;
            m_nMaxItemLen = positiveSingleVal("BYTES");
        }

        if (singleVal("DATA_TYPE").equals("CHARACTER")) {
            m_nMaxItemLen += 2;
            m_bHasCharData = true;
        }

        m_itemPosAry = new ItemOffsets [m_iMaxIndex + 1];
        // Every item starts empty (end = start - 1) until setEndOffset() fills in a row.
        for (int i = 0; i <= m_iMaxIndex; ++i)
            m_itemPosAry[i] = new ItemOffsets(i, i - 1);

        return ret;
    }

    /**
     * Empty means zero bytes, or for CHARACTER data no more than the two quotes; e.g. "" at start
     * 0 and end 1 gives 1 < 2.
     */
    public boolean isEmpty() {
        ItemOffsets io = m_itemPosAry[m_iCurIndex];
        if (io.iStart > io.iEnd) return true;
        if (m_bHasCharData && io.iEnd - io.iStart < 2) return true;

        return false;
    }


    void setEndOffset(int iInclusiveEndIndex, char cDelim)
            throws IOException, PDSException {
        // A single-item field takes the whole span: start 0, end iInclusiveEndIndex -
        // m_nBaseOffset.
        if (m_iMaxIndex < 1) {
            m_itemPosAry[0] = new ItemOffsets(0,
                    iInclusiveEndIndex - m_nBaseOffset);
            return;
        }

        // If all items are zero bytes, mark every item as empty and return.
        if (iInclusiveEndIndex < m_nBaseOffset + m_iMaxIndex) {
            for (int i = 0; i <= m_iMaxIndex; ++i) {
                m_itemPosAry[i].iStart = i;
                m_itemPosAry[i].iEnd = i - 1;
            }
            return;
        }

        int nBytes = iInclusiveEndIndex - m_nBaseOffset + 1;
        String sField = new String(m_file.getBytes(m_nBaseOffset, nBytes),
                "US-ASCII");

        // Find the offsets of each discrete element in the field.
        char[] cRow = sField.toCharArray();
        // Toggled by each double quote, so that delimiters inside quoted text do not split items.
        boolean bEscaped = false;
        int iItem = 0;
        m_itemPosAry[iItem].iStart = 0;
        int i;
        // With base 100, ITEMS 3 and ',' the text 1,22,3 (end 105) gives items (0,0), (2,3) and
        // (5,5).
        for (i = 0; i < cRow.length; ++i) {
            if (cRow[i] == '"')
                bEscaped = !bEscaped;

            if (!bEscaped && cRow[i] == cDelim) {
                if (iItem >= m_itemPosAry.length - 1) {
                    int nTmp = ((PdsSpreadsheet) m_parent).getItem() + 1;
                    throw new PDSException(m_file.getDataRelPath() +
                            ": Too many items in field " + getName() +
                            " in row " + nTmp + " of spreadsheet.");
                }
                iItem++;

                if (iItem > 0)
                    m_itemPosAry[iItem - 1].iEnd = i - 1;
                m_itemPosAry[iItem].iStart = i + 1;
            }
        }
        // Closes the last item at the final byte of the span.
        m_itemPosAry[iItem].iEnd = i - 1;

        // A row must supply exactly ITEMS values; the row number in both errors is the parent
        // spreadsheet's current item plus one.
        if (iItem != m_itemPosAry.length - 1) {
            int nTmp = ((PdsSpreadsheet) m_parent).getItem() + 1;
            throw new PDSException(m_file.getDataRelPath() +
                    ": Too few items in field " + getName() + " in row " +
                    nTmp + " of spreadsheet.");
        }
    }




    /**
     * Absolute file position is base offset plus item start, with one more byte for CHARACTER data
     * to skip the opening quote.
     */
    protected int readPoint() {
        return (m_bHasCharData) ? 
                m_nBaseOffset + m_itemPosAry[m_iCurIndex].iStart + 1 :
                m_nBaseOffset + m_itemPosAry[m_iCurIndex].iStart;
    }

    /**
     * Drops the two quote bytes; e.g. "abcd" spanning 2..7 has itemSize() 6, so this returns 4.
     */
    public int getItemSize() {
        return (m_bHasCharData) ?
                m_itemPosAry[m_iCurIndex].itemSize() - 2 :
                m_itemPosAry[m_iCurIndex].itemSize();
    }


    public byte[] getBytes() throws IOException, PDSException {
        return m_file.getBytes(readPoint(), getItemSize());
    }
}
