/* Stand-in for the das library: drag along x to select a range of the axis's values. */
package org.das2.event;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.das2.datum.Datum;
import org.das2.graph.DasAxis;
import org.das2.graph.DasPlot;
import org.das2.graph.Renderer;

/** When the button is let go, fires a DataRangeSelectionEvent with the dragged range of the axis. */
public class HorizontalDragRangeSelectorMouseModule extends MouseModule {

    private final DasAxis axis;
    private final List<DataRangeSelectionListener> listeners = new CopyOnWriteArrayList<>();

    public HorizontalDragRangeSelectorMouseModule(final DasPlot plot, Renderer renderer, DasAxis axis) {
        super(plot, new DragRenderer() {
            public void renderDrag(Graphics2D g, Point p1, Point p2) {
                g.setColor(new Color(128, 128, 128, 80));
                g.fillRect(Math.min(p1.x, p2.x), plot.getRow().getDMinimum(), Math.abs(p2.x - p1.x), plot.getRow().getWidth());
            }
        }, "Horizontal Range");
        this.axis = axis;
    }

    public void addDataRangeSelectionListener(DataRangeSelectionListener l) {
        listeners.add(l);
    }

    public void removeDataRangeSelectionListener(DataRangeSelectionListener l) {
        listeners.remove(l);
    }

    public void mouseRangeSelected(Point p1, Point p2) {
        if (Math.abs(p2.x - p1.x) < 2) return;
        Datum min = axis.invTransform(Math.min(p1.x, p2.x)), max = axis.invTransform(Math.max(p1.x, p2.x));
        DataRangeSelectionEvent e = new DataRangeSelectionEvent(this, min, max);
        for (DataRangeSelectionListener l : listeners) {
            l.dataRangeSelected(e);
        }
    }
}
