/* Stand-in for the das library: shows the data coordinates under the mouse while the button is down. */
package org.das2.event;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

import org.das2.graph.DasPlot;

public class CrosshairMouseModule extends MouseModule {

    public CrosshairMouseModule(final DasPlot plot) {
        super(plot, new DragRenderer() {
            public void renderDrag(Graphics2D g, Point p1, Point p2) {
                g.setColor(Color.GRAY);
                g.drawLine(plot.getColumn().getDMinimum(), p2.y, plot.getColumn().getDMaximum(), p2.y);
                g.drawLine(p2.x, plot.getRow().getDMinimum(), p2.x, plot.getRow().getDMaximum());
                String s = "x: " + plot.getXAxis().invTransform(p2.x) + "  y: " + plot.getYAxis().invTransform(p2.y);
                LabelDragRenderer.drawLabel(g, s, p2);
            }
        }, "Crosshair Digitizer");
    }
}
