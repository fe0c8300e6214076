/* Stand-in for the das library: a strip along a time axis marking the events of a data set. */
package org.das2.graph;

import java.awt.Rectangle;

import org.das2.dataset.DataSetDescriptor;
import org.das2.datum.Datum;

/** A plot without axes of its own that holds one EventsRenderer over the given axis. */
public class DasEventsIndicator extends DasPlot {

    private final EventsRenderer renderer;

    private DasEventsIndicator(DataSetDescriptor dsd, DasAxis axis, String planeId) {
        super(axis, new DasAxis(Datum.create(0), Datum.create(1), DasAxis.VERTICAL));
        renderer = new EventsRenderer(dsd);
        renderer.planeId = planeId;
        addRenderer(renderer);
    }

    /** dsd may be null and set later; planeId names the plane that says what each event is */
    public static DasEventsIndicator create(DataSetDescriptor dsd, DasAxis axis, String planeId) {
        return new DasEventsIndicator(dsd, axis, planeId);
    }

    public void setDataSetDescriptor(DataSetDescriptor dsd) {
        renderer.setDataSetDescriptor(dsd);
    }

    protected void installComponent() {
        renderer.installRenderer();
    }

    protected Rectangle getLayoutBounds() {
        return getPlotArea();
    }
}
