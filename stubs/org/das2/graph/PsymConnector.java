/* Stand-in for the das library: how a SymbolLineRenderer joins its points. */
package org.das2.graph;

public enum PsymConnector {
    /**
     * Only NONE and SOLID exist in this stub, unlike das2, whose PsymConnector also has dotted and
     * dashed lines.
     */
    NONE, SOLID
}
