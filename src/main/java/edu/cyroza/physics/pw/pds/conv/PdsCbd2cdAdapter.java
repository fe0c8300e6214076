/*
 * Turns a complex value parsed as two BigDecimal parts into two doubles. Each get call asks the
 * wrapped parser for the value, narrows both parts and returns a new TwoNum<Double>; a non-zero
 * imaginary part is kept rather than rejected.
 */
package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.base.TwoNum;

import java.math.BigDecimal;

import pds.label.PDSException;

/**
 * PdsCbd2cdAdapter converts an TwoNum<BigDecimal> to a TwoNum<Double>.
 */
public class PdsCbd2cdAdapter extends PdsValAdapter {
  static class Creator implements PdsAdapterCreator {
    public PdsValAdapter create(PdsValParser parser) throws IllegalArgumentException {      
      return new PdsCbd2cdAdapter(parser);
    }
  }

  static Creator creator = new Creator();
  public static PdsAdapterIOdef ioDef = new PdsAdapterIOdef(VAL_TYPE.COMP_BIG_DEC, VAL_TYPE.COMP_DOUBLE);

  /**
   * Constructor associated with PdsCbd2cdAdapter.
   * @param parser The PDS parser to convert.
   * @throws IllegalArgumentException on non COMP_BIG_DEC parser output type.
   */
  public PdsCbd2cdAdapter(PdsValParser parser) throws IllegalArgumentException {
    super(VAL_TYPE.COMP_BIG_DEC, parser);
  }

  public Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException {
    TwoNum<BigDecimal> in = (TwoNum<BigDecimal>)m_parser.get(b);
    
    // doubleValue rounds, so only overflow is caught below: "1E400" becomes infinity and throws,
    // while "1E-400" quietly becomes 0.0 and extra digits are dropped.
    double dReal = in.one.doubleValue();
    double dComp = in.two.doubleValue();
    if(dReal == Double.POSITIVE_INFINITY || dReal == Double.NEGATIVE_INFINITY)
      throw new PdsRangeException("Real component exceeds double value exponent range.");
    if(dComp == Double.POSITIVE_INFINITY || dComp == Double.NEGATIVE_INFINITY)
      throw new PdsRangeException("Imaginary component exceeds double value exponent range.");
    // Reaching here means both parts are finite doubles.
    return new TwoNum<Double>(new Double(dReal), new Double(dComp));
  }
}
