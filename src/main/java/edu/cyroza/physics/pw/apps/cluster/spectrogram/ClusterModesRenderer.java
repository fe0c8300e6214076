package edu.cyroza.physics.pw.apps.cluster.spectrogram;

import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.event.LabelDragRenderer;
import org.das2.graph.EventsRenderer;

import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Draws Cluster instrument-mode intervals as events: each starts at its x tag and ends at its y
 * value. Its drag renderer labels the interval under the mouse, for the "Event Lookup" module.
 */
public class ClusterModesRenderer extends EventsRenderer {

    public ClusterModesRenderer(DataSetDescriptor dsd) {
        super(dsd);
    }

    public LabelDragRenderer getDragRenderer() {
        return new LabelDragRenderer(getParent()) {
            // Starts empty, so no label is set until the mouse first reaches an interval.
            String shown= "";
            public void renderDrag(Graphics2D g, Point p1, Point p2) {
                // setLabel repaints, so it is called only when the label changes.
                String s= lookup(getParent().getXAxis().invTransform(p2.x));
                if (!s.equals(shown)) {
                    shown= s;
                    setLabel(s);
                }
                super.renderDrag(g, p1, p2);
            }
        };
    }

    /**
     * Returns the interval holding the time, or "" when there is none.
     */
    String lookup(Datum time) {
        DataSet ds= getDataSet();
        // A null or non-vector data set yields no interval.
        if (!(ds instanceof VectorDataSet)) return "";
        VectorDataSet vds= (VectorDataSet)ds;
        // Scans in order and returns the first match, so where intervals overlap the earlier row
        // wins.
        for (int i=0; i<vds.getXLength(); i++) {
            Datum start= vds.getXTagDatum(i);
            Datum end= vds.getDatum(i);
            // Start is inclusive and end exclusive, so a shared boundary belongs to the interval
            // starting there.
            if (start.le(time) && time.lt(end)) return new DatumRange(start, end).toString();
        }
        return "";
    }
}
