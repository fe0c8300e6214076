/* Stand-in for the das library: a range of data values selected by its source. */
package org.das2.event;

import java.util.EventObject;

import org.das2.datum.Datum;
import org.das2.datum.DatumRange;

public class DataRangeSelectionEvent extends EventObject {

    private final Datum min, max;

    public DataRangeSelectionEvent(Object source, Datum min, Datum max) {
        super(source);
        this.min = min;
        this.max = max;
    }

    public Datum getMinimum() {
        return min;
    }

    public Datum getMaximum() {
        return max;
    }

    public DatumRange getDatumRange() {
        return new DatumRange(min, max);
    }
}
