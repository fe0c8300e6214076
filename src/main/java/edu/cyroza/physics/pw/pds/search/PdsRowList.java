package edu.cyroza.physics.pw.pds.search;

import java.util.Iterator;
import java.util.TreeSet;

/** 
* A set of 0-based table rows, iterated in increasing order, as found by a
* PdsTblSearcher.  AND and OR change this list and return it, so searches
* can be chained; the argument is left as it was.
*/
public class PdsRowList implements Iterable<Integer> {
/// The rows in the list.
    protected TreeSet<Integer> m_rows = new TreeSet<Integer>();

    /**
     * Adding a row that is already present leaves the list unchanged.
     */
    public void add(int iRow) { m_rows.add(iRow); }
/** Keep only the rows that are also in other. */
    public PdsRowList AND(PdsRowList other) {
        // AND with an empty list empties this one; the rows of other are only read.
        m_rows.retainAll(other.m_rows);
        return this;
    }
/** Add the rows of other. */
    public PdsRowList OR(PdsRowList other) {
        m_rows.addAll(other.m_rows);
        return this;
    }

    public Iterator<Integer> iterator() { return m_rows.iterator(); }
}
