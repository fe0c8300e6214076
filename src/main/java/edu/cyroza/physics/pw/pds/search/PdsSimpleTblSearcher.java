package edu.cyroza.physics.pw.pds.search;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsDataObj;
import edu.cyroza.physics.pw.pds.base.PdsNumericObj;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pds.label.PDSException;
import pds.util.PPITime;

/** 
* A PdsTblSearcher that reads every row of a TABLE or SPREADSHEET.  The
* trimmed text of a column is read on its first search and kept; a row
* whose text is not a PDS time matches no time search.
*/
public class PdsSimpleTblSearcher implements PdsTblSearcher {
/// The table or spreadsheet searched.
    protected PdsDataObj m_table;
/// Columns that may not be searched.
    protected List<String> m_exclude;
/// The text of the columns searched so far, one entry per row.
    protected Map<String,String[]> m_cells = new HashMap<String,String[]>();

    /**
     * exclude is kept as given, not copied, so later changes to it apply to every column not yet
     * read.
     */
    public PdsSimpleTblSearcher(PdsDataObj table, List<String> exclude) {
        m_table = table;
        m_exclude = exclude;
    }
/** The trimmed text of every row of column sCol. */
    protected String[] column(String sCol) throws PDSException, IOException {
        String[] cells = m_cells.get(sCol);
        // Exclusion and column type are checked only on a column's first read; a column already
        // read is returned as is.
        if (cells == null) {
            if (m_exclude.contains(sCol))
                m_table.pdsExcept("column " + sCol + " is excluded from searches");
            PdsChildObj obj = m_table.sub(sCol);
            if (!(obj instanceof PdsNumericObj))
                m_table.pdsExcept(sCol + " is a " + obj.getType() + " which can't be searched");
            // Each row is selected with setRow before its text is read, so the table is left set
            // to the last row.
            cells = new String[m_table.size()];
            for (int i = 0; i < cells.length; i++) {
                m_table.setRow(i);
                cells[i] = ((PdsNumericObj)obj).getString().trim();
            }
            m_cells.put(sCol, cells);
        }
        return cells;
    }

    /**
     * The rows come back in increasing order, ready for AND and OR with other searches.
     */
    public PdsRowList findEq(String sCol, String sValue) throws PDSException, IOException {
        String[] cells = column(sCol);
        PdsRowList rl = new PdsRowList();
        for (int i = 0; i < cells.length; i++)
            if (cells[i].equals(sValue))
                rl.add(i);
        return rl;
    }
/** Rows whose time is before t (if bLt), equal to it (if bEq) or after it (if bGt). */
    protected PdsRowList findTime(String sCol, PPITime t, boolean bLt, boolean bEq, boolean bGt)
        throws PDSException, IOException {
        String[] cells = column(sCol);
        PdsRowList rl = new PdsRowList();
        // One PPITime is reused for every row instead of being built per cell.
        PPITime cell = new PPITime();
        for (int i = 0; i < cells.length; i++) {
            // A cell that does not convert is skipped, so it falls in no range, not even that of
            // findLtEq.
            if (!cell.convert("T", cells[i]))
                continue;
            int n = cell.compareTo(t);
            // For example, findGtEq passes false, true, true and keeps rows with n of zero or
            // more.
            if ((n < 0 && bLt) || (n == 0 && bEq) || (n > 0 && bGt))
                rl.add(i);
        }
        return rl;
    }

    public PdsRowList findGt(String sCol, PPITime t) throws PDSException, IOException {
        return findTime(sCol, t, false, false, true);
    }
    public PdsRowList findGtEq(String sCol, PPITime t) throws PDSException, IOException {
        return findTime(sCol, t, false, true, true);
    }
    public PdsRowList findLt(String sCol, PPITime t) throws PDSException, IOException {
        return findTime(sCol, t, true, false, false);
    }
    public PdsRowList findLtEq(String sCol, PPITime t) throws PDSException, IOException {
        return findTime(sCol, t, true, true, false);
    }
}
