package edu.cyroza.physics.pw.pds.conv;

import java.util.HashMap;
import java.util.Map;

/**
 * PdsValAdapter is the base of the parsers that convert the output of another
 * PdsValParser, m_parser, to a 'user' data type. It reads the PDS type of that parser.
 */
public abstract class PdsValAdapter extends PdsValParser {
  /**
   * The adapter creators by the ioDef they serve, filled on first use.
   */
  private static Map<PdsAdapterIOdef, PdsAdapterCreator> g_creators;

  protected PdsValParser m_parser;

  /**
   * Basic constructor.
   * @param parserOutType The output type the adapter needs from the parser.
   * @param parser The PDS parser to convert.
   * @throws IllegalArgumentException when the parser outputs another type.
   */
  public PdsValAdapter(VAL_TYPE parserOutType, PdsValParser parser) throws IllegalArgumentException {
    // The adapter takes the wrapped parser's definition as its own, so it reports that parser's
    // PDS type.
    super(parser.m_ioDef);
    // The check is made here, so each subclass can cast the parser output in get without testing
    // it again.
    if(parser.m_ioDef.getOutType() != parserOutType)
      throw new IllegalArgumentException("Parser output type " + parser.m_ioDef.getOutType() + " is not " + parserOutType + ".");
    m_parser = parser;
  }

  /**
   * Creates the adapter that converts the output of a parser to a user type.
   * @param ioDef The parser output and user types, e.g. PdsCbd2dAdapter.ioDef.
   * @param parser The PDS parser to convert.
   * @return A new adapter around the parser.
   * @throws IllegalArgumentException when no adapter serves the definition or the parser
   *         outputs another type.
   */
  public static synchronized PdsValAdapter newAdapter(PdsAdapterIOdef ioDef, PdsValParser parser) throws IllegalArgumentException {
    // The map is private and touched only inside this synchronized method, so it is filled exactly
    // once.
    if(g_creators == null) {
      g_creators = new HashMap<PdsAdapterIOdef, PdsAdapterCreator>();
      g_creators.put(PdsCbd2bdAdapter.ioDef, PdsCbd2bdAdapter.creator);
      g_creators.put(PdsCbd2biAdapter.ioDef, PdsCbd2biAdapter.creator);
      g_creators.put(PdsCbd2cdAdapter.ioDef, PdsCbd2cdAdapter.creator);
      g_creators.put(PdsCbd2cfAdapter.ioDef, PdsCbd2cfAdapter.creator);
      g_creators.put(PdsCbd2dAdapter.ioDef, PdsCbd2dAdapter.creator);
      g_creators.put(PdsCbd2fAdapter.ioDef, PdsCbd2fAdapter.creator);
      g_creators.put(PdsCbd2iAdapter.ioDef, PdsCbd2iAdapter.creator);
      g_creators.put(PdsCbd2lAdapter.ioDef, PdsCbd2lAdapter.creator);
    }
    // The lookup goes through PdsAdapterIOdef equality, so both the parser output type and the
    // user type must match.
    PdsAdapterCreator creator = g_creators.get(ioDef);
    if(creator == null)
      throw new IllegalArgumentException("No adapter for " + ioDef + ".");
    // Each call builds a new adapter around the given parser; the creators keep no state.
    return creator.create(parser);
  }
}
