/* Stand-in for the das library: a view of length points of a vector data set from index start. */
package org.das2.dataset;

import java.util.Map;
import org.das2.datum.Datum;
import org.das2.datum.Units;

public class ClippedVectorDataSet implements VectorDataSet {

    final VectorDataSet source;
    private final int start;
    private final int length;

    public ClippedVectorDataSet(VectorDataSet source, int start, int length) {
        if (start < 0 || start + length > source.getXLength()) {
            throw new IndexOutOfBoundsException("clip " + start + "+" + length + " of " + source.getXLength());
        }
        this.source = source;
        this.start = start;
        this.length = length;
    }

    public double getDouble(int i, Units units) {
        return source.getDouble(start + i, units);
    }

    public Datum getDatum(int i) {
        return source.getDatum(start + i);
    }

    public Object getProperty(String name) {
        return source.getProperty(name);
    }

    public Map getProperties() {
        return source.getProperties();
    }

    public DataSet getPlanarView(String planeId) {
        if (planeId.equals("")) return this;
        DataSet p = source.getPlanarView(planeId);
        return p instanceof VectorDataSet ? new ClippedVectorDataSet((VectorDataSet) p, start, length) : null;
    }

    public int getXLength() {
        return length;
    }

    public double getXTagDouble(int i, Units units) {
        return source.getXTagDouble(start + i, units);
    }

    public Datum getXTagDatum(int i) {
        return source.getXTagDatum(start + i);
    }

    public Units getXUnits() {
        return source.getXUnits();
    }

    public Units getYUnits() {
        return source.getYUnits();
    }
}
