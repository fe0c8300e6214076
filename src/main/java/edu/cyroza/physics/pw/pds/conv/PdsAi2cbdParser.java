package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;
import java.math.BigInteger;

import pds.label.PDSException;

/**
 * PdsAi2cbdParser parses a PDS ASCII_INTEGER
 * creating a TwoNum<BigDecimal>.
 */
public class PdsAi2cbdParser extends PdsValParser {
  static class Creator implements PdsParserCreator {
    public PdsValParser create(PdsParserIOdef ioDef) {
      return new PdsAi2cbdParser(ioDef);    }
  }

  static Creator creator = new Creator();

  /**
   * The ioDef object to create an instance of PdsAi2cbdParser.
   */
  public static PdsParserIOdef ioDef = new PdsParserIOdef("ASCII_INTEGER", 1, VAL_TYPE.COMP_BIG_DEC);

  /**
   * Constructor associated with PdsAi2cbdParser.
   * @param ioDef The target value type.
   * @throws IllegalArgumentException on target value type scheme.
   */
  public PdsAi2cbdParser(PdsParserIOdef ioDef) {
    super(ioDef);
    if(ioDef.getOutType() != VAL_TYPE.COMP_BIG_DEC || !(ioDef.getPdsType().equals("ASCII_INTEGER")))
      throw new IllegalArgumentException("Inproper output type specification for parser PdsAi2cbdParser.");
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    BigInteger biReal;
    try {
      // BigInteger accepts only an optional sign and digits, so text with a decimal point or
      // exponent fails here.
      biReal = new BigInteger(bytes2Str(b));
    }
    catch(NumberFormatException nex) {
      throw new PDSException(nex.getMessage());
    }
    // Integers have no imaginary part, so the second component is always zero to fit the complex
    // output type.
    return new TwoNum<BigDecimal>(new BigDecimal(biReal), BIG_DEC_ZERO);
  }
}
