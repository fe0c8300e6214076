package edu.cyroza.physics.pw.pds.base;

import edu.cyroza.physics.pw.pds.PdsFile;

import java.io.IOException;

import pds.label.PDSException;

/*
 * A Pds Object whose items are bytes of a data file: TABLE, SERIES,
 * SPREADSHEET, CONTAINER, COLUMN and FIELD.  Item i starts at
 * m_nBaseOffset + m_nPrefixSize + i*m_nStepSize.  Selecting an item hands
 * its start to the child data objects as their base offset, so a COLUMN
 * follows the current row of its TABLE.
 */
abstract public class PdsDataObj extends PdsChildObj {

   protected PdsFile m_file        = null;  // the file holding the bytes
   protected int     m_nBaseOffset = 0;     // file offset the items are counted from
   protected int     m_nPrefixSize = 0;     // offset of item 0 from the base
   protected int     m_nItemSize   = 0;     // bytes in one item
   protected int     m_nStepSize   = 0;     // bytes from one item to the next
   protected int     m_iMaxIndex   = 0;     // last valid item index
   protected int     m_iCurIndex   = 0;     // the selected item

   public PdsDataObj(String sType, PdsObj parent) throws PDSException {
      super(sType, parent);
      // The file is inherited from the nearest FILE above. Any other parent leaves m_file null.
      if (parent instanceof PdsFile) {
         m_file = (PdsFile)parent;
      }
      else if (parent instanceof PdsDataObj) {
         m_file = ((PdsDataObj)parent).m_file;
      }
   }

   /**
    * Set the file offset the items are counted from, keeping the selected
    * item.
    */
   public void setBaseOffset (int nOffset) throws IOException, PDSException {
      m_nBaseOffset = nOffset;
      // Re-selecting the current item pushes the new base down to every child data object, and so
      // on down the tree.
      setItem (m_iCurIndex);
   }

   /** The file offset of the selected item. */
   protected int readPoint() {
      // Example: base 1000, prefix 4, step 106 and item 3 give 1000 + 4 + 318 = 1322.
      return m_nBaseOffset + m_nPrefixSize + m_iCurIndex*m_nStepSize;
   }

   public int getItemSize() { return m_nItemSize; }

   /** The number of items (rows of a table). */
   public int size() { return m_iMaxIndex + 1; }

   public int getItem() { return m_iCurIndex; }

   /**
    * Select item iItem (0-based) and move the child data objects to it.
    */
   public void setItem (int iItem)
      throws ArrayIndexOutOfBoundsException, IOException, PDSException {
      if (iItem > m_iMaxIndex || iItem < 0) {
         throw new ArrayIndexOutOfBoundsException (
            "Index " + iItem + " does not exist in object " + m_sName +
            ".  Valid range is 0 to " + m_iMaxIndex + "."
         );
      }
      m_iCurIndex = iItem;
      // Each child's setBaseOffset calls its own setItem, so the new position spreads through the
      // whole subtree.
      for (PdsChildObj obj : m_objects.values()) {
         if (obj instanceof PdsDataObj) {
            ((PdsDataObj)obj).setBaseOffset (readPoint());
         }
      }
   }

   /** Same as setItem, for objects whose items are rows. */
   public void setRow (int iRow)
      throws ArrayIndexOutOfBoundsException, IOException, PDSException {
      setItem (iRow);
   }

   /** The bytes of the selected item. */
   public byte[] getBytes() throws IOException, PDSException {
      // The read uses the overridable readPoint and getItemSize, so subclasses that override them
      // change which bytes are read.
      return m_file.getBytes (readPoint(), getItemSize());
   }

   /** The bytes of the selected item as ASCII text. */
   public String getString() throws IOException, PDSException {
      return new String (getBytes(), "US-ASCII");
   }

}// <-- class PdsDataObj ends
