package edu.cyroza.physics.pw.pds.search;

import java.io.IOException;

import pds.label.PDSException;
import pds.util.PPITime;

/** 
* Finds the rows of a TABLE or SPREADSHEET whose value in a column
* compares with a given value as asked.  Times are PDS times in the table.
*/
public interface PdsTblSearcher {
/** Rows whose trimmed text in column sCol is sValue. */
    public PdsRowList findEq(String sCol, String sValue) throws PDSException, IOException;
/** Rows whose time in column sCol is after t. */
    public PdsRowList findGt(String sCol, PPITime t) throws PDSException, IOException;
/** Rows whose time in column sCol is t or after it. */
    public PdsRowList findGtEq(String sCol, PPITime t) throws PDSException, IOException;
/** Rows whose time in column sCol is before t. */
    public PdsRowList findLt(String sCol, PPITime t) throws PDSException, IOException;
/** Rows whose time in column sCol is t or before it. */
    public PdsRowList findLtEq(String sCol, PPITime t) throws PDSException, IOException;
}
