/* Stand-in for the das library: an axis of labelled items, evenly spaced whatever their values. */
package org.das2.graph;

import java.awt.Rectangle;

import org.das2.datum.Datum;
import org.das2.datum.DatumVector;
import org.das2.datum.Units;
import org.das2.datum.format.DatumFormatter;

/**
 * Item i takes the i-th of n equal bands (the first at the left or bottom); a value is placed at
 * the centre of the item nearest to it.  Fires "labelPositions" when the bands move.
 */
public class DasLabelAxis extends DasAxis {

    private final double[] values;
    private final Units units;
    private DatumFormatter labelFormatter;
    private Rectangle lastBounds;

    public DasLabelAxis(DatumVector labels, int orientation) {
        super(new DataRange(min(labels), max(labels), false), orientation);
        this.units = labels.getUnits();
        this.values = labels.toDoubleArray(units);
    }

    private static Datum min(DatumVector v) {
        Datum d = v.get(0);
        for (int i = 1; i < v.getLength(); i++) if (v.get(i).lt(d)) d = v.get(i);
        return d;
    }

    private static Datum max(DatumVector v) {
        Datum d = v.get(0);
        for (int i = 1; i < v.getLength(); i++) if (v.get(i).gt(d)) d = v.get(i);
        return d;
    }

    public void setLabelFormatter(DatumFormatter formatter) {
        this.labelFormatter = formatter;
        repaint();
    }

    /** index of the item nearest the value */
    int itemIndex(double value, Units u) {
        double v = GraphUtil.convert(value, u, units);
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i] - v) < Math.abs(values[best] - v)) best = i;
        }
        return best;
    }

    int itemCount() {
        return values.length;
    }

    double normalize(double value, Units u) {
        return (itemIndex(value, u) + 0.5) / values.length;
    }

    public Datum invTransform(double pixel) {
        int i = (int) Math.floor(toNormal(pixel) * values.length);
        return units.createDatum(values[Math.max(0, Math.min(values.length - 1, i))]);
    }

    /** pixel of the item's edge towards larger values */
    public int getItemMax(Datum d) {
        return (int) Math.round(fromNormal((double) (itemIndex(d.doubleValue(d.getUnits()), d.getUnits()) + 1) / values.length));
    }

    GraphUtil.Ticks getTicks() {
        GraphUtil.Ticks t = new GraphUtil.Ticks();
        t.major = values.clone();
        t.labels = new String[values.length];
        t.second = new String[values.length];
        int length = isHorizontal() ? (getColumn() == null ? 400 : getColumn().getWidth()) : (getRow() == null ? 300 : getRow().getWidth());
        int every = Math.max(1, (int) Math.ceil(values.length * (isHorizontal() ? 60.0 : 16.0) / Math.max(1, length)));
        for (int i = 0; i < values.length; i++) {
            Datum d = units.createDatum(values[i]);
            t.labels[i] = i % every != 0 ? "" : labelFormatter != null ? labelFormatter.format(d) : d.toString();
        }
        return t;
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        Rectangle b = new Rectangle(x, y, width, height);
        if (!b.equals(lastBounds)) {
            Rectangle old = lastBounds;
            lastBounds = b;
            firePropertyChange("labelPositions", old, b);
        }
    }
}
