package edu.cyroza.physics.pw.pds.base;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pds.label.PDSException;

/*
 * A data object holding values (COLUMN, FIELD).  The selected item's bytes
 * are read as its DATA_TYPE says: binary integers (MSB/SUN/MAC, LSB/PC/VAX,
 * signed or UNSIGNED, of 1 to 8 bytes; BIT_STRINGs as unsigned), binary
 * reals of 4 or 8 bytes (IEEE_REAL and its aliases, PC_REAL), and any other
 * type as ASCII text.
 */
abstract public class PdsNumericObj extends PdsDataObj {

   /**
    * Must be set before intVal() or doubleVal() is called, because every type test below
    * dereferences it.
    */
   protected String m_sDataType = null;

   public PdsNumericObj(String sType, PdsDataObj parent) throws PDSException {
      super(sType, parent);
   }

   private boolean isBinInt() {
      // The ASCII prefix test sends ASCII_INTEGER to the text path in doubleVal().
      return !m_sDataType.startsWith("ASCII") &&
         (m_sDataType.endsWith("INTEGER") || m_sDataType.endsWith("BIT_STRING"));
   }

   private boolean isBinReal() {
      return !m_sDataType.startsWith("ASCII") &&
         (m_sDataType.endsWith("REAL") || m_sDataType.equals("FLOAT"));
   }

   private boolean isLsb() {
      // Byte order comes from the prefix alone. PC_REAL and LSB_UNSIGNED_INTEGER read
      // little-endian, and every other type reads big-endian.
      return m_sDataType.startsWith("LSB") || m_sDataType.startsWith("PC") ||
             m_sDataType.startsWith("VAX");
   }

   /** The selected item as an int. */
   public int intVal() throws IOException, PDSException, PdsRangeException {
      long n;
      if (isBinInt()) {
         byte[] b = getBytes();
         n = binInt (b);
         // Example: a 4 byte BIT_STRING of FF FF FF FF is 4294967295 as a long and comes back as
         // -1, skipping the range check.
         if (b.length <= 4 && m_sDataType.endsWith("BIT_STRING")) {
            return (int)n;    // a bit pattern, not a number: its 32 bits go on unchanged
         }
      }
      else {
         double d = doubleVal();
         // NaN and fractions such as 3.5 throw here. Infinities pass this test but fail the int
         // range check after the cast.
         if (d != Math.rint(d)) {
            throw new PdsRangeException (m_sName + " value " + d + " is not an integer");
         }
         n = (long)d;
      }
      if (n < Integer.MIN_VALUE || n > Integer.MAX_VALUE) {
         throw new PdsRangeException (m_sName + " value " + n + " does not fit in an int");
      }
      return (int)n;
   }

   /** The selected item as a double. */
   public double doubleVal() throws IOException, PDSException, PdsRangeException {
      byte[] b = getBytes();
      if (isBinInt()) {
         return binInt (b);
      }
      if (isBinReal()) {
         // VAX reals are refused at any length. Only 4 and 8 byte IEEE layouts are decoded.
         if (m_sDataType.startsWith("VAX") || (b.length != 4 && b.length != 8)) {
            throw new PdsRangeException (b.length + " byte " + m_sDataType + " values can not be read");
         }
         ByteBuffer buf = ByteBuffer.wrap(b).order(isLsb() ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
         return (b.length == 4) ? buf.getFloat() : buf.getDouble();
      }
      String sText = new String (b, "US-ASCII").trim();
      try {
         return Double.parseDouble (sText);
      }
      catch (NumberFormatException ex) {
         throw new PdsRangeException (m_sName + " value '" + sText + "' is not a number");
      }
   }

   private long binInt (byte[] b) throws PdsRangeException {
      if (b.length < 1 || b.length > 8) {
         throw new PdsRangeException (b.length + " byte integers can not be read");
      }
      boolean bLsb = isLsb();
      long n = 0;
      for (int i = 0; i < b.length; i++) {
         // Builds the value most significant byte first. For LSB types the array is walked
         // backwards, so the bytes 01 02 give 0x0201 = 513.
         n = (n << 8) | (b[bLsb ? b.length - 1 - i : i] & 0xFF);
      }
      boolean bUnsigned = m_sDataType.contains("UNSIGNED") || m_sDataType.endsWith("BIT_STRING");
      if (!bUnsigned && b.length < 8) {
         // Example: the signed bytes FF FE give 0xFFFE, and shifting left and then right by 48
         // gives -2.
         int nShift = 64 - 8*b.length;      // sign extend
         n = (n << nShift) >> nShift;
      }
      // Only an 8 byte unsigned value with its top bit set can land here.
      if (bUnsigned && n < 0) {
         throw new PdsRangeException (m_sName + " value does not fit in a long");
      }
      return n;
   }

}// <-- class PdsNumericObj ends
