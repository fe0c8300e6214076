/* Stand-in for the das library: a drag renderer marking the x of a vertical slice. */
package org.das2.event;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

import org.das2.graph.DasCanvasComponent;

public class VerticalSliceSelectionRenderer implements DragRenderer {

    private final DasCanvasComponent parent;

    public VerticalSliceSelectionRenderer(DasCanvasComponent parent) {
        this.parent = parent;
    }

    public void renderDrag(Graphics2D g, Point p1, Point p2) {
        g.setColor(Color.GRAY);
        g.drawLine(p2.x, parent.getRow().getDMinimum(), p2.x, parent.getRow().getDMaximum());
    }
}
