package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsCbd2iAdapter converts a TwoNum<BigDecimal> to an Integer if the
 * imaginary component is zero and the big decimal can be converted to an int.
 */
public class PdsCbd2iAdapter extends PdsValAdapter {
  static class Creator implements PdsAdapterCreator {
    public PdsValAdapter create(PdsValParser parser) throws IllegalArgumentException {      
      return new PdsCbd2iAdapter(parser);
    }
  }

  static Creator creator = new Creator();
  
  /**
   * The ioDef instance associated with this adapter.
   */
  public static PdsAdapterIOdef ioDef = new PdsAdapterIOdef(VAL_TYPE.COMP_BIG_DEC, VAL_TYPE.INT);

  /**
   * Constructor associated with PdsCbd2iAdapter.
   * @param parser The PDS parser to convert.
   * @throws IllegalArgumentException on non COMP_BIG_DEC parser output type.
   */
  public PdsCbd2iAdapter(PdsValParser parser) throws IllegalArgumentException {
    super(VAL_TYPE.COMP_BIG_DEC, parser);
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    TwoNum<BigDecimal> comp = (TwoNum<BigDecimal>)m_parser.get(b);
    // compareTo ignores scale, so an imaginary part of "0.00" passes as zero.
    if(comp.two.compareTo(BIG_DEC_ZERO) != 0)
      throw new PdsRangeException("Lossless conversion to integer impossible, non-zero complex component.");
    
    try {
      // This throws on any fraction or on overflow: 2147483648 and 3.5 both fail, while 12.000
      // gives 12.
      return new Integer(comp.one.intValueExact());
    }
    catch(ArithmeticException aex) {
      throw new PdsRangeException(aex.getMessage());
    }
  }
}
