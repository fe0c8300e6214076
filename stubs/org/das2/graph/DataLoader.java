/* Stand-in for the das library: a source of data for a renderer other than its descriptor. */
package org.das2.graph;

import org.das2.DasApplication;
import org.das2.util.monitor.ProgressMonitor;

/** Once set on a renderer (setDataSetLoader), update() is called where the renderer would load. */
public abstract class DataLoader {

    private final Renderer renderer;

    protected DataLoader(Renderer renderer) {
        this.renderer = renderer;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /** a monitor for a load, shown over the renderer's plot */
    public ProgressMonitor getMonitor(String description) {
        return DasApplication.getDefaultApplication().getMonitorFactory()
                .getMonitor(renderer == null ? null : renderer.getParent(), "Loading data set", description);
    }

    /** loads the data for the renderer's present axes */
    public abstract void update();
}
