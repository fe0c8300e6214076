/* Stand-in for the das library: the symbol drawn at each point of a SymbolLineRenderer. */
package org.das2.graph;

public enum Psym {
    /**
     * Only NONE and DOTS exist in this stub, unlike das2, whose Psym also has circles, triangles
     * and crosses.
     */
    NONE, DOTS
}
