/* Stand-in for the das library: units of points in time; their differences are offsets. */
package org.das2.datum;

import java.text.ParseException;

public class TimeLocationUnits extends Units {

    private final Units offsetUnits;

    TimeLocationUnits(String id, Units base, double scale, double offset, Units offsetUnits) {
        super(id, base, scale, offset);
        this.offsetUnits = offsetUnits;
    }

    /** the units of the difference of two times */
    public Units getOffsetUnits() {
        return offsetUnits;
    }

    /** a time string such as "1979-03-05T04:00" */
    public Datum parse(String s) throws ParseException {
        return TimeUtil.create(s).convertTo(this);
    }
}
