package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsAc2cbdParser parses PDS numeric objects of type ASCII_COMPLEX
 * creating a TwoNum<BigDecimal> object.
 */
public class PdsAc2cbdParser extends PdsValParser {
  static class Creator implements PdsParserCreator {
    public PdsValParser create(PdsParserIOdef ioDef) {
      return new PdsAc2cbdParser(ioDef);
    }
  }

  static Creator creator = new Creator();

  /**
   * The ioDef object to create an instance of PdsAc2cbdParser.
   */
  public static PdsParserIOdef ioDef = new PdsParserIOdef("ASCII_COMPLEX", 1, VAL_TYPE.COMP_BIG_DEC);

  /**
   * Constructor associated with PdsAc2cbdParser.
   * @param ioDef The input/output definition object, used for validation.
   * @throws IllegalArgumentException on input/output definition errors.
   */
  public PdsAc2cbdParser(PdsParserIOdef ioDef) {
    // The superclass gets the definition first; the check after it rejects any definition other
    // than ASCII_COMPLEX to COMP_BIG_DEC.
    super(ioDef);
    if(ioDef.getOutType()!=VAL_TYPE.COMP_BIG_DEC || !(ioDef.getPdsType().equals("ASCII_COMPLEX")))
      throw new IllegalArgumentException("Inproper output type specification for parser PdsAc2cbdParser.");
  }

  /**
   * Any text BigDecimal cannot parse becomes a PDSException that carries the NumberFormatException
   * message.
   */
  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    BigDecimal bdReal;
    BigDecimal bdComp;
    
    try {
      // The text holds the real then the imaginary part, parted by a comma and/or blanks and
      // optionally in parentheses, e.g. "(1.5, -2.0)".
      String[] parts = bytes2Str(b).replaceAll("^\\(|\\)$", "").trim().split("\\s*,\\s*|\\s+");
      if(parts.length != 2)
        throw new PDSException("No real and imaginary part in ASCII_COMPLEX value " + bytes2Str(b));
      bdReal = new BigDecimal(parts[0]);
      bdComp = new BigDecimal(parts[1]);
    }
    catch(NumberFormatException nex) {
      throw new PDSException(nex.getMessage());
    }
    return new TwoNum<BigDecimal>(bdReal, bdComp);
  }
}
