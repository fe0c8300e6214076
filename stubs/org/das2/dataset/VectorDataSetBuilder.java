/* Stand-in for the das library: collects (x, y) points, with values of named planes at the same
 * x, and builds a VectorDataSet sorted by x.  A plane value lands on the last point when that
 * point has the same x and no value for the plane yet; plane values never given are fill.
 */
package org.das2.dataset;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.das2.datum.Datum;
import org.das2.datum.Units;

public class VectorDataSetBuilder {

    private final Units xUnits;
    private final Map<String, Units> planeUnits = new LinkedHashMap<>();
    private final List<Object[]> rows = new ArrayList<>();   // {Double x, Map<String,Double> values}
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public VectorDataSetBuilder(Units xUnits, Units yUnits) {
        this.xUnits = xUnits;
        planeUnits.put("", yUnits);
    }

    public void addPlane(String planeId, Units units) {
        planeUnits.put(planeId, units);
    }

    public void insertY(double x, double y) {
        insertY(x, y, "");
    }

    public void insertY(Datum x, Datum y) {
        insertY(x, y, "");
    }

    public void insertY(Datum x, Datum y, String planeId) {
        insertY(x.doubleValue(xUnits), y.doubleValue(units(planeId)), planeId);
    }

    @SuppressWarnings("unchecked")
    public void insertY(double x, double y, String planeId) {
        units(planeId);
        Object[] last = rows.isEmpty() ? null : rows.get(rows.size() - 1);
        if (last == null || (Double) last[0] != x || ((Map<String, Double>) last[1]).containsKey(planeId)) {
            last = new Object[]{x, new LinkedHashMap<String, Double>()};
            rows.add(last);
        }
        ((Map<String, Double>) last[1]).put(planeId, y);
    }

    private Units units(String planeId) {
        Units u = planeUnits.get(planeId);
        if (u == null) throw new IllegalArgumentException("no plane \"" + planeId + "\"");
        return u;
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public VectorDataSet toVectorDataSet() {
        List<Object[]> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        int n = sorted.size();
        double[] x = new double[n];
        Map<String, double[]> values = new LinkedHashMap<>();
        for (Map.Entry<String, Units> e : planeUnits.entrySet()) {
            double[] y = new double[n];
            for (int i = 0; i < n; i++) {
                x[i] = (Double) sorted.get(i)[0];
                Double v = ((Map<String, Double>) sorted.get(i)[1]).get(e.getKey());
                y[i] = v == null ? e.getValue().getFillDouble() : v;
            }
            values.put(e.getKey(), y);
        }
        DefaultVectorDataSet result = new DefaultVectorDataSet(x, xUnits, values.get(""), planeUnits.get(""), properties);
        for (String id : planeUnits.keySet()) {
            if (id.equals("")) continue;
            result.planes.put(id, new DefaultVectorDataSet(x, xUnits, values.get(id), planeUnits.get(id), result.planeProperties(id)));
        }
        return result;
    }
}
