/* Stand-in for the das library: turns datums into text. */
package org.das2.datum.format;

import org.das2.datum.Datum;
import org.das2.datum.Units;

public abstract class DatumFormatter {

    public abstract String format(Datum datum);

    /** the datum written in the given units */
    public String format(Datum datum, Units units) {
        return format(datum.convertTo(units));
    }
}
