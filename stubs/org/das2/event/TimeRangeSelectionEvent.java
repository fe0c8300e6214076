/* Stand-in for the das library: a time range selected by its source. */
package org.das2.event;

import java.util.EventObject;

import org.das2.datum.DatumRange;

public class TimeRangeSelectionEvent extends EventObject {

    private final DatumRange range;

    public TimeRangeSelectionEvent(Object source, DatumRange range) {
        super(source);
        this.range = range;
    }

    public DatumRange getRange() {
        return range;
    }
}
