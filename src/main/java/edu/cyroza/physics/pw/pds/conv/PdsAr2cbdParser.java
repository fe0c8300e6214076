package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsAr2cbdParser parses a PDS ASCII_REAL
 * creating a TwoNum<BigDecimal>.
 */
public class PdsAr2cbdParser extends PdsValParser {
  static class Creator implements PdsParserCreator {
    public PdsValParser create(PdsParserIOdef ioDef) {
      return new PdsAr2cbdParser(ioDef);    }
  }

  static Creator creator = new Creator();

  /**
   * The ioDef object to create an instance of PdsAr2cbdParser.
   */
  public static PdsParserIOdef ioDef = new PdsParserIOdef("ASCII_REAL", 1, VAL_TYPE.COMP_BIG_DEC);

  /**
   * Constructor associated with PdsAr2cbdParser.
   * @param ioDef The target value type.
   * @throws IllegalArgumentException on target value type scheme.
   */
  public PdsAr2cbdParser(PdsParserIOdef ioDef) {
    super(ioDef);
    if(ioDef.getOutType() != VAL_TYPE.COMP_BIG_DEC || !(ioDef.getPdsType().equals("ASCII_REAL")))
      throw new IllegalArgumentException("Inproper output type specification for parser PdsAr2cbdParser.");
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    BigDecimal bdReal;
    
    try {
      // BigDecimal keeps the scale of the text, so "1.50" stays distinct from "1.5" in scale.
      bdReal = new BigDecimal(bytes2Str(b));
    }
    catch(NumberFormatException nex) {
      throw new PDSException(nex.getMessage());
    }
    // Reals have no imaginary part, so the second component is always zero to fit the complex
    // output type.
    return new TwoNum<BigDecimal>(bdReal, BIG_DEC_ZERO);
  }
}
