package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsCbd2dAdapter converts a TwoNum<BigDecimal> to a Double if the imaginary
 * component is zero.
 */
public class PdsCbd2dAdapter extends PdsValAdapter {
  static class Creator implements PdsAdapterCreator {
    public PdsValAdapter create(PdsValParser parser) throws IllegalArgumentException {
      return new PdsCbd2dAdapter(parser);
    }
  }

  static Creator creator = new Creator();  
  /**
   * The ioDef instance associated with this adapter.
   */
  public static PdsAdapterIOdef ioDef = new PdsAdapterIOdef(VAL_TYPE.COMP_BIG_DEC, VAL_TYPE.DOUBLE);

  /**
   * Constructor associated with PdsCbd2dAdapter.
   * @param parser The PDS parser to convert.
   * @throws IllegalArgumentException on non COMP_BIG_DEC parser output type.
   */
  public PdsCbd2dAdapter(PdsValParser parser) throws IllegalArgumentException {
    super(VAL_TYPE.COMP_BIG_DEC, parser);
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    TwoNum<BigDecimal> in = (TwoNum<BigDecimal>)m_parser.get(b);
    // compareTo ignores scale, so an imaginary part of "0.0" passes.
    if(in.two.compareTo(BIG_DEC_ZERO) != 0)
      throw new PdsRangeException("Conversion to double impossible, non-zero complex component.");
    // Magnitudes beyond double range, such as 1E400, become an infinity, which the next test turns
    // into a range error.
    double dReal = in.one.doubleValue();
    if(dReal == Double.POSITIVE_INFINITY || dReal == Double.NEGATIVE_INFINITY)
      throw new PdsRangeException("Real component exceeds double value exponent range.");    
    return new Double(dReal);
  }
}
