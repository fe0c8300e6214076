/* Stand-in for the das library: a table data set of one table whose values can be set. */
package org.das2.dataset;

import java.util.Map;
import org.das2.datum.Datum;
import org.das2.datum.Units;

public class WritableTableDataSet extends DefaultTableDataSet {

    private WritableTableDataSet(double[] xTags, Units xUnits, double[] yTags, Units yUnits, double[][] z, Units zUnits, Map<String, Object> properties) {
        super(xTags, xUnits, new int[]{0}, new double[][]{yTags}, yUnits, z, zUnits, properties);
    }

    /** nx scans of ny values, all tags and values 0 */
    public static WritableTableDataSet newSimple(int nx, Units xUnits, int ny, Units yUnits, Units zUnits) {
        return new WritableTableDataSet(new double[nx], xUnits, new double[ny], yUnits, new double[nx][ny], zUnits, null);
    }

    /** the tags and properties of the first table of ds, every value fill */
    public static WritableTableDataSet newEmpty(TableDataSet ds) {
        WritableTableDataSet result = copyTags(ds);
        for (double[] scan : result.z) java.util.Arrays.fill(scan, result.zUnits.getFillDouble());
        return result;
    }

    /** a copy of the tags, values and properties of the first table of ds */
    public static WritableTableDataSet newCopy(TableDataSet ds) {
        WritableTableDataSet result = copyTags(ds);
        for (int i = 0; i < result.z.length; i++) {
            for (int j = 0; j < result.z[i].length; j++) result.z[i][j] = ds.getDouble(i, j, result.zUnits);
        }
        return result;
    }

    private static WritableTableDataSet copyTags(TableDataSet ds) {
        int nx = ds.tableEnd(0);
        int ny = ds.getYLength(0);
        double[] x = new double[nx];
        for (int i = 0; i < nx; i++) x[i] = ds.getXTagDouble(i, ds.getXUnits());
        double[] y = new double[ny];
        for (int j = 0; j < ny; j++) y[j] = ds.getYTagDouble(0, j, ds.getYUnits());
        return new WritableTableDataSet(x, ds.getXUnits(), y, ds.getYUnits(), new double[nx][ny], ds.getZUnits(), ds.getProperties());
    }

    public void setDouble(int i, int j, double value, Units units) {
        z[i][j] = units.convertDoubleTo(zUnits, value);
    }

    public void setDatum(int i, int j, Datum value) {
        z[i][j] = value.doubleValue(zUnits);
    }

    public void setXTagDouble(int i, double x, Units units) {
        xTags[i] = units.convertDoubleTo(xUnits, x);
    }

    public void setYTagDouble(int table, int j, double y, Units units) {
        yTags[table][j] = units.convertDoubleTo(yUnits, y);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
