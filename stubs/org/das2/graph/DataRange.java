/* Stand-in for the das library: the range model behind an axis, shared by attached axes. */
package org.das2.graph;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.Units;

/**
 * Fires "minimum" and "maximum" (Double; the log10 of the end on a log range), "log" (Boolean)
 * and, once per change, "range" (the new DatumRange).
 */
public class DataRange {

    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private final Units units;
    private double min, max;
    private boolean log;

    public DataRange(Datum min, Datum max, boolean log) {
        this.units = min.getUnits();
        this.min = GraphUtil.value(min, units);
        this.max = GraphUtil.value(max, units);
        this.log = log;
    }

    public Units getUnits() {
        return units;
    }

    public DatumRange getDatumRange() {
        return new DatumRange(units.createDatum(min), units.createDatum(max));
    }

    /** the low end in units (not log10) */
    double getMin() {
        return min;
    }

    double getMax() {
        return max;
    }

    public double getMinimum() {
        return log ? Math.log10(min) : min;
    }

    public double getMaximum() {
        return log ? Math.log10(max) : max;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        if (log == this.log) return;
        double oldMin = getMinimum(), oldMax = getMaximum();
        this.log = log;
        pcs.firePropertyChange("log", !log, log);
        pcs.firePropertyChange("minimum", oldMin, getMinimum());
        pcs.firePropertyChange("maximum", oldMax, getMaximum());
        pcs.firePropertyChange("range", null, getDatumRange());
    }

    public void setRange(Datum min, Datum max) {
        double newMin = GraphUtil.value(min, units), newMax = GraphUtil.value(max, units);
        if (newMin == this.min && newMax == this.max) return;
        double oldMin = getMinimum(), oldMax = getMaximum();
        this.min = newMin;
        this.max = newMax;
        pcs.firePropertyChange("minimum", oldMin, getMinimum());
        pcs.firePropertyChange("maximum", oldMax, getMaximum());
        pcs.firePropertyChange("range", null, getDatumRange());
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    public void addPropertyChangeListener(String name, PropertyChangeListener l) {
        pcs.addPropertyChangeListener(name, l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    public void removePropertyChangeListener(String name, PropertyChangeListener l) {
        pcs.removePropertyChangeListener(name, l);
    }
}
