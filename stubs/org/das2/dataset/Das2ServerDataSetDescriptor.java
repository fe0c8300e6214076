/* Stand-in for the das library: the data set a das2 server serves, "http://HOST/das/das2Server?DATASET".
 * It asks the server (after the das2.hostmap rewrite) for DATASET&start_time=T0&end_time=T1 in the
 * plain text form of the stand-in server (stubs/das2server/Das2Server) and builds a vector or
 * table data set, with its planes, from the header and rows of the answer.  "nodata" becomes a
 * NoDataInIntervalException, "error" (e.g. an unknown data set) a DasException.
 */
package org.das2.dataset;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.das2.DasException;
import org.das2.DasIOException;
import org.das2.datum.Datum;
import org.das2.datum.DatumVector;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.util.filesystem.FileSystem;
import org.das2.util.monitor.ProgressMonitor;

class Das2ServerDataSetDescriptor extends DataSetDescriptor {

    private static final Units[] UNITS = {Units.dimensionless, Units.hertz, Units.kiloHertz, Units.seconds};

    private final URL source;

    Das2ServerDataSetDescriptor(String url) throws DasException {
        super(url);
        try {
            this.source = FileSystem.mapHost(new URL(url));
        } catch (IOException ex) {
            throw new DasException("not a das2 server data set: " + url);
        }
    }

    public Units getXUnits() {
        return Units.us2000;
    }

    protected DataSet getDataSetImpl(Datum start, Datum end, Datum resolution, ProgressMonitor monitor) throws DasException {
        String[] lines = ask(start, end).split("\n");
        if (lines[0].startsWith("nodata")) throw new NoDataInIntervalException(lines[0].substring(6).trim());
        if (!lines[0].equals("ok")) throw new DasException(getDataSetID() + ": " + lines[0].replaceFirst("^error", "").trim());
        Map<String, String> header = new LinkedHashMap<>();
        List<String[]> rows = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq > 0) header.put(lines[i].substring(0, eq).trim(), lines[i].substring(eq + 1).trim());
            else rows.add(lines[i].trim().split("\\s+"));
        }
        String type = header.remove("type");
        Units yUnits = units(header.remove("yUnits"));
        String p = header.remove("planes");
        String[] planes = p == null || p.isEmpty() ? new String[0] : p.split("\\s+");
        Map<String, Object> properties = new LinkedHashMap<>(header);
        properties.remove("zUnits");
        properties.remove("yTags");
        properties.put("cacheTag", new CacheTag(start, end, null));
        try {
            if (header.containsKey("xTagWidth")) properties.put("xTagWidth", Units.seconds.parse(header.get("xTagWidth")));
            if ("table".equals(type)) {
                Units zUnits = units(header.get("zUnits"));
                double[] y = values(header.get("yTags").split("\\s+"), 0, 0);
                DatumVector yTags = DatumVector.newDatumVector(y, yUnits);
                String[] ids = new String[planes.length + 1];
                ids[0] = "";
                System.arraycopy(planes, 0, ids, 1, planes.length);
                TableDataSetBuilder builder = new TableDataSetBuilder(Units.us2000, yUnits, zUnits);
                for (String plane : planes) builder.addPlane(plane, zUnits);
                for (Map.Entry<String, Object> e : properties.entrySet()) builder.setProperty(e.getKey(), e.getValue());
                for (String[] row : rows) {
                    DatumVector[] z = new DatumVector[ids.length];
                    for (int k = 0; k < ids.length; k++) {
                        z[k] = DatumVector.newDatumVector(values(row, 1 + k * y.length, y.length), zUnits);
                    }
                    builder.insertYScan(TimeUtil.create(row[0]), yTags, z, ids);
                }
                return builder.toTableDataSet();
            } else if ("vector".equals(type)) {
                VectorDataSetBuilder builder = new VectorDataSetBuilder(Units.us2000, yUnits);
                for (String plane : planes) builder.addPlane(plane, yUnits);
                for (Map.Entry<String, Object> e : properties.entrySet()) builder.setProperty(e.getKey(), e.getValue());
                for (String[] row : rows) {
                    double x = TimeUtil.create(row[0]).doubleValue(Units.us2000);
                    double[] v = values(row, 1, planes.length + 1);
                    builder.insertY(x, v[0]);
                    for (int k = 0; k < planes.length; k++) builder.insertY(x, v[k + 1], planes[k]);
                }
                return builder.toVectorDataSet();
            }
            throw new DasException(getDataSetID() + ": unknown data set type " + type);
        } catch (ParseException | RuntimeException ex) {
            throw new DasException(getDataSetID() + ": unreadable answer: " + ex);
        }
    }

    /** the server's answer for the time range, an error answer included */
    private String ask(Datum start, Datum end) throws DasException {
        try {
            URL url = new URL(source + "&start_time=" + URLEncoder.encode(start.toString(), "UTF-8")
                    + "&end_time=" + URLEncoder.encode(end.toString(), "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try (InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException ex) {
            throw new DasIOException(getDataSetID() + ": " + ex);
        }
    }

    /** n numbers from row[from] on; n = 0: all the rest */
    private static double[] values(String[] row, int from, int n) {
        if (n == 0) n = row.length - from;
        if (row.length < from + n) throw new IllegalArgumentException("short row at " + row[0]);
        return Arrays.stream(row, from, from + n).mapToDouble(Double::parseDouble).toArray();
    }

    private static Units units(String name) throws DasException {
        for (Units u : UNITS) {
            if (u.toString().equals(name == null ? "" : name)) return u;
        }
        throw new DasException("unknown units: " + name);
    }
}
