/* Stand-in for the das library: one thing the mouse can do in a plot, chosen from its menu. */
package org.das2.event;

import java.awt.Point;

import org.das2.graph.DasCanvasComponent;

/** Points are in canvas coordinates. */
public class MouseModule {

    protected final DasCanvasComponent parent;
    private final DragRenderer dragRenderer;
    private String label;

    public MouseModule(DasCanvasComponent parent, DragRenderer dragRenderer, String label) {
        this.parent = parent;
        this.dragRenderer = dragRenderer;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public DragRenderer getDragRenderer() {
        return dragRenderer;
    }

    public void mousePressed(Point p) {
    }

    public void mouseDragged(Point p1, Point p2) {
    }

    /** the button was let go at p2 after going down at p1 */
    public void mouseRangeSelected(Point p1, Point p2) {
    }
}
