/* Stand-in for the das library: collects scans (an x tag, y tags, z values for each plane) and
 * builds a TableDataSet sorted by x.  Consecutive scans with equal y tags share a table.  Tags
 * and values are converted to the builder's units; plane values never given are fill.
 */
package org.das2.dataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.das2.datum.Datum;
import org.das2.datum.DatumVector;
import org.das2.datum.Units;

public class TableDataSetBuilder {

    private final Units xUnits;
    private final Units yUnits;
    private final Map<String, Units> planeUnits = new LinkedHashMap<>();
    private final List<Object[]> scans = new ArrayList<>();   // {Double x, double[] y, Map<String,double[]> z}
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public TableDataSetBuilder(Units xUnits, Units yUnits, Units zUnits) {
        this.xUnits = xUnits;
        this.yUnits = yUnits;
        planeUnits.put("", zUnits);
    }

    public void addPlane(String planeId, Units units) {
        planeUnits.put(planeId, units);
    }

    public void insertYScan(Datum x, DatumVector y, DatumVector z) {
        insertYScan(x, y, new DatumVector[]{z}, new String[]{""});
    }

    public void insertYScan(Datum x, DatumVector y, DatumVector[] z, String[] planeIds) {
        Map<String, double[]> values = new LinkedHashMap<>();
        for (int k = 0; k < planeIds.length; k++) {
            Units u = planeUnits.get(planeIds[k]);
            if (u == null) throw new IllegalArgumentException("no plane \"" + planeIds[k] + "\"");
            if (z[k].getLength() != y.getLength()) throw new IllegalArgumentException("y tags and z values differ in length");
            values.put(planeIds[k], z[k].toDoubleArray(u));
        }
        scans.add(new Object[]{x.doubleValue(xUnits), y.toDoubleArray(yUnits), values});
    }

    /** adds every scan of ds, with its values of this builder's planes */
    public void append(TableDataSet ds) {
        List<String> ids = new ArrayList<>();
        for (String id : planeUnits.keySet()) {
            if (ds.getPlanarView(id) instanceof TableDataSet) ids.add(id);
        }
        for (int i = 0; i < ds.getXLength(); i++) {
            int t = ds.tableOfIndex(i);
            double[] y = new double[ds.getYLength(t)];
            for (int j = 0; j < y.length; j++) y[j] = ds.getYTagDouble(t, j, ds.getYUnits());
            DatumVector[] z = new DatumVector[ids.size()];
            for (int k = 0; k < z.length; k++) {
                TableDataSet p = (TableDataSet) ds.getPlanarView(ids.get(k));
                z[k] = TableUtil.getDatumVector(p, i);
            }
            insertYScan(ds.getXTagDatum(i), DatumVector.newDatumVector(y, ds.getYUnits()), z, ids.toArray(new String[0]));
        }
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    @SuppressWarnings("unchecked")
    public TableDataSet toTableDataSet() {
        List<Object[]> sorted = new ArrayList<>(scans);
        sorted.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        int n = sorted.size();
        double[] x = new double[n];
        List<Integer> starts = new ArrayList<>();
        List<double[]> yTags = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            x[i] = (Double) sorted.get(i)[0];
            double[] y = (double[]) sorted.get(i)[1];
            if (yTags.isEmpty() || !Arrays.equals(y, yTags.get(yTags.size() - 1))) {
                starts.add(i);
                yTags.add(y);
            }
        }
        int[] tableStarts = starts.stream().mapToInt(Integer::intValue).toArray();
        double[][] tags = yTags.toArray(new double[0][]);
        DefaultTableDataSet result = null;
        for (Map.Entry<String, Units> e : planeUnits.entrySet()) {
            double[][] z = new double[n][];
            for (int i = 0; i < n; i++) {
                z[i] = ((Map<String, double[]>) sorted.get(i)[2]).get(e.getKey());
                if (z[i] == null) {
                    z[i] = new double[((double[]) sorted.get(i)[1]).length];
                    Arrays.fill(z[i], e.getValue().getFillDouble());
                }
            }
            if (result == null) {
                result = new DefaultTableDataSet(x, xUnits, tableStarts, tags, yUnits, z, e.getValue(), properties);
            } else {
                result.planes.put(e.getKey(), new DefaultTableDataSet(x, xUnits, tableStarts, tags, yUnits, z, e.getValue(), result.planeProperties(e.getKey())));
            }
        }
        return result;
    }
}
