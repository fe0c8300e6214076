/* Stand-in for the das library: draws time intervals (events) as bars across the plot. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Graphics;

import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.Units;
import org.das2.util.monitor.ProgressMonitor;

/**
 * An event runs from its x tag to its y value when y is a time, for y when y is a duration, or
 * else for the "xTagWidth" property; a row whose y is fill is no event.  With a plane id, the plane's value picks the colour and is
 * written on the bar when it fits.
 */
public class EventsRenderer extends Renderer {

    String planeId;

    public EventsRenderer(DataSetDescriptor dsd) {
        super(dsd);
    }

    public void render(Graphics g, DasAxis xAxis, DasAxis yAxis, ProgressMonitor mon) {
        DataSet d = getDataSet();
        if (!(d instanceof VectorDataSet)) {
            renderException(g, xAxis, yAxis);
            return;
        }
        VectorDataSet ds = (VectorDataSet) d;
        VectorDataSet plane = planeId == null ? null : (VectorDataSet) ds.getPlanarView(planeId);
        Units yu = ds.getYUnits();
        Object w = ds.getProperty("xTagWidth");
        int top = getParent().getRow().getDMinimum(), height = getParent().getRow().getWidth();
        for (int i = 0; i < ds.getXLength(); i++) {
            if (yu.isFill(ds.getDouble(i, yu))) continue;   // fill: no event here
            Datum start = ds.getXTagDatum(i), end;
            if (GraphUtil.isTime(yu)) {
                end = ds.getDatum(i);
            } else if (yu.isConvertableTo(Units.seconds)) {
                end = start.add(ds.getDatum(i));
            } else if (w instanceof Datum) {
                end = start.add((Datum) w);
            } else {
                end = start;
            }
            int x0 = (int) Math.floor(xAxis.transform(start)), x1 = (int) Math.ceil(xAxis.transform(end));
            String text = null;
            Color color = new Color(100, 100, 255);
            if (plane != null) {
                Datum v = plane.getDatum(i);
                text = v.toString();
                color = Color.getHSBColor(Math.floorMod(text.hashCode() * 37, 360) / 360f, 0.6f, 0.9f);
            }
            g.setColor(color);
            g.fillRect(x0, top, Math.max(1, x1 - x0), height);
            if (text != null && g.getFontMetrics().stringWidth(text) < x1 - x0) {
                g.setColor(Color.BLACK);
                g.drawString(text, x0 + 2, top + height / 2 + g.getFontMetrics().getAscent() / 2);
            }
        }
    }
}
