/* Stand-in for the das library: helpers for data sets. */
package org.das2.dataset;

import java.util.Arrays;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.TimeLocationUnits;
import org.das2.datum.Units;

public class DataSetUtil {

    private DataSetUtil() {
    }

    /**
     * ds2 after ds1 (ds1 may be null), tagged with a cache tag covering ds1's tag and tag. Both
     * must be vector or both table data sets; ds1's planes are kept.
     */
    public static DataSet append(DataSet ds1, DataSet ds2, CacheTag tag) {
        Object t1 = ds1 == null ? null : ds1.getProperty("cacheTag");
        if (t1 instanceof CacheTag && tag != null) {
            CacheTag c = (CacheTag) t1;
            Datum r1 = c.getResolution(), r2 = tag.getResolution();
            tag = new CacheTag(c.getRange().include(tag.getRange().min()).include(tag.getRange().max()),
                    r1 == null ? r2 : (r2 == null || r1.gt(r2) ? r1 : r2));
        }
        DataSet first = ds1 == null ? ds2 : ds1;
        String[] planes = getPlaneIds(first);
        if (first instanceof TableDataSet) {
            TableDataSet tds = (TableDataSet) first;
            TableDataSetBuilder builder = new TableDataSetBuilder(tds.getXUnits(), tds.getYUnits(), tds.getZUnits());
            for (String p : planes) builder.addPlane(p, ((TableDataSet) tds.getPlanarView(p)).getZUnits());
            for (Object k : first.getProperties().keySet()) builder.setProperty((String) k, first.getProperty((String) k));
            if (ds1 != null) builder.append(tds);
            builder.append((TableDataSet) ds2);
            if (tag != null) builder.setProperty("cacheTag", tag);
            return builder.toTableDataSet();
        }
        VectorDataSetBuilder builder = new VectorDataSetBuilder(first.getXUnits(), first.getYUnits());
        for (String p : planes) builder.addPlane(p, first.getPlanarView(p).getYUnits());
        for (Object k : first.getProperties().keySet()) builder.setProperty((String) k, first.getProperty((String) k));
        for (DataSet ds : ds1 == null ? new DataSet[]{ds2} : new DataSet[]{ds1, ds2}) {
            VectorDataSet vds = (VectorDataSet) ds;
            for (int i = 0; i < vds.getXLength(); i++) {
                Datum x = vds.getXTagDatum(i);
                builder.insertY(x, vds.getDatum(i));
                for (String p : planes) {
                    DataSet pv = vds.getPlanarView(p);
                    if (pv instanceof VectorDataSet) builder.insertY(x, ((VectorDataSet) pv).getDatum(i), p);
                }
            }
        }
        if (tag != null) builder.setProperty("cacheTag", tag);
        return builder.toVectorDataSet();
    }

    /** the names of the planes of ds besides its own ("") */
    public static String[] getPlaneIds(DataSet ds) {
        if (ds instanceof ClippedVectorDataSet) return getPlaneIds(((ClippedVectorDataSet) ds).source);
        if (ds instanceof AbstractDataSet) return ((AbstractDataSet) ds).planes.keySet().toArray(new String[0]);
        return new String[0];
    }

    /** first x tag to last x tag, plus the "xTagWidth" property when there is one */
    public static DatumRange xRange(DataSet ds) {
        Datum max = ds.getXTagDatum(ds.getXLength() - 1);
        Object w = ds.getProperty("xTagWidth");
        if (w instanceof Datum) max = max.add((Datum) w);
        return new DatumRange(ds.getXTagDatum(0), max);
    }

    /** the median spacing of the x tags, or the "xTagWidth" property for fewer than two */
    public static Datum guessXTagWidth(DataSet ds) {
        int n = ds.getXLength();
        if (n < 2) return (Datum) ds.getProperty("xTagWidth");
        Units u = ds.getXUnits();
        Units offsetUnits = u instanceof TimeLocationUnits ? ((TimeLocationUnits) u).getOffsetUnits() : u;
        double[] d = new double[n - 1];
        for (int i = 0; i < n - 1; i++) d[i] = ds.getXTagDouble(i + 1, u) - ds.getXTagDouble(i, u);
        Arrays.sort(d);
        return offsetUnits.createDatum(d[d.length / 2]);
    }
}
