/* Stand-in for the das library: a drag renderer that shows a text label beside the mouse. */
package org.das2.event;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

import org.das2.graph.DasCanvasComponent;

public class LabelDragRenderer implements DragRenderer {

    private final DasCanvasComponent parent;
    private String label = "";

    public LabelDragRenderer(DasCanvasComponent parent) {
        this.parent = parent;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        parent.repaint();
    }

    public void renderDrag(Graphics2D g, Point p1, Point p2) {
        if (label.length() > 0) drawLabel(g, label, p2);
    }

    /** text in a white box to the upper right of the point */
    static void drawLabel(Graphics2D g, String s, Point p) {
        int w = g.getFontMetrics().stringWidth(s), h = g.getFontMetrics().getHeight();
        g.setColor(Color.WHITE);
        g.fillRect(p.x + 8, p.y - h - 6, w + 6, h + 4);
        g.setColor(Color.BLACK);
        g.drawRect(p.x + 8, p.y - h - 6, w + 6, h + 4);
        g.drawString(s, p.x + 11, p.y - 6 - g.getFontMetrics().getDescent());
    }
}
