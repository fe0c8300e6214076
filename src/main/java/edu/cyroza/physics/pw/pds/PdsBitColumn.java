/*
 * Reads one bit field, or an array of equal bit fields, packed inside the value of a parent
 * COLUMN. parse turns START_BIT, BITS or ITEMS, ITEM_BITS and ITEM_OFFSET into a bit prefix, width
 * and stride, and item picks which element to read. intVal then takes the column's current
 * integer, shifts the wanted bits down and masks them off. getString gives the same value as a
 * fixed-width binary string.
 */
package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;
import edu.cyroza.physics.pw.pds.base.PdsRangeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

public class PdsBitColumn extends PdsChildObj {
    private static class Creator implements PdsObjCreator {
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsColumn) {
                return(new PdsBitColumn("BIT_COLUMN", (PdsColumn)parent));
            }
            throw new PDSException("The parent of a BIT_COLUMN object must be a type of COLUMN not a " + parent.getType());
        }
    }
    
    public static PdsObjCreator creator = new Creator();
    public static List<String>       g_allowedElements     = new ArrayList<String>();
    public static List<String>       g_reqElements         = new ArrayList<String>();

    static {
        g_reqElements.add("NAME");
        g_reqElements.add("BIT_DATA_TYPE");
        g_reqElements.add("START_BIT");
        g_reqElements.add("DESCRIPTION");
        
        g_allowedElements.addAll(g_reqElements);
        g_allowedElements.add("BITS");
        g_allowedElements.add("ITEM_BITS");
        g_allowedElements.add("ITEM_OFFSET");
        g_allowedElements.add("BIT_MASK");
        g_allowedElements.add("FORMAT");
        g_allowedElements.add("INVALID_CONSTANT");
        g_allowedElements.add("ITEMS");
        g_allowedElements.add("MINIMUM");
        g_allowedElements.add("MAXIMUM");
        g_allowedElements.add("MISSING_CONSTANT");
        g_allowedElements.add("OFFSET");
        g_allowedElements.add("SCALING_FACTOR");
        g_allowedElements.add("UNIT");
    }

    /** Masks for the low n+1 bits: each entry is the sum of the powers of 2 for each bit. */
    private static int[]  m_nMasks = new int[32];
    static {
        // Entry i keeps the low i+1 bits: entry 0 is 1, entry 1 is 2+1 = 3, entry 2 is 4+3 = 7, up
        // to entry 30 = 2^31-1. The loop stops before 31 because 2^31 does not fit in a positive
        // int, so the all-ones mask is set directly.
        m_nMasks[0] = 1;
        int nAccum = 1;
        for (int i = 1; i < 31; i++) {
            nAccum *= 2;
            m_nMasks[i] = nAccum + m_nMasks[i-1];
        }
        //All 32 bits set
        m_nMasks[31] = 0xFFFFFFFF;
    }

    /**
     * Width of one item, bits skipped before item 0 (START_BIT made 0-based), and bits between the
     * starts of successive items.
     */
    protected int       m_nItemBits;
    protected int       m_nPrefixBits;
    protected int       m_nOffsetBits;
    protected int       m_iCurItem = 0;
    protected int       m_iMaxIndex = 0;

    /**
     * The same parent, kept as a PdsColumn so intVal can read its integer value and byte size.
     */
    private PdsColumn   m_column = null;

    public PdsBitColumn(String sType, PdsColumn parent) throws PDSException {
        super(sType, parent); 
        m_column = parent;
    }
    
    protected boolean isElementAllowed(String sElementName) {
        return(g_allowedElements.contains(sElementName));
    }
    
    protected boolean isObjectAllowed(Class childClass) { return(false); }
    
    protected List<String> getRequiredElements() { return(g_reqElements); }

    protected List<Class> getRequiredObjs() { return(new ArrayList<Class>()); }

    public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException {
        PDSItem ret = super.parse(label, item);
        // START_BIT counts from 1, so START_BIT 3 gives 2 prefix bits.
        m_nPrefixBits = positiveSingleVal("START_BIT") - 1;
        if (hasKeyword("ITEMS")) {
          m_iMaxIndex  = positiveSingleVal("ITEMS")     - 1;
          m_nItemBits  = positiveSingleVal("ITEM_BITS");
          
          // Without ITEM_OFFSET, items are packed back to back, one ITEM_BITS apart.
          if (hasKeyword("ITEM_OFFSET")) m_nOffsetBits = positiveSingleVal("ITEM_OFFSET");
          else                           m_nOffsetBits = m_nItemBits;
        } else {
          // A single field: m_iMaxIndex stays 0, so size() is 1 and only item 0 can be chosen.
          m_nItemBits  = positiveSingleVal("BITS");
        }

       return(ret);
    }

    /** Returns the number of items in this array. */
    public int size() { return(m_iMaxIndex+1); }
    
    /** Returns the the size in bits of an item in this BIT_COLUMN. */
    public int getItemBitSize() { return(m_nItemBits); }
    
    /** Specifies which item (0-based) is translated by a call to one of the get methods. */
    public void item(int iItem) throws ArrayIndexOutOfBoundsException {
        if (iItem > m_iMaxIndex || iItem < 0) {
            throw new ArrayIndexOutOfBoundsException("Index " + iItem + "does not exist in " + 
              "object " + m_sName + ".  Valid range is 0 to " + m_iMaxIndex + ".");
        }
        m_iCurItem = iItem;
    }

    /** Returns the present bit value as an integer. */
    public int intVal() throws IOException, PDSException, PdsRangeException {
        // Bits are counted from the most significant end of the column's bytes. For a 2-byte
        // column with START_BIT 3, BITS 4 and item 0, the shift is 16 - (0 + 4 + 2) = 10, and mask
        // entry 3 (15) then keeps the four wanted bits.
        int n = m_column.intVal();
        int nShift = (m_column.getItemSize() * 8);
        nShift -= (m_iCurItem * m_nOffsetBits) + m_nItemBits + m_nPrefixBits;
        // A shift of zero or less leaves n as read. The mask still clears every bit above the
        // field, including sign copies brought in by >>.
        if (nShift > 0) n >>= nShift;
        n &= m_nMasks[m_nItemBits - 1];
        return(n);
    }
    
    /** Returns the present bit value as a string of 1s and 0s. */
    public String getString() throws IOException, PDSException, PdsRangeException {
        String sRet = Integer.toBinaryString(intVal());
        assert(sRet.length() <= m_nItemBits);
        // Leading zeros are restored so the width equals the item size; for example, 5 in a 4-bit
        // item gives 0101.
        while (sRet.length() < m_nItemBits) {
            sRet = "0" + sRet;
        }
        return(sRet);
    }
}
