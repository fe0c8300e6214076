/* Stand-in for the das library: the data coordinates of a selected point. */
package org.das2.event;

import java.util.EventObject;

import org.das2.datum.Datum;

public class DataPointSelectionEvent extends EventObject {

    private final Datum x, y;

    public DataPointSelectionEvent(Object source, Datum x, Datum y) {
        super(source);
        this.x = x;
        this.y = y;
    }

    public Datum getX() {
        return x;
    }

    public Datum getY() {
        return y;
    }
}
