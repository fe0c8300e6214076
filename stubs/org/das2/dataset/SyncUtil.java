/* Stand-in for the das library: puts one data set's values on another's x tags. */
package org.das2.dataset;

import org.das2.datum.Datum;
import org.das2.datum.Units;

public class SyncUtil {

    private SyncUtil() {
    }

    /**
     * a vector data set on the x tags of target holding, at each, the value of the nearest point
     * of source (whose x tags are in order); fill where source is empty or, when source has an
     * "xTagWidth" property, where the nearest point is farther away than that.
     */
    public static DataSet synchronizeNearestNeighbor(DataSet source, DataSet target) {
        VectorDataSet src = (VectorDataSet) source;
        Units xu = target.getXUnits();
        Units yu = src.getYUnits();
        Object w = src.getProperty("xTagWidth");
        int n = target.getXLength();
        double[] x = new double[n];
        double[] y = new double[n];
        int k = 0;
        for (int i = 0; i < n; i++) {
            x[i] = target.getXTagDouble(i, xu);
            y[i] = yu.getFillDouble();
            if (src.getXLength() == 0) continue;
            while (k + 1 < src.getXLength() && src.getXTagDouble(k + 1, xu) <= x[i]) k++;
            int best = k;
            if (k + 1 < src.getXLength() && Math.abs(src.getXTagDouble(k + 1, xu) - x[i]) < Math.abs(src.getXTagDouble(k, xu) - x[i])) {
                best = k + 1;
            }
            Datum dist = xu.createDatum(Math.max(x[i], src.getXTagDouble(best, xu))).subtract(xu.createDatum(Math.min(x[i], src.getXTagDouble(best, xu))));
            if (w instanceof Datum && dist.gt((Datum) w)) continue;
            y[i] = src.getDouble(best, yu);
        }
        return new DefaultVectorDataSet(x, xu, y, yu, null);
    }
}
