/* Stand-in for the das library: a table data set held in arrays, z[i] the scan at x tag i. */
package org.das2.dataset;

import java.util.Map;
import org.das2.datum.Datum;
import org.das2.datum.Units;

class DefaultTableDataSet extends AbstractDataSet implements TableDataSet {

    final Units zUnits;
    final int[] tableStarts;     // first x index of each table
    final double[][] yTags;      // y tags of each table
    final double[][] z;

    DefaultTableDataSet(double[] xTags, Units xUnits, int[] tableStarts, double[][] yTags, Units yUnits, double[][] z, Units zUnits, Map<String, Object> properties) {
        super(xTags, xUnits, yUnits, properties);
        this.zUnits = zUnits;
        this.tableStarts = tableStarts;
        this.yTags = yTags;
        this.z = z;
    }

    public Units getZUnits() {
        return zUnits;
    }

    public int tableCount() {
        return tableStarts.length;
    }

    public int tableStart(int table) {
        return tableStarts[table];
    }

    public int tableEnd(int table) {
        return table + 1 < tableStarts.length ? tableStarts[table + 1] : xTags.length;
    }

    public int tableOfIndex(int i) {
        int t = 0;
        while (t + 1 < tableStarts.length && tableStarts[t + 1] <= i) t++;
        return t;
    }

    public int getYLength(int table) {
        return yTags[table].length;
    }

    public double getYTagDouble(int table, int j, Units units) {
        return yUnits.convertDoubleTo(units, yTags[table][j]);
    }

    public Datum getYTagDatum(int table, int j) {
        return yUnits.createDatum(yTags[table][j]);
    }

    public double getDouble(int i, int j, Units units) {
        return zUnits.convertDoubleTo(units, z[i][j]);
    }

    public Datum getDatum(int i, int j) {
        return zUnits.createDatum(z[i][j]);
    }

    public VectorDataSet getYSlice(int j, int table) {
        int i0 = tableStart(table);
        int n = tableEnd(table) - i0;
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = xTags[i0 + i];
            y[i] = z[i0 + i][j];
        }
        return new DefaultVectorDataSet(x, xUnits, y, zUnits, properties);
    }
}
