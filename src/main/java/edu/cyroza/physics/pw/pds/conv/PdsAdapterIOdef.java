package edu.cyroza.physics.pw.pds.conv;

/**
 * An instance of PdsAdapterIOdef defines the viable conversion between a PDS object
 * and a 'user' data type.
 */
public class PdsAdapterIOdef {
  private VAL_TYPE m_toUser;
  private VAL_TYPE m_fromParser;

  /**
   * Basic constructor.
   * @param inFromParser The type produced by the parser.
   * @param outToUser The value type output for the user.
   * @throws IllegalArgumentException on null or equal types.
   */
  public PdsAdapterIOdef(VAL_TYPE inFromParser, VAL_TYPE outToUser) throws IllegalArgumentException {
    m_toUser = null;
    m_fromParser = null;
    // The equality test runs before the null test, so two null types fail with the "must be
    // different" message.
    if(inFromParser == outToUser)
      throw new IllegalArgumentException("Input and output types must be different");
    if(inFromParser == null || outToUser == null)
      throw new IllegalArgumentException("Input and output types may not be null");

    m_toUser = outToUser;
    m_fromParser = inFromParser;
  }

  /**
   * Compares the specified object with this IOdef for equality.
   * @param o The object to be compared for equality with this IOdef.
   * @return true if the specified object is equal to this IOdef.
   */
  public boolean equals(Object o) {
    if(this == o)
      return true;

    if(!(o instanceof PdsAdapterIOdef))
      return false;

    PdsAdapterIOdef other = (PdsAdapterIOdef)o;
    // VAL_TYPE values are compared by identity, which is consistent with the ordinal-based
    // hashCode below.
    if(m_toUser != other.m_toUser)
      return false;
    if(m_fromParser != other.m_fromParser)
      return false;

    return true;
  }

  /**
   * Returns a hash code value for this IOdef object.
   * @return A hash code value for this IOdef object.
   */
  public int hashCode() {
    // Hash is built from both ordinals, so swapping source and target changes it. For example,
    // ordinals 2 and 5 give (13*37+2)*37+5 = 17876, while 5 and 2 give 17987.
    int result = 13;
    result = 37 * result + m_toUser.ordinal();
    result = 37 * result + m_fromParser.ordinal();
    return result;
  }

  /**
   * Returns a string representation of the object. In general, the toString method returns a string
   * that "textually represents" this object. The result should be a concise but informative
   * representation that is easy for a person to read.
   * @return A string representation of this object.
   */
  public String toString() {
    return m_fromParser.toString() + " -> " + m_toUser.toString();
  }
}
