package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsCbd2biAdapter converts an TwoNum<BigDecimal> to a BigInteger if the
 * imaginary component is zero.
 */
public class PdsCbd2biAdapter extends PdsValAdapter {
  static class Creator implements PdsAdapterCreator {
    public PdsValAdapter create(PdsValParser parser) throws IllegalArgumentException {      
      return new PdsCbd2biAdapter(parser);
    }
  }

  static Creator creator = new Creator();
  
  /**
   * The ioDef instance associated with this adapter.
   */
  public static PdsAdapterIOdef ioDef = new PdsAdapterIOdef(VAL_TYPE.COMP_BIG_DEC, VAL_TYPE.BIG_INT);

  /**
   * Constructor associated with PdsCbd2biAdapter.
   * @param parser The PDS parser to convert.
   * @throws IllegalArgumentException on non COMP_BIG_DEC parser output type.
   */
  public PdsCbd2biAdapter(PdsValParser parser) throws IllegalArgumentException {
    super(VAL_TYPE.COMP_BIG_DEC, parser);
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    TwoNum<BigDecimal> comp = (TwoNum<BigDecimal>)m_parser.get(b);
    // compareTo ignores scale, so an imaginary part such as 0.000 is accepted as zero.
    if(comp.two.compareTo(BIG_DEC_ZERO) != 0)
      throw new PdsRangeException("Lossless conversion to big integer impossible, non-zero complex component.");
    
    try {
      // A fractional part throws, so 7.00 gives 7 but 7.5 becomes a PdsRangeException.
      return comp.one.toBigIntegerExact();
    }
    catch(ArithmeticException aex) {
      throw new PdsRangeException(aex.getMessage());
    }
  }
}
