/* Stand-in for the das library: units of measure.  Units of one kind convert to each other
 * through the kind's base unit (value in base = value * scale + offset).
 */
package org.das2.datum;

import java.text.ParseException;

public class Units {

    private static final double FILL = -1e31;

    private final String id;
    private final Units base;
    private final double scale;
    private final double offset;

    protected Units(String id, Units base, double scale, double offset) {
        this.id = id;
        this.base = base == null ? this : base;
        this.scale = scale;
        this.offset = offset;
    }

    public static final Units dimensionless = new Units("", null, 1, 0);
    public static final Units percentIncrease = new Units("%", null, 1, 0);
    public static final Units seconds = new Units("s", null, 1, 0);
    public static final Units milliseconds = new Units("ms", seconds, 1e-3, 0);
    public static final Units microseconds = new Units("microseconds", seconds, 1e-6, 0);
    public static final Units days = new Units("days", seconds, 86400, 0);
    public static final Units hertz = new Units("Hz", null, 1, 0);
    public static final Units kiloHertz = new Units("kHz", hertz, 1000, 0);
    /** microseconds since 2000-01-01T00:00 */
    public static final TimeLocationUnits us2000 = new TimeLocationUnits("us2000", null, 1, 0, microseconds);
    /** microseconds since 1980-01-01T00:00, 7305 days before 2000 */
    public static final TimeLocationUnits us1980 = new TimeLocationUnits("us1980", us2000, 1, -7305 * 86400e6, microseconds);

    Units getBase() {
        return base;
    }

    public boolean isConvertableTo(Units units) {
        return units.base == base;
    }

    /** value (in these units) in the given units; fill stays fill. */
    public double convertDoubleTo(Units toUnits, double value) {
        if (toUnits == this) return value;
        if (isFill(value)) return toUnits.getFillDouble();
        if (!isConvertableTo(toUnits)) {
            // Units of another kind throw a plain IllegalArgumentException in this stub, where
            // das2 throws InconvertibleUnitsException, a subclass of it, so a catch of
            // IllegalArgumentException sees both.
            throw new IllegalArgumentException("can't convert " + this + " to " + toUnits);
        }
        return (value * scale + offset - toUnits.offset) / toUnits.scale;
    }

    public Datum createDatum(double value) {
        return new Datum(value, this);
    }

    public double getFillDouble() {
        return FILL;
    }

    public float getFillFloat() {
        return (float) FILL;
    }

    /** true for the fill value, also after it was rounded to a float, and for NaN */
    public boolean isFill(double value) {
        return value == FILL || (float) value == (float) FILL || Double.isNaN(value);
    }

    /** a number, optionally followed by these units' name, e.g. "12.5" or "12.5 s" */
    public Datum parse(String s) throws ParseException {
        String t = s.trim();
        if (id.length() > 0 && t.endsWith(id)) t = t.substring(0, t.length() - id.length()).trim();
        try {
            return createDatum(Double.parseDouble(t));
        } catch (NumberFormatException ex) {
            throw new ParseException("not a number: " + s, 0);
        }
    }

    public String toString() {
        return id;
    }
}
