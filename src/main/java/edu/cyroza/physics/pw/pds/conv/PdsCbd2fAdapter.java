package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsCbd2fAdapter converts a TwoNum<BigDecimal> to a Float if the imaginary
 * component is zero.
 */
public class PdsCbd2fAdapter extends PdsValAdapter {
  static class Creator implements PdsAdapterCreator {
    public PdsValAdapter create(PdsValParser parser) throws IllegalArgumentException {
      return new PdsCbd2fAdapter(parser);
    }
  }

  static Creator creator = new Creator();  
  /**
   * The ioDef instance associated with this adapter.
   */
  public static PdsAdapterIOdef ioDef = new PdsAdapterIOdef(VAL_TYPE.COMP_BIG_DEC, VAL_TYPE.FLOAT);

  /**
   * Constructor associated with PdsCbd2fAdapter.
   * @param parser The PDS parser to convert.
   * @throws IllegalArgumentException on non COMP_BIG_DEC parser output type.
   */
  public PdsCbd2fAdapter(PdsValParser parser) throws IllegalArgumentException {
    super(VAL_TYPE.COMP_BIG_DEC, parser);
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    TwoNum<BigDecimal> in = (TwoNum<BigDecimal>)m_parser.get(b);
    // compareTo ignores scale, so an imaginary part of "0.0" passes as zero.
    if(in.two.compareTo(BIG_DEC_ZERO) != 0)
      throw new PdsRangeException("Conversion to float impossible, non-zero complex component.");
    // Magnitudes past roughly 3.4E38, such as 1E39, become an infinity, which the next test turns
    // into a range error.
    float fReal = in.one.floatValue();
    if(fReal == Float.POSITIVE_INFINITY || fReal == Float.NEGATIVE_INFINITY)
      throw new PdsRangeException("Real component exceeds float value exponent range.");    
    return new Float(fReal);
  }
}
