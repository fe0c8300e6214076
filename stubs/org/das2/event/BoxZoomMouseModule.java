/* Stand-in for the das library: drag a box in a plot to zoom its axes to it. */
package org.das2.event;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

import org.das2.graph.DasAxis;
import org.das2.graph.DasLabelAxis;
import org.das2.graph.DasPlot;

public class BoxZoomMouseModule extends MouseModule {

    public BoxZoomMouseModule(DasPlot plot) {
        super(plot, new DragRenderer() {
            public void renderDrag(Graphics2D g, Point p1, Point p2) {
                g.setColor(Color.GRAY);
                g.drawRect(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
            }
        }, "Box Zoom");
    }

    public void mouseRangeSelected(Point p1, Point p2) {
        DasPlot plot = (DasPlot) parent;
        if (Math.abs(p2.x - p1.x) > 4) {
            DasAxis x = plot.getXAxis();
            x.setDataRange(x.invTransform(Math.min(p1.x, p2.x)), x.invTransform(Math.max(p1.x, p2.x)));
        }
        if (Math.abs(p2.y - p1.y) > 4 && !(plot.getYAxis() instanceof DasLabelAxis)) {
            DasAxis y = plot.getYAxis();
            y.setDataRange(y.invTransform(Math.max(p1.y, p2.y)), y.invTransform(Math.min(p1.y, p2.y)));
        }
    }
}
