/* Stand-in for the das library: a component of a DasCanvas, placed by a DasRow and a DasColumn. */
package org.das2.graph;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import org.das2.event.DasMouseInputAdapter;

/**
 * Subclasses give their bounds on the canvas (getLayoutBounds) and draw in canvas coordinates
 * (paintCanvas), so a renderer can use axis.transform and row/column pixels directly.
 */
public abstract class DasCanvasComponent extends JComponent {

    private DasRow row;
    private DasColumn column;
    protected final DasMouseInputAdapter mouseAdapter;

    protected DasCanvasComponent() {
        mouseAdapter = new DasMouseInputAdapter(this);
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent e) {
                if (getCanvas() != null) getCanvas().makeCurrent();
            }
        });
    }

    public DasRow getRow() {
        return row;
    }

    public DasColumn getColumn() {
        return column;
    }

    public void setRow(DasRow row) {
        this.row = row;
        relayout();
    }

    public void setColumn(DasColumn column) {
        this.column = column;
        relayout();
    }

    public DasCanvas getCanvas() {
        return getParent() instanceof DasCanvas ? (DasCanvas) getParent() : null;
    }

    public DasMouseInputAdapter getMouseAdapter() {
        return mouseAdapter;
    }

    /** called once the component is on its canvas */
    protected void installComponent() {
    }

    /** em size of the canvas font, in pixels */
    protected int getEmSize() {
        return getFont() == null ? 12 : getFont().getSize();
    }

    /** the component's extent in canvas coordinates */
    protected abstract Rectangle getLayoutBounds();

    void resize() {
        if (row != null && column != null) {
            setBounds(getLayoutBounds());
        }
    }

    private void relayout() {
        DasCanvas c = getCanvas();
        if (c != null) {
            resize();
            c.repaint();
        }
    }

    protected void paintComponent(Graphics g) {
        if (row == null || column == null) return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.translate(-getX(), -getY());
        paintCanvas(g2);
        mouseAdapter.paintDrag(g2);
        g2.dispose();
    }

    /** draws the component; g is in canvas coordinates */
    protected abstract void paintCanvas(Graphics2D g);
}
