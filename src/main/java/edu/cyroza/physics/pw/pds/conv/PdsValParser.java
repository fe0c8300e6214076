package edu.cyroza.physics.pw.pds.conv;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import pds.label.PDSException;

/**
 * PdsValParser is the base of the classes that turn the bytes of a PDS value
 * into a Java value of the type given by their PdsParserIOdef.
 */
public abstract class PdsValParser {
  /**
   * This is the zero that subclasses compare imaginary parts against.
   */
  protected static final BigDecimal BIG_DEC_ZERO = BigDecimal.ZERO;

  /**
   * The parser creators by the ioDef they serve, filled on first use (a static block
   * here would run before the parser classes have set their ioDef).
   */
  private static Map<PdsParserIOdef, PdsParserCreator> g_creators;

  protected PdsParserIOdef m_ioDef;

  /**
   * Basic constructor.
   * @param ioDef The input/output definition of the parser.
   */
  public PdsValParser(PdsParserIOdef ioDef) {
    m_ioDef = ioDef;
  }

  /**
   * Creates the parser for a PDS data type and output type.
   * @param ioDef The input/output definition, e.g. PdsAr2cbdParser.ioDef.
   * @return A new parser for the definition.
   * @throws IllegalArgumentException when no parser serves the definition.
   */
  public static synchronized PdsValParser newParser(PdsParserIOdef ioDef) throws IllegalArgumentException {
    // The map is private and touched only inside this synchronized method, so it is filled exactly
    // once.
    if(g_creators == null) {
      g_creators = new HashMap<PdsParserIOdef, PdsParserCreator>();
      g_creators.put(PdsAi2cbdParser.ioDef, PdsAi2cbdParser.creator);
      g_creators.put(PdsAr2cbdParser.ioDef, PdsAr2cbdParser.creator);
      g_creators.put(PdsAc2cbdParser.ioDef, PdsAc2cbdParser.creator);
    }
    // The PDS type, the byte size and the output type must all equal those of a registered ioDef.
    PdsParserCreator creator = g_creators.get(ioDef);
    if(creator == null)
      throw new IllegalArgumentException("No parser for " + ioDef + ".");
    // The definition passed in goes to the creator. It equals the registered one, so the parser's
    // type check accepts it.
    return creator.create(ioDef);
  }

  /**
   * Parses the bytes of one PDS value.
   * @param b The bytes of the value.
   * @return The value, of the output type of the ioDef.
   * @throws PdsRangeException when the value does not fit the output type.
   * @throws PDSException on text or bytes that are not a value of the PDS type.
   */
  public abstract Object get(byte[] b) throws PdsRangeException, IndexOutOfBoundsException, PDSException;

  /**
   * The ASCII text of a value without the blanks that pad it in its field.
   */
  protected String bytes2Str(byte[] b) {
    // Bytes outside ASCII become the replacement character instead of raising an error. trim drops
    // every leading and trailing character up to the space, control characters included.
    return new String(b, StandardCharsets.US_ASCII).trim();
  }
}
