/* Stand-in for the das library: a discrete Fourier transform of any length n (mixed-radix
 * Cooley-Tukey over the prime factors of n).
 */
package org.das2.math.fft;

public class GeneralFFT {

    private final int n;
    private final double sign;
    private final double[] cos;
    private final double[] sin;

    /** forward: exp(-2 pi i jk/n), else the inverse kernel (without 1/n); both in double precision */
    public GeneralFFT(int n, boolean doublePrecision, boolean forward) {
        this.n = n;
        this.sign = forward ? -1 : 1;
        cos = new double[n];
        sin = new double[n];
        for (int t = 0; t < n; t++) {
            cos[t] = Math.cos(2 * Math.PI * t / n);
            sin[t] = sign * Math.sin(2 * Math.PI * t / n);
        }
    }

    public static GeneralFFT newDoubleFFT(int n) {
        return new GeneralFFT(n, true, true);
    }

    public int size() {
        return n;
    }

    /** transforms the n complex values (re, im) in place */
    public void transform(double[] re, double[] im) {
        double[] yr = new double[n];
        double[] yi = new double[n];
        fft(re, im, 0, 1, n, yr, yi, 0);
        System.arraycopy(yr, 0, re, 0, n);
        System.arraycopy(yi, 0, im, 0, n);
    }

    /** the transform of the len values x[start + k*stride] into y[yoff ...] */
    private void fft(double[] xr, double[] xi, int start, int stride, int len, double[] yr, double[] yi, int yoff) {
        if (len == 1) {
            yr[yoff] = xr[start];
            yi[yoff] = xi[start];
            return;
        }
        int p = 2;
        while (len % p != 0) p++;
        int m = len / p;
        for (int q = 0; q < p; q++) {
            fft(xr, xi, start + q * stride, stride * p, m, yr, yi, yoff + q * m);
        }
        double[] tr = new double[len];
        double[] ti = new double[len];
        int step = n / len;
        for (int k = 0; k < len; k++) {
            double sr = 0, si = 0;
            int kk = k % m;
            for (int q = 0; q < p; q++) {
                int t = (int) ((long) q * k * step % n);
                double ar = yr[yoff + q * m + kk], ai = yi[yoff + q * m + kk];
                sr += ar * cos[t] - ai * sin[t];
                si += ar * sin[t] + ai * cos[t];
            }
            tr[k] = sr;
            ti[k] = si;
        }
        System.arraycopy(tr, 0, yr, yoff, len);
        System.arraycopy(ti, 0, yi, yoff, len);
    }
}
