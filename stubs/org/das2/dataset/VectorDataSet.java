/* Stand-in for the das library: one value for each x tag. */
package org.das2.dataset;

import org.das2.datum.Datum;
import org.das2.datum.Units;

public interface VectorDataSet extends DataSet {

    double getDouble(int i, Units units);

    Datum getDatum(int i);
}
