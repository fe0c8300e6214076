/* Stand-in for the das library: the start and end of a time range written above a plot. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.das2.datum.DatumRange;

/** The start at the left end, the end at the right (or the whole range at the left, rangeLabel). */
public class TimeRangeLabel extends DasCanvasComponent {

    private final DataRange dataRange;
    private double emOffset = 2.0;
    private boolean rangeLabel = false;

    public TimeRangeLabel(DataRange dataRange) {
        this.dataRange = dataRange;
        dataRange.addPropertyChangeListener(createDataRangePropertyListener());
    }

    /** a listener that redraws the label */
    public PropertyChangeListener createDataRangePropertyListener() {
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                repaint();
            }
        };
    }

    /** ems from the top of the row up to the text's baseline */
    public void setEmOffset(double emOffset) {
        this.emOffset = emOffset;
        repaint();
    }

    public double getEmOffset() {
        return emOffset;
    }

    public void setRangeLabel(boolean rangeLabel) {
        this.rangeLabel = rangeLabel;
        repaint();
    }

    public boolean isRangeLabel() {
        return rangeLabel;
    }

    protected Rectangle getLayoutBounds() {
        int em = getEmSize();
        int top = getRow().getDMinimum() - (int) Math.ceil((emOffset + 1.5) * em);
        return new Rectangle(getColumn().getDMinimum() - em, top, getColumn().getWidth() + 2 * em, getRow().getDMinimum() - top);
    }

    protected void paintCanvas(Graphics2D g) {
        DatumRange range = dataRange.getDatumRange();
        g.setFont(getFont());
        g.setColor(Color.BLACK);
        int base = getRow().getDMinimum() - (int) Math.round(emOffset * getEmSize());
        int left = getColumn().getDMinimum(), right = getColumn().getDMaximum();
        if (rangeLabel) {
            g.drawString(range.toString(), left, base);
        } else {
            g.drawString(range.min().toString(), left, base);
            String end = range.max().toString();
            g.drawString(end, right - g.getFontMetrics().stringWidth(end), base);
        }
    }
}
