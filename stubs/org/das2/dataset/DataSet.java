/* Stand-in for the das library: data tagged along x, with properties and named planes. */
package org.das2.dataset;

import java.util.Map;
import org.das2.datum.Datum;
import org.das2.datum.Units;

public interface DataSet {

    /** the property, e.g. "xTagWidth" (Datum), "cacheTag" (CacheTag), "label"; or null */
    Object getProperty(String name);

    Map getProperties();

    /** the named plane ("" for this data set itself), or null when there is none */
    DataSet getPlanarView(String planeId);

    int getXLength();

    double getXTagDouble(int i, Units units);

    Datum getXTagDatum(int i);

    Units getXUnits();

    /** the units of the values (vector) or of the y tags (table) */
    Units getYUnits();
}
