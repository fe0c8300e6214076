package edu.cyroza.physics.pw.pds.conv;

/**
 * Interface of a creator class specifically designed to allow the creation of a 
 * type of PdsValParser object implementing the PdsValAdapter interface. An 
 * implementing class will wrap the simplest constructor of an associated PdsValAdapter.
 */
public interface PdsAdapterCreator {
  /**
   * Creates a PdsValAdapter from a PdsValParser.
   * @param parser The PdsValParser to wrap for conversion.
   * @return The PdsValAdapter associated with the conversion.
   * @throws IllegalArgumentException on parser to adapter conversion illegality.
   */
  public PdsValAdapter create(PdsValParser parser) throws IllegalArgumentException;
}
