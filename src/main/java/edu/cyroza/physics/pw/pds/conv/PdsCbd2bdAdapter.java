package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsCbd2bdAdapter converts an TwoNum<BigDecimal> to a BigDecimal if the
 * imaginary component is zero.
 */
public class PdsCbd2bdAdapter extends PdsValAdapter {
  static class Creator implements PdsAdapterCreator {
    public PdsValAdapter create(PdsValParser parser) throws IllegalArgumentException {      
      return new PdsCbd2bdAdapter(parser);
    }
  }

  static Creator creator = new Creator();  
  /**
   * The ioDef instance associated with this adapter.
   */
  public static PdsAdapterIOdef ioDef = new PdsAdapterIOdef(VAL_TYPE.COMP_BIG_DEC, VAL_TYPE.BIG_DEC);

  /**
   * Constructor associated with PdsCbd2bdAdapter.
   * @param parser The PDS parser to convert.
   * @throws IllegalArgumentException on non COMP_BIG_DEC parser output type.
   */
  public PdsCbd2bdAdapter(PdsValParser parser) throws IllegalArgumentException {
    super(VAL_TYPE.COMP_BIG_DEC, parser);
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    // The superclass constructor was given COMP_BIG_DEC, so the parser's output is taken to be a
    // TwoNum<BigDecimal>.
    TwoNum<BigDecimal> in = (TwoNum<BigDecimal>)m_parser.get(b);
    // compareTo ignores scale, so an imaginary part of "0.00" counts as zero, where equals would
    // treat it as non-zero.
    if(in.two.compareTo(BIG_DEC_ZERO) != 0)
      throw new PdsRangeException("Lossless conversion to big decimal impossible, non-zero complex component.");
    return in.one;
  }
}
