package edu.cyroza.physics.pw.pds.conv;

/**
 * The value types a PdsValParser or PdsValAdapter produces: complex (a TwoNum
 * of real and imaginary part) and plain Java number types.
 */
public enum VAL_TYPE {
  /**
   * PdsParserIOdef.hashCode uses the ordinal, so reordering these constants changes hash values
   * but not equality.
   */
  COMP_BIG_DEC, COMP_DOUBLE, COMP_FLOAT, BIG_DEC, BIG_INT, DOUBLE, FLOAT, INT, LONG
}
