package edu.cyroza.physics.pw.apps.cluster.spectrogram;

import org.das2.dataset.DataSetDescriptor;
import org.das2.event.LabelDragRenderer;
import org.das2.graph.EventsRenderer;

/**
 * Draws Cluster instrument-mode intervals as events. Its drag renderer labels the plot while the
 * mouse is dragged over it, for the "Event Lookup" mouse module.
 */
public class ClusterModesRenderer extends EventsRenderer {

    public ClusterModesRenderer(DataSetDescriptor dsd) {
        super(dsd);
    }

    public LabelDragRenderer getDragRenderer() {
        return new LabelDragRenderer(getParent());
    }
}
