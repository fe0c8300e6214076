/* Stand-in for the das library: windows and power spectra of time series. */
package org.das2.math.fft;

import org.das2.dataset.VectorDataSet;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.TimeLocationUnits;
import org.das2.datum.Units;

public class FFTUtil {

    private FFTUtil() {
    }

    /** n weights: 1, with a cosine taper over the first and last tenth */
    public static VectorDataSet getWindow10PercentEdgeCosine(int n) {
        VectorDataSetBuilder builder = new VectorDataSetBuilder(Units.dimensionless, Units.dimensionless);
        int m = n / 10;
        for (int i = 0; i < n; i++) {
            int e = Math.min(i, n - 1 - i);
            builder.insertY(i, e < m ? 0.5 * (1 - Math.cos(Math.PI * e / m)) : 1.0);
        }
        return builder.toVectorDataSet();
    }

    /**
     * the power spectral density of the windowed series: n/2 values at frequencies k/(n dt), in
     * Units.hertz when the x tags are times (else in cycles per x unit, dimensionless), each
     * value 2|X_k|^2 dt / sum(w^2) (the k=0 value not doubled), dimensionless.
     */
    public static VectorDataSet fftPower(GeneralFFT fft, VectorDataSet ds, VectorDataSet weights) {
        int n = fft.size();
        if (ds.getXLength() != n) throw new IllegalArgumentException("data has " + ds.getXLength() + " points, the FFT " + n);
        double[] re = new double[n];
        double[] im = new double[n];
        double sumw2 = 0;
        for (int i = 0; i < n; i++) {
            double w = weights.getDouble(i, weights.getYUnits());
            re[i] = ds.getDouble(i, ds.getYUnits()) * w;
            sumw2 += w * w;
        }
        fft.transform(re, im);
        Units xu = ds.getXUnits();
        Units offsetUnits = xu instanceof TimeLocationUnits ? ((TimeLocationUnits) xu).getOffsetUnits() : xu;
        double dt = (ds.getXTagDouble(n - 1, xu) - ds.getXTagDouble(0, xu)) / (n - 1);
        Units fu = Units.dimensionless;
        if (offsetUnits.isConvertableTo(Units.seconds)) {
            dt = offsetUnits.convertDoubleTo(Units.seconds, dt);
            fu = Units.hertz;
        }
        VectorDataSetBuilder builder = new VectorDataSetBuilder(fu, Units.dimensionless);
        for (int k = 0; k < n / 2; k++) {
            double p = (re[k] * re[k] + im[k] * im[k]) * dt / sumw2;
            builder.insertY(k / (n * dt), k == 0 ? p : 2 * p);
        }
        return builder.toVectorDataSet();
    }
}
