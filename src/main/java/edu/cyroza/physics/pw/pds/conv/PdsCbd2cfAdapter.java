package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsCbd2cfAdapter converts an TwoNum<BigDecimal> to a TwoNum<Float>.
 */
public class PdsCbd2cfAdapter extends PdsValAdapter {
  static class Creator implements PdsAdapterCreator {
    public PdsValAdapter create(PdsValParser parser) throws IllegalArgumentException {      
      return new PdsCbd2cfAdapter(parser);
    }
  }

  static Creator creator = new Creator();
  
  /**
   * The ioDef instance associated with this adapter.
   */
  public static PdsAdapterIOdef ioDef = new PdsAdapterIOdef(VAL_TYPE.COMP_BIG_DEC, VAL_TYPE.COMP_FLOAT);

  /**
   * Constructor associated with PdsCbd2cfAdapter.
   * @param parser The PDS parser to convert.
   * @throws IllegalArgumentException on non COMP_BIG_DEC parser output type.
   */
  public PdsCbd2cfAdapter(PdsValParser parser) throws IllegalArgumentException {
    super(VAL_TYPE.COMP_BIG_DEC, parser);
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    TwoNum<BigDecimal> in = (TwoNum<BigDecimal>)m_parser.get(b);
    // floatValue returns an infinity past roughly 3.4E38, so a value like 1E39 that is fine as a
    // double is rejected here.
    float fReal = in.one.floatValue();
    float fComp = in.two.floatValue();
    if(fReal == Float.POSITIVE_INFINITY || fReal == Float.NEGATIVE_INFINITY)
      throw new PdsRangeException("Real component exceeds float value exponent range.");
    if(fComp == Float.POSITIVE_INFINITY || fComp == Float.NEGATIVE_INFINITY)
      throw new PdsRangeException("Imaginary component exceeds float value exponent range.");
    // Each component is checked on its own, so one out-of-range part rejects the whole value.
    return new TwoNum<Float>(new Float(fReal), new Float(fComp));
  }
}
