/* Stand-in for the das library: an array of values with their units. */
package org.das2.datum;

public class DatumVector {

    private final double[] values;
    private final Units units;

    private DatumVector(double[] values, Units units) {
        this.values = values;
        this.units = units;
    }

    /** a vector holding a copy of the values */
    public static DatumVector newDatumVector(double[] values, Units units) {
        return new DatumVector(values.clone(), units);
    }

    /** as newDatumVector(values, units); the resolution of the values is not kept */
    public static DatumVector newDatumVector(double[] values, double resolution, Units units) {
        return newDatumVector(values, units);
    }

    public int getLength() {
        return values.length;
    }

    public Units getUnits() {
        return units;
    }

    public Datum get(int i) {
        return units.createDatum(values[i]);
    }

    public double doubleValue(int i, Units toUnits) {
        return units.convertDoubleTo(toUnits, values[i]);
    }

    public double[] toDoubleArray(Units toUnits) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) result[i] = units.convertDoubleTo(toUnits, values[i]);
        return result;
    }
}
