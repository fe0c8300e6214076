/* Stand-in for the das library: a vertical colour scale, the z axis of a spectrogram. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.das2.datum.Datum;
import org.das2.datum.Units;

/** Draws its colours in its column and its ticks on the right; maps values to colours. */
public class DasColorBar extends DasAxis {

    public DasColorBar(Datum min, Datum max, boolean log) {
        super(min, max, RIGHT, log);
    }

    /** a narrow column just right of the given one */
    public static DasColumn getColorBarColumn(DasColumn column) {
        return new DasColumn(null, column, 1.0, 1.0, 1.5, 2.5, 0, 0);
    }

    /** colour of the value: blue at the minimum through green and yellow to red at the maximum */
    public int rgbTransform(double value, Units units) {
        double f = normalize(value, units);
        if (Double.isNaN(f)) return Color.WHITE.getRGB();
        f = Math.max(0, Math.min(1, f));
        // The colours come from one fixed hue ramp in this stub, with none of the colour tables
        // that das2's DasColorBar can switch between.
        return Color.HSBtoRGB((float) (0.7 * (1 - f)), 1f, 1f);
    }

    protected Rectangle getLayoutBounds() {
        Rectangle r = super.getLayoutBounds();
        int left = getColumn().getDMinimum();
        return new Rectangle(left, r.y, r.x + r.width - left, r.height);
    }

    protected void paintCanvas(Graphics2D g) {
        DasRow row = getRow();
        DasColumn col = getColumn();
        for (int y = row.getDMinimum(); y < row.getDMaximum(); y++) {
            g.setColor(new Color(rgbTransform(invTransform(y + 0.5).doubleValue(getUnits()), getUnits())));
            g.drawLine(col.getDMinimum(), y, col.getDMaximum(), y);
        }
        g.setColor(Color.BLACK);
        g.drawRect(col.getDMinimum(), row.getDMinimum(), col.getWidth(), row.getWidth());
        super.paintCanvas(g);
    }
}
