/* Stand-in for the das library: averages a table data set into x bins, keeping each bin's
 * largest value in the "peaks" plane.  Fill values are left out; empty bins are fill.
 */
package org.das2.dataset;

import java.util.Arrays;
import org.das2.DasException;
import org.das2.datum.Units;

public class AveragePeakTableRebinner {

    /** ddY must be null: the y tags of the first table are kept */
    public DataSet rebin(DataSet ds, RebinDescriptor ddX, RebinDescriptor ddY) throws DasException {
        if (ddY != null) throw new IllegalArgumentException("this stand-in rebins x only");
        TableDataSet tds = (TableDataSet) ds;
        Units zu = tds.getZUnits();
        int nb = ddX.numberOfBins();
        int ny = tds.getYLength(0);
        double[][] sum = new double[nb][ny];
        double[][] peak = new double[nb][ny];
        int[][] count = new int[nb][ny];
        for (double[] p : peak) Arrays.fill(p, zu.getFillDouble());
        for (int i = 0; i < tds.getXLength(); i++) {
            int b = ddX.whichBin(tds.getXTagDouble(i, tds.getXUnits()), tds.getXUnits());
            if (b < 0) continue;
            for (int j = 0; j < Math.min(ny, tds.getYLength(tds.tableOfIndex(i))); j++) {
                double v = tds.getDouble(i, j, zu);
                if (zu.isFill(v)) continue;
                sum[b][j] += v;
                if (count[b][j]++ == 0 || v > peak[b][j]) peak[b][j] = v;
            }
        }
        double[] x = new double[nb];
        for (int b = 0; b < nb; b++) {
            x[b] = ddX.binCenter(b).doubleValue(ddX.getUnits());
            for (int j = 0; j < ny; j++) sum[b][j] = count[b][j] == 0 ? zu.getFillDouble() : sum[b][j] / count[b][j];
        }
        double[][] yTags = {TableUtil.getYTagsDatumVector(tds, 0).toDoubleArray(tds.getYUnits())};
        DefaultTableDataSet result = new DefaultTableDataSet(x, ddX.getUnits(), new int[]{0}, yTags, tds.getYUnits(), sum, zu, tds.getProperties());
        result.properties.put("xTagWidth", ddX.binStop(0).subtract(ddX.binStart(0)));
        result.planes.put("peaks", new DefaultTableDataSet(x, ddX.getUnits(), new int[]{0}, yTags, tds.getYUnits(), peak, zu, result.planeProperties("peaks")));
        return result;
    }
}
