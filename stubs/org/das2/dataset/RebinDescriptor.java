/* Stand-in for the das library: nBin equal bins (equal in log when isLog) from start to end. */
package org.das2.dataset;

import org.das2.datum.Datum;
import org.das2.datum.Units;

public class RebinDescriptor {

    private final Units units;
    private final double start;
    private final double end;
    private final int nBin;
    private final boolean isLog;

    public RebinDescriptor(Datum start, Datum end, int nBin, boolean isLog) {
        this.units = start.getUnits();
        this.isLog = isLog;
        this.start = isLog ? Math.log10(start.doubleValue(units)) : start.doubleValue(units);
        this.end = isLog ? Math.log10(end.doubleValue(units)) : end.doubleValue(units);
        this.nBin = nBin;
    }

    public int numberOfBins() {
        return nBin;
    }

    public Units getUnits() {
        return units;
    }

    /** the bin holding x, or -1 outside the bins */
    public int whichBin(double x, Units xUnits) {
        double v = xUnits.convertDoubleTo(units, x);
        if (isLog) v = Math.log10(v);
        int i = (int) Math.floor((v - start) / (end - start) * nBin);
        return i < 0 || i >= nBin ? -1 : i;
    }

    public Datum binStart(int i) {
        return edge(i);
    }

    public Datum binStop(int i) {
        return edge(i + 1);
    }

    public Datum binCenter(int i) {
        return edge(i + 0.5);
    }

    private Datum edge(double i) {
        double v = start + (end - start) * i / nBin;
        return units.createDatum(isLog ? Math.pow(10, v) : v);
    }
}
