/* Stand-in for the das library: tells its listeners the data point under the mouse. */
package org.das2.event;

import java.awt.Point;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.das2.graph.DasPlot;
import org.das2.graph.Renderer;

/** Fires a DataPointSelectionEvent (x and y in the plot's axes) on press and on each drag. */
public class DataPointSelectorMouseModule extends MouseModule {

    protected final DasPlot plot;
    private final List<DataPointSelectionListener> listeners = new CopyOnWriteArrayList<>();

    public DataPointSelectorMouseModule(DasPlot plot, Renderer renderer, DragRenderer dragRenderer, String label) {
        super(plot, dragRenderer, label);
        this.plot = plot;
    }

    public void addDataPointSelectionListener(DataPointSelectionListener l) {
        listeners.add(l);
    }

    private void fire(Point p) {
        DataPointSelectionEvent e = new DataPointSelectionEvent(this, plot.getXAxis().invTransform(p.x), plot.getYAxis().invTransform(p.y));
        for (DataPointSelectionListener l : listeners) {
            l.DataPointSelected(e);
        }
    }

    public void mousePressed(Point p) {
        fire(p);
    }

    public void mouseDragged(Point p1, Point p2) {
        fire(p2);
    }
}
