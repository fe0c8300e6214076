/* Stand-in for the das library: a vector data set held in arrays. */
package org.das2.dataset;

import java.util.Map;
import org.das2.datum.Datum;
import org.das2.datum.Units;

class DefaultVectorDataSet extends AbstractDataSet implements VectorDataSet {

    final double[] y;

    DefaultVectorDataSet(double[] xTags, Units xUnits, double[] y, Units yUnits, Map<String, Object> properties) {
        super(xTags, xUnits, yUnits, properties);
        this.y = y;
    }

    public double getDouble(int i, Units units) {
        return yUnits.convertDoubleTo(units, y[i]);
    }

    public Datum getDatum(int i) {
        return yUnits.createDatum(y[i]);
    }
}
