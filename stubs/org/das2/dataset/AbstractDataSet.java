/* Stand-in for the das library: x tags, properties and planes shared by the data sets here. */
package org.das2.dataset;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.das2.datum.Datum;
import org.das2.datum.Units;

abstract class AbstractDataSet implements DataSet {

    final double[] xTags;
    final Units xUnits;
    final Units yUnits;
    final Map<String, Object> properties;
    final Map<String, DataSet> planes = new LinkedHashMap<>();

    AbstractDataSet(double[] xTags, Units xUnits, Units yUnits, Map<String, Object> properties) {
        this.xTags = xTags;
        this.xUnits = xUnits;
        this.yUnits = yUnits;
        this.properties = properties == null ? new LinkedHashMap<>() : new LinkedHashMap<>(properties);
    }

    /** the properties of plane id: these, with "id.name" read as "name" */
    Map<String, Object> planeProperties(String id) {
        Map<String, Object> result = new LinkedHashMap<>(properties);
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            if (e.getKey().startsWith(id + ".")) result.put(e.getKey().substring(id.length() + 1), e.getValue());
        }
        return result;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Map getProperties() {
        return Collections.unmodifiableMap(properties);
    }

    public DataSet getPlanarView(String planeId) {
        return planeId.equals("") ? this : planes.get(planeId);
    }

    public int getXLength() {
        return xTags.length;
    }

    public double getXTagDouble(int i, Units units) {
        return xUnits.convertDoubleTo(units, xTags[i]);
    }

    public Datum getXTagDatum(int i) {
        return xUnits.createDatum(xTags[i]);
    }

    public Units getXUnits() {
        return xUnits;
    }

    public Units getYUnits() {
        return yUnits;
    }

    public String toString() {
        String range = xTags.length == 0 ? "" : " " + DataSetUtil.xRange(this);
        return (this instanceof TableDataSet ? "TableDataSet" : "VectorDataSet") + "[" + xTags.length + " x tags" + (planes.isEmpty() ? "" : ", planes " + planes.keySet()) + "]" + range;
    }
}
