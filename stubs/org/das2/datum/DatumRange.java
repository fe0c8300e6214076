/* Stand-in for the das library: the interval [min, max) of two datums of one kind of units. */
package org.das2.datum;

public class DatumRange {

    private final Datum min;
    private final Datum max;

    public DatumRange(Datum min, Datum max) {
        // das2 throws IllegalArgumentException when min is greater than max; this stub keeps such
        // a reversed range without a check.
        this.min = min;
        this.max = max.convertTo(min.getUnits());
    }

    public DatumRange(double min, double max, Units units) {
        this(units.createDatum(min), units.createDatum(max));
    }

    public static DatumRange newDatumRange(double min, double max, Units units) {
        return new DatumRange(min, max, units);
    }

    public Datum min() {
        return min;
    }

    public Datum max() {
        return max;
    }

    public Units getUnits() {
        return min.getUnits();
    }

    public Datum width() {
        return max.subtract(min);
    }

    /** true when min &lt;= d &lt; max */
    public boolean contains(Datum d) {
        return min.le(d) && d.lt(max);
    }

    public boolean contains(DatumRange r) {
        return min.le(r.min) && r.max.le(max);
    }

    public boolean intersects(DatumRange r) {
        return r.min.lt(max) && min.lt(r.max);
    }

    /** the smallest range holding this range and d */
    public DatumRange include(Datum d) {
        if (d.lt(min)) return new DatumRange(d, max);
        if (d.gt(max)) return new DatumRange(min, d);
        return this;
    }

    /** the range from min + a*width to min + b*width */
    public DatumRange rescale(double a, double b) {
        Datum w = width();
        return new DatumRange(min.add(w.multiply(a)), min.add(w.multiply(b)));
    }

    public boolean equals(Object o) {
        return o instanceof DatumRange && min.equals(((DatumRange) o).min) && max.equals(((DatumRange) o).max);
    }

    public int hashCode() {
        return min.hashCode() * 31 + max.hashCode();
    }

    /** "min to max", which DatumRangeUtil.parseTimeRange reads back for times */
    public String toString() {
        if (getUnits() instanceof TimeLocationUnits) return min + " to " + max;
        String smax = max.toString();
        String u = getUnits().toString();
        String smin = u.length() > 0 && min.toString().endsWith(" " + u) ? min.toString().substring(0, min.toString().length() - u.length() - 1) : min.toString();
        return smin + " to " + smax;
    }
}
