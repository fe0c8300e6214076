/* Stand-in for the das library: drawing helpers (ticks, granny text, times) and a quick look plot. */
package org.das2.graph;

import java.awt.Font;
import java.awt.Graphics2D;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;

import org.das2.DasApplication;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetUtil;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.TimeLocationUnits;
import org.das2.datum.Units;

public class GraphUtil {

    private static final LocalDateTime EPOCH_2000 = LocalDateTime.of(2000, 1, 1, 0, 0);

    /** background loads of renderers and axes; daemon threads */
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "das2 loader");
        t.setDaemon(true);
        return t;
    });

    /** runs the task off the caller's thread; the canvas counts it until it ends */
    static void load(Runnable task) {
        DasCanvas.loadStarted();
        LOADER.execute(() -> {
            try {
                task.run();
            } finally {
                DasCanvas.loadFinished();
            }
        });
    }

    /** the datum's number in the given units; units that do not convert give the bare number */
    static double value(Datum d, Units units) {
        Units u = d.getUnits();
        return u.isConvertableTo(units) ? d.doubleValue(units) : d.doubleValue(u);
    }

    static double convert(double v, Units from, Units to) {
        return from == to || !from.isConvertableTo(to) ? v : from.convertDoubleTo(to, v);
    }

    static boolean isTime(Units u) {
        return u instanceof TimeLocationUnits;
    }

    /** a time in the given time location units as a calendar time (no leap seconds) */
    static LocalDateTime toDateTime(double t, Units units) {
        double us = convert(t, units, Units.us2000);
        long micros = (long) Math.floor(us);
        return EPOCH_2000.plusNanos(Math.floorMod(micros, 1000000L) * 1000L).plusSeconds(Math.floorDiv(micros, 1000000L));
    }

    static double fromDateTime(LocalDateTime t, Units units) {
        long seconds = java.time.Duration.between(EPOCH_2000, t).getSeconds();
        double us = seconds * 1e6 + t.getNano() / 1000;
        return convert(us, Units.us2000, units);
    }

    /** the datum as text fit for a file name, e.g. 19790305T040000 */
    public static String toFileTime(Datum d) {
        return toDateTime(d.doubleValue(d.getUnits()), d.getUnits()).format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss"));
    }

    // ---- ticks -------------------------------------------------------------------------------

    /** major and minor tick positions (in the axis units) and the labels of the major ones */
    static class Ticks {
        double[] major = new double[0];
        double[] minor = new double[0];
        String[] labels = new String[0];
        /** a second label line (dates under times), null entries for none */
        String[] second = new String[0];
    }

    static Ticks ticks(double min, double max, Units units, boolean log, int nMax) {
        if (max < min) {
            double t = min; min = max; max = t;
        }
        if (isTime(units)) return timeTicks(min, max, units, nMax);
        if (log && min > 0 && max / min >= 10) return logTicks(min, max);
        return linearTicks(min, max, nMax);
    }

    private static Ticks linearTicks(double min, double max, int nMax) {
        Ticks t = new Ticks();
        double span = max - min;
        if (!(span > 0)) return t;
        double raw = span / Math.max(2, nMax);
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = mag;
        for (double f : new double[] { 1, 2, 5, 10 }) {
            step = f * mag;
            if (step >= raw) break;
        }
        double minorStep = step / (Math.round(step / mag) == 2 ? 4 : 5);
        t.major = range(min, max, step);
        t.minor = range(min, max, minorStep);
        int decimals = (int) Math.max(0, -Math.floor(Math.log10(step) + 1e-9));
        boolean exp = Math.max(Math.abs(min), Math.abs(max)) >= 1e6 || step < 1e-4;
        t.labels = new String[t.major.length];
        t.second = new String[t.major.length];
        for (int i = 0; i < t.major.length; i++) {
            double v = Math.abs(t.major[i]) < step * 1e-9 ? 0 : t.major[i];
            t.labels[i] = exp ? String.format("%.2e", v) : String.format("%." + decimals + "f", v);
        }
        return t;
    }

    private static double[] range(double min, double max, double step) {
        List<Double> l = new ArrayList<>();
        for (double v = Math.ceil(min / step - 1e-9) * step; v <= max + step * 1e-9; v += step) {
            l.add(v);
        }
        return l.stream().mapToDouble(Double::doubleValue).toArray();
    }

    private static Ticks logTicks(double min, double max) {
        Ticks t = new Ticks();
        int k0 = (int) Math.ceil(Math.log10(min) - 1e-9), k1 = (int) Math.floor(Math.log10(max) + 1e-9);
        int every = Math.max(1, (k1 - k0 + 1) / 8);
        List<Double> major = new ArrayList<>(), minor = new ArrayList<>();
        for (int k = k0 - 1; k <= k1; k++) {
            if ((k - k0) % every == 0 && k >= k0) major.add(Math.pow(10, k));
            for (int m = 1; m < 10; m++) {
                double v = m * Math.pow(10, k);
                if (v >= min && v <= max) minor.add(v);
            }
        }
        t.major = major.stream().mapToDouble(Double::doubleValue).toArray();
        t.minor = minor.stream().mapToDouble(Double::doubleValue).toArray();
        t.labels = new String[t.major.length];
        t.second = new String[t.major.length];
        for (int i = 0; i < t.major.length; i++) {
            t.labels[i] = "10!E" + Math.round(Math.log10(t.major[i])) + "!N";
        }
        return t;
    }

    /** major step and minor step in seconds */
    private static final double[][] TIME_STEPS = {
        { 0.001, 0.0002 }, { 0.002, 0.0005 }, { 0.005, 0.001 }, { 0.01, 0.002 }, { 0.02, 0.005 },
        { 0.05, 0.01 }, { 0.1, 0.02 }, { 0.2, 0.05 }, { 0.5, 0.1 }, { 1, 0.2 }, { 2, 0.5 }, { 5, 1 },
        { 10, 2 }, { 15, 5 }, { 30, 10 }, { 60, 10 }, { 120, 30 }, { 300, 60 }, { 600, 120 },
        { 900, 300 }, { 1800, 600 }, { 3600, 600 }, { 7200, 1800 }, { 10800, 3600 },
        { 21600, 3600 }, { 43200, 7200 }, { 86400, 21600 }, { 172800, 86400 }, { 432000, 86400 },
        { 864000, 172800 }, { 1728000, 432000 } };

    private static Ticks timeTicks(double min, double max, Units units, int nMax) {
        Ticks t = new Ticks();
        double spanSec = convert(max, units, Units.us2000) / 1e6 - convert(min, units, Units.us2000) / 1e6;
        if (!(spanSec > 0)) return t;
        double raw = spanSec / Math.max(2, nMax);
        LocalDateTime tmin = toDateTime(min, units);
        if (raw > TIME_STEPS[TIME_STEPS.length - 1][0]) {
            // months or years
            int months = 1;
            for (int m : new int[] { 1, 2, 3, 6, 12, 24, 60, 120, 240, 600, 1200 }) {
                months = m;
                if (m * 30.4 * 86400 >= raw) break;
            }
            LocalDateTime c = LocalDateTime.of(tmin.getYear(), tmin.getMonthValue(), 1, 0, 0);
            List<Double> major = new ArrayList<>();
            for (; major.size() < 1000; c = c.plusMonths(1)) {
                double v = fromDateTime(c, units);
                if (v > max) break;
                int index = c.getYear() * 12 + c.getMonthValue() - 1;
                if (v >= min && index % months == 0) major.add(v);
            }
            t.major = major.stream().mapToDouble(Double::doubleValue).toArray();
            t.minor = t.major;
            String pattern = months >= 12 ? "yyyy" : "yyyy-MM";
            t.labels = new String[t.major.length];
            t.second = new String[t.major.length];
            for (int i = 0; i < t.major.length; i++) {
                t.labels[i] = toDateTime(t.major[i], units).format(DateTimeFormatter.ofPattern(pattern));
            }
            return t;
        }
        double step = 0, minorStep = 0;
        for (double[] s : TIME_STEPS) {
            step = s[0];
            minorStep = s[1];
            if (step >= raw) break;
        }
        double t0 = convert(min, units, Units.us2000) / 1e6, t1 = t0 + spanSec;
        double[] major = range(t0, t1, step), minor = range(t0, t1, minorStep);
        t.major = new double[major.length];
        t.minor = new double[minor.length];
        for (int i = 0; i < major.length; i++) t.major[i] = convert(major[i] * 1e6, Units.us2000, units);
        for (int i = 0; i < minor.length; i++) t.minor[i] = convert(minor[i] * 1e6, Units.us2000, units);
        String pattern = step >= 86400 ? "yyyy-MM-dd" : step >= 60 ? "HH:mm" : step >= 1 ? "HH:mm:ss" : "HH:mm:ss.SSS";
        t.labels = new String[major.length];
        t.second = new String[major.length];
        String lastDay = null;
        for (int i = 0; i < major.length; i++) {
            LocalDateTime d = toDateTime(t.major[i], units);
            t.labels[i] = d.format(DateTimeFormatter.ofPattern(pattern));
            String day = d.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            if (step < 86400 && !day.equals(lastDay)) t.second[i] = day;
            lastDay = day;
        }
        return t;
    }

    // ---- granny text: !E/!U superscript, !D/!B subscript, !N normal, !! a '!' ------------------

    /** draws s with its left end at x, baseline y; returns its width */
    static float drawGranny(Graphics2D g, String s, float x, float y, boolean draw) {
        Font base = g.getFont();
        Font small = base.deriveFont(base.getSize2D() * 0.62f);
        float em = base.getSize2D();
        float dy = 0;
        Font font = base;
        StringBuilder run = new StringBuilder();
        float cx = x;
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : 0;
            if (i == s.length() || (c == '!' && i + 1 < s.length())) {
                if (run.length() > 0) {
                    g.setFont(font);
                    if (draw) g.drawString(run.toString(), cx, y + dy);
                    cx += g.getFontMetrics().stringWidth(run.toString());
                    run.setLength(0);
                }
                if (i == s.length()) break;
                char code = Character.toUpperCase(s.charAt(++i));
                // Only the codes E, U, D, B, N and ! take effect here. Any other code, such as !C,
                // is consumed and ignored in this stub, whereas the das library's granny text
                // starts a new line at !C.
                if (code == 'E' || code == 'U') {
                    font = small;
                    dy = -0.45f * em;
                } else if (code == 'D' || code == 'B') {
                    font = small;
                    dy = 0.25f * em;
                } else if (code == 'N') {
                    font = base;
                    dy = 0;
                } else if (code == '!') {
                    run.append('!');
                }
            } else {
                run.append(c);
            }
        }
        g.setFont(base);
        return cx - x;
    }

    static float grannyWidth(Graphics2D g, String s) {
        return drawGranny(g, s, 0, 0, false);
    }

    // ---- quick look --------------------------------------------------------------------------

    /** shows the data set in a plot of its own window (prints it when there is no display) */
    public static void visualize(DataSet ds) {
        if (DasApplication.getDefaultApplication().isHeadless()) {
            System.out.println(ds);
            return;
        }
        DatumRange xRange = DataSetUtil.xRange(ds);
        DasCanvas canvas = new DasCanvas(640, 480);
        Renderer r;
        DatumRange yRange;
        if (ds instanceof TableDataSet) {
            TableDataSet tds = (TableDataSet) ds;
            double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
            for (int t = 0; t < tds.tableCount(); t++) {
                for (int j = 0; j < tds.getYLength(t); j++) {
                    double y = tds.getYTagDouble(t, j, tds.getYUnits());
                    lo = Math.min(lo, y);
                    hi = Math.max(hi, y);
                }
            }
            yRange = range(lo, hi, tds.getYUnits());
            double[] z = minMax(ds);
            r = new SpectrogramRenderer(null, new DasColorBar(tds.getZUnits().createDatum(z[0]),
                    tds.getZUnits().createDatum(z[1]), false));
        } else {
            double[] y = minMax(ds);
            yRange = range(y[0], y[1], ds.getYUnits());
            r = new SymbolLineRenderer();
        }
        DasPlot plot = new DasPlot(new DasAxis(xRange, DasAxis.HORIZONTAL), new DasAxis(yRange, DasAxis.VERTICAL));
        plot.addRenderer(r);
        canvas.add(plot, DasRow.create(canvas), DasColumn.create(canvas));
        r.setDataSet(ds);
        JFrame frame = new JFrame("visualize");
        frame.getContentPane().add(canvas);
        frame.pack();
        frame.setVisible(true);
    }

    private static DatumRange range(double lo, double hi, Units u) {
        if (!(hi > lo)) {
            lo = lo - 1;
            hi = lo + 2;
        }
        return new DatumRange(u.createDatum(lo), u.createDatum(hi));
    }

    /** smallest and largest value (y of a vector, z of a table), fill skipped */
    static double[] minMax(DataSet ds) {
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        if (ds instanceof TableDataSet) {
            TableDataSet tds = (TableDataSet) ds;
            Units u = tds.getZUnits();
            for (int t = 0; t < tds.tableCount(); t++) {
                for (int i = tds.tableStart(t); i < tds.tableEnd(t); i++) {
                    for (int j = 0; j < tds.getYLength(t); j++) {
                        double z = tds.getDouble(i, j, u);
                        if (u.isFill(z)) continue;
                        lo = Math.min(lo, z);
                        hi = Math.max(hi, z);
                    }
                }
            }
        } else if (ds instanceof VectorDataSet) {
            VectorDataSet vds = (VectorDataSet) ds;
            Units u = vds.getYUnits();
            for (int i = 0; i < vds.getXLength(); i++) {
                double y = vds.getDouble(i, u);
                if (u.isFill(y)) continue;
                lo = Math.min(lo, y);
                hi = Math.max(hi, y);
            }
        }
        return new double[] { lo, hi };
    }
}
