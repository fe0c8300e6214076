/* Stand-in for the das library: helpers for table data sets. */
package org.das2.dataset;

import org.das2.datum.DatumVector;

public class TableUtil {

    private TableUtil() {
    }

    /** the z values of scan i */
    public static DatumVector getDatumVector(TableDataSet tds, int i) {
        int ny = tds.getYLength(tds.tableOfIndex(i));
        double[] z = new double[ny];
        for (int j = 0; j < ny; j++) z[j] = tds.getDouble(i, j, tds.getZUnits());
        return DatumVector.newDatumVector(z, tds.getZUnits());
    }

    /** the y tags of the table */
    public static DatumVector getYTagsDatumVector(TableDataSet tds, int table) {
        double[] y = new double[tds.getYLength(table)];
        for (int j = 0; j < y.length; j++) y[j] = tds.getYTagDouble(table, j, tds.getYUnits());
        return DatumVector.newDatumVector(y, tds.getYUnits());
    }
}
