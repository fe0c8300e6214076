package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsCbd2lAdapter converts an TwoNum<BigDecimal> to a Long if the
 * imaginary component is zero and the big decimal can be converted to a long.
 */
public class PdsCbd2lAdapter extends PdsValAdapter {
  static class Creator implements PdsAdapterCreator {
    public PdsValAdapter create(PdsValParser parser) throws IllegalArgumentException {      
      return new PdsCbd2lAdapter(parser);
    }
  }

  static Creator creator = new Creator();
  
  /**
   * The ioDef instance associated with this adapter.
   */
  public static PdsAdapterIOdef ioDef = new PdsAdapterIOdef(VAL_TYPE.COMP_BIG_DEC, VAL_TYPE.LONG);

  /**
   * Constructor associated with PdsCbd2lAdapter.
   * @param parser The PDS parser to convert.
   * @throws IllegalArgumentException on non COMP_BIG_DEC parser output type.
   */
  public PdsCbd2lAdapter(PdsValParser parser) throws IllegalArgumentException {
    super(VAL_TYPE.COMP_BIG_DEC, parser);
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    TwoNum<BigDecimal> comp = (TwoNum<BigDecimal>)m_parser.get(b);
    // compareTo ignores scale, so an imaginary part of "0.00" passes as zero.
    if(comp.two.compareTo(BIG_DEC_ZERO) != 0)
      throw new PdsRangeException("Lossless conversion to long impossible, non-zero complex component.");
    
    try {
      // This throws on any fraction or on overflow past the long range: 9223372036854775808 and
      // 1.25 both fail, while 4.0 gives 4.
      return new Long(comp.one.longValueExact());
    }
    catch(ArithmeticException aex) {
      throw new PdsRangeException(aex.getMessage());
    }
  }
}
