/* Stand-in for the das library: helpers for vector data sets. */
package org.das2.dataset;

import java.util.Arrays;
import org.das2.datum.Datum;
import org.das2.datum.Units;

public class VectorUtil {

    private VectorUtil() {
    }

    /** the median of the values that are not fill (the upper one of an even count); fill if none */
    public static Datum median(VectorDataSet ds) {
        Units u = ds.getYUnits();
        double[] v = new double[ds.getXLength()];
        int n = 0;
        for (int i = 0; i < v.length; i++) {
            double d = ds.getDouble(i, u);
            if (!u.isFill(d)) v[n++] = d;
        }
        if (n == 0) return u.createDatum(u.getFillDouble());
        Arrays.sort(v, 0, n);
        return u.createDatum(v[n / 2]);
    }
}
