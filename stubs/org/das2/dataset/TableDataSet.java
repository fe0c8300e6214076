/* Stand-in for the das library: a scan of z values over y tags for each x tag.  Consecutive
 * scans with the same y tags form a table.
 */
package org.das2.dataset;

import org.das2.datum.Datum;
import org.das2.datum.Units;

public interface TableDataSet extends DataSet {

    Units getZUnits();

    int tableCount();

    /** the first x index of the table */
    int tableStart(int table);

    /** one past the last x index of the table */
    int tableEnd(int table);

    int tableOfIndex(int i);

    int getYLength(int table);

    double getYTagDouble(int table, int j, Units units);

    Datum getYTagDatum(int table, int j);

    double getDouble(int i, int j, Units units);

    Datum getDatum(int i, int j);

    /** the z values of y index j along the x tags of the table */
    VectorDataSet getYSlice(int j, int table);
}
