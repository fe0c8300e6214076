/* Stand-in for the das library: a number with its units.  A time minus a time is an offset in
 * the time units' offset units; a time plus an offset is a time.
 */
package org.das2.datum;

import org.das2.datum.format.TimeDatumFormatterFactory;

public class Datum implements Comparable<Datum> {

    private final double value;
    private final Units units;

    protected Datum(double value, Units units) {
        this.value = value;
        this.units = units;
    }

    /** a dimensionless datum */
    public static Datum create(double value) {
        return Units.dimensionless.createDatum(value);
    }

    public static Datum create(double value, Units units) {
        return units.createDatum(value);
    }

    public Units getUnits() {
        return units;
    }

    public double doubleValue(Units toUnits) {
        return units.convertDoubleTo(toUnits, value);
    }

    public Datum convertTo(Units toUnits) {
        return toUnits == units ? this : toUnits.createDatum(doubleValue(toUnits));
    }

    public boolean isFill() {
        return units.isFill(value);
    }

    public Datum add(Datum datum) {
        if (units instanceof TimeLocationUnits) {
            return units.createDatum(value + datum.doubleValue(((TimeLocationUnits) units).getOffsetUnits()));
        } else if (datum.units instanceof TimeLocationUnits) {
            return datum.add(this);
        }
        return units.createDatum(value + datum.doubleValue(units));
    }

    public Datum add(double d, Units u) {
        return add(u.createDatum(d));
    }

    public Datum subtract(Datum datum) {
        if (units instanceof TimeLocationUnits) {
            Units offsetUnits = ((TimeLocationUnits) units).getOffsetUnits();
            if (datum.units instanceof TimeLocationUnits) {
                return offsetUnits.createDatum(value - datum.doubleValue(units));
            }
            return units.createDatum(value - datum.doubleValue(offsetUnits));
        }
        return units.createDatum(value - datum.doubleValue(units));
    }

    public Datum multiply(double d) {
        return units.createDatum(value * d);
    }

    public Datum divide(double d) {
        return units.createDatum(value / d);
    }

    /** -1, 0 or 1 */
    public int compareTo(Datum datum) {
        double d = datum.doubleValue(units);
        return value < d ? -1 : (value > d ? 1 : 0);
    }

    public boolean gt(Datum datum) {
        return compareTo(datum) > 0;
    }

    public boolean ge(Datum datum) {
        return compareTo(datum) >= 0;
    }

    public boolean lt(Datum datum) {
        return compareTo(datum) < 0;
    }

    public boolean le(Datum datum) {
        return compareTo(datum) <= 0;
    }

    public boolean equals(Object o) {
        return o instanceof Datum && ((Datum) o).units.isConvertableTo(units) && compareTo((Datum) o) == 0;
    }

    public int hashCode() {
        return Double.hashCode(units.convertDoubleTo(units.getBase(), value));
    }

    /** times as "1979-03-05T04:00:00.000", labels as the label, numbers with their units */
    public String toString() {
        if (units instanceof TimeLocationUnits) {
            return TimeDatumFormatterFactory.getInstance().defaultFormatter().format(this);
        } else if (units instanceof EnumerationUnits) {
            return String.valueOf(((EnumerationUnits) units).getObject(value));
        }
        String s = value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.valueOf(value);
        return units.toString().length() == 0 ? s : s + " " + units;
    }
}
