package edu.cyroza.physics.pw.pds.conv;

/**
 * An instance of PdsParserIOdef defines the viable conversion of the bytes of
 * a PDS data type to the value type a parser produces.
 */
public class PdsParserIOdef {
  private String m_sPdsType;
  private int m_nBytes;
  private VAL_TYPE m_outType;

  /**
   * Basic constructor.
   * @param sPdsType The PDS DATA_TYPE read, e.g. ASCII_REAL.
   * @param nBytes The byte size of one unit of the PDS type (1 for the ASCII types).
   * @param outType The value type output by the parser.
   */
  public PdsParserIOdef(String sPdsType, int nBytes, VAL_TYPE outType) {
    // sPdsType must not be null, because equals and hashCode call methods on it.
    m_sPdsType = sPdsType;
    m_nBytes = nBytes;
    m_outType = outType;
  }

  public String getPdsType() {
    return m_sPdsType;
  }

  public VAL_TYPE getOutType() {
    return m_outType;
  }

  /**
   * Compares the specified object with this IOdef for equality.
   * @param o The object to be compared for equality with this IOdef.
   * @return true if the specified object is equal to this IOdef.
   */
  public boolean equals(Object o) {
    if(this == o)
      return true;

    if(!(o instanceof PdsParserIOdef))
      return false;

    PdsParserIOdef other = (PdsParserIOdef)o;
    // All three fields must match, so the same PDS type with another byte size or output type
    // finds no registered creator.
    return m_sPdsType.equals(other.m_sPdsType) && m_nBytes == other.m_nBytes && m_outType == other.m_outType;
  }

  /**
   * Returns a hash code value for this IOdef object.
   * @return A hash code value for this IOdef object.
   */
  public int hashCode() {
    int result = 13;
    // hashCode uses the same three fields as equals, so equal definitions land in the same HashMap
    // bucket.
    result = 37 * result + m_sPdsType.hashCode();
    result = 37 * result + m_nBytes;
    result = 37 * result + m_outType.ordinal();
    return result;
  }

  /**
   * Returns a string representation of the object.
   * @return A string representation of this object.
   */
  public String toString() {
    // For example "ASCII_COMPLEX (1) -> COMP_BIG_DEC".
    return m_sPdsType + " (" + m_nBytes + ") -> " + m_outType.toString();
  }
}
