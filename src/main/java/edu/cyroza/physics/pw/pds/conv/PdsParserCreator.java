package edu.cyroza.physics.pw.pds.conv;

/**
 * Interface of a creator class that wraps the constructor of an associated
 * PdsValParser.
 */
public interface PdsParserCreator {
  /**
   * Creates a PdsValParser for an input/output definition.
   * @param ioDef The input/output definition of the parser.
   * @return The PdsValParser associated with the definition.
   */
  public PdsValParser create(PdsParserIOdef ioDef);
}
