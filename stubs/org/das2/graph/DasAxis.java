/* Stand-in for the das library: an axis with ticks, labels, time ranges and TCA annotations. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import javax.swing.AbstractAction;

import org.das2.DasException;
import org.das2.components.propertyeditor.PropertyEditor;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.DataSetUtil;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.Units;
import org.das2.event.DataRangeSelectionEvent;
import org.das2.event.DataRangeSelectionListener;
import org.das2.event.TimeRangeSelectionEvent;
import org.das2.event.TimeRangeSelectionListener;
import org.das2.system.DasLogger;
import org.das2.util.DasExceptionHandler;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Draws along the bottom (or top) of its row, or the left (or right) of its column.  The range
 * lives in a DataRange shared with attached axes; the axis refires its changes as "dataMinimum",
 * "dataMaximum" and "log", and tells its TimeRangeSelectionListeners of every new time range.
 * With drawTca on, the values of the TCA data set (from setDataSetDescriptor or setDataPath) are
 * written under the ticks, one line for the data and one for each plane.
 */
public class DasAxis extends DasCanvasComponent implements TimeRangeSelectionListener, DataRangeSelectionListener {

    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int HORIZONTAL = BOTTOM;
    public static final int VERTICAL = LEFT;

    static final int TICK_LENGTH = 6;

    protected final DataRange dataRange;
    private final int orientation;
    private String label = "";
    private boolean tickLabelsVisible = true;
    private boolean animated = true;
    private boolean drawTca = false;
    private String dataPath;
    private DataSetDescriptor tcaDescriptor;
    private volatile VectorDataSet tcaData;
    private volatile int tcaGeneration;
    private final List<TimeRangeSelectionListener> timeRangeListeners = new CopyOnWriteArrayList<>();

    public DasAxis(Datum min, Datum max, int orientation) {
        this(min, max, orientation, false);
    }

    public DasAxis(Datum min, Datum max, int orientation, boolean log) {
        this(new DataRange(min, max, log), orientation);
    }

    public DasAxis(DatumRange range, int orientation) {
        this(range.min(), range.max(), orientation, false);
    }

    protected DasAxis(DataRange dataRange, int orientation) {
        this.dataRange = dataRange;
        this.orientation = orientation;
        dataRange.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String name = e.getPropertyName();
                if (name.equals("minimum")) {
                    firePropertyChange("dataMinimum", e.getOldValue(), e.getNewValue());
                } else if (name.equals("maximum")) {
                    firePropertyChange("dataMaximum", e.getOldValue(), e.getNewValue());
                } else if (name.equals("log")) {
                    firePropertyChange("log", e.getOldValue(), e.getNewValue());
                } else if (name.equals("range")) {
                    rangeChanged();
                }
            }
        });
        mouseAdapter.addMenuItem(new AbstractAction("Properties...") {
            public void actionPerformed(ActionEvent e) {
                showProperties();
            }
        });
        if (isHorizontal()) {
            mouseAdapter.addMenuItem(new AbstractAction("<< Scan previous") {
                public void actionPerformed(ActionEvent e) {
                    scanPrevious();
                }
            });
            mouseAdapter.addMenuItem(new AbstractAction("Scan next >>") {
                public void actionPerformed(ActionEvent e) {
                    scanNext();
                }
            });
        }
    }

    private void rangeChanged() {
        repaint();
        loadTca();
        if (GraphUtil.isTime(getUnits())) {
            TimeRangeSelectionEvent e = new TimeRangeSelectionEvent(this, getDatumRange());
            for (TimeRangeSelectionListener l : timeRangeListeners) {
                l.timeRangeSelected(e);
            }
        }
    }

    // ---- range -------------------------------------------------------------------------------

    public DataRange getDataRange() {
        return dataRange;
    }

    public Units getUnits() {
        return dataRange.getUnits();
    }

    public DatumRange getDatumRange() {
        return dataRange.getDatumRange();
    }

    public DatumRange getRange() {
        return getDatumRange();
    }

    public void setDatumRange(DatumRange range) {
        setDataRange(range.min(), range.max());
    }

    public void setDataRange(Datum min, Datum max) {
        dataRange.setRange(min, max);
    }

    public Datum getDataMinimum() {
        return getDatumRange().min();
    }

    public Datum getDataMaximum() {
        return getDatumRange().max();
    }

    public void setDataMinimum(Datum min) {
        setDataRange(min, getDataMaximum());
    }

    public void setDataMaximum(Datum max) {
        setDataRange(getDataMinimum(), max);
    }

    public boolean isLog() {
        return dataRange.isLog();
    }

    public void setLog(boolean log) {
        dataRange.setLog(log);
        repaint();
    }

    /** moves the range back by its width */
    public void scanPrevious() {
        DatumRange r = getDatumRange();
        Datum width = r.max().subtract(r.min());
        setDataRange(r.min().subtract(width), r.min());
    }

    /** moves the range on by its width */
    public void scanNext() {
        DatumRange r = getDatumRange();
        Datum width = r.max().subtract(r.min());
        setDataRange(r.max(), r.max().add(width));
    }

    public void timeRangeSelected(TimeRangeSelectionEvent e) {
        setDatumRange(e.getRange());
    }

    public void dataRangeSelected(DataRangeSelectionEvent e) {
        setDataRange(e.getMinimum(), e.getMaximum());
    }

    public void addTimeRangeSelectionListener(TimeRangeSelectionListener l) {
        timeRangeListeners.add(l);
    }

    public void removeTimeRangeSelectionListener(TimeRangeSelectionListener l) {
        timeRangeListeners.remove(l);
    }

    /** another axis drawing the same range (they pan and zoom together) */
    public DasAxis createAttachedAxis() {
        return createAttachedAxis(orientation);
    }

    public DasAxis createAttachedAxis(int orientation) {
        return new DasAxis(dataRange, orientation);
    }

    // ---- properties --------------------------------------------------------------------------

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        String old = this.label;
        this.label = label;
        firePropertyChange("label", old, label);
        repaint();
    }

    public boolean isTickLabelsVisible() {
        return tickLabelsVisible;
    }

    public void setTickLabelsVisible(boolean visible) {
        boolean old = tickLabelsVisible;
        tickLabelsVisible = visible;
        firePropertyChange("tickLabelsVisible", old, visible);
        repaint();
    }

    public void setAnimated(boolean animated) {
        // Nothing in this stub reads the flag, so range changes are never animated here, unlike
        // das2, where an animated axis shows a change of range as a short animation.
        this.animated = animated;
    }

    public boolean isHorizontal() {
        return orientation == TOP || orientation == BOTTOM;
    }

    public void showProperties() {
        PropertyEditor.show(this, this);
    }

    // ---- TCA ---------------------------------------------------------------------------------

    public void setDataSetDescriptor(DataSetDescriptor dsd) {
        this.tcaDescriptor = dsd;
        loadTca();
    }

    public DataSetDescriptor getDataSetDescriptor() {
        return tcaDescriptor;
    }

    /** the TCA data set's id, e.g. "http://das2.example/das/das2Server?voyager1/tca/v1ephemJ" */
    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
        try {
            setDataSetDescriptor(dataPath == null || dataPath.equals("") ? null : DataSetDescriptor.create(dataPath));
        } catch (DasException ex) {
            DasExceptionHandler.handle(ex);
        }
    }

    public String getDataPath() {
        return dataPath;
    }

    public boolean isDrawTca() {
        return drawTca;
    }

    public void setDrawTca(boolean drawTca) {
        boolean old = this.drawTca;
        this.drawTca = drawTca;
        firePropertyChange("drawTca", old, drawTca);
        loadTca();
        resize();
    }

    private void loadTca() {
        final int generation = ++tcaGeneration;
        final DataSetDescriptor dsd = tcaDescriptor;
        if (!drawTca || dsd == null) {
            tcaData = null;
            repaint();
            return;
        }
        final DatumRange range = getDatumRange();
        GraphUtil.load(new Runnable() {
            public void run() {
                VectorDataSet ds = null;
                try {
                    DataSet d = dsd.getDataSet(range.min(), range.max(), null, ProgressMonitor.NULL);
                    if (d instanceof VectorDataSet) ds = (VectorDataSet) d;
                } catch (NoDataInIntervalException ex) {
                    // nothing to show
                } catch (DasException | RuntimeException ex) {
                    DasLogger.getLogger().log(Level.WARNING, "TCA data not read: " + ex, ex);
                }
                if (generation == tcaGeneration) {
                    tcaData = ds;
                    resize();
                    repaint();
                }
            }
        });
    }

    private int tcaLines() {
        VectorDataSet ds = tcaData;
        return drawTca && ds != null ? 1 + DataSetUtil.getPlaneIds(ds).length : 0;
    }

    // ---- coordinates -------------------------------------------------------------------------

    /** position of the value between the ends: 0 at the minimum, 1 at the maximum */
    double normalize(double value, Units units) {
        double v = GraphUtil.convert(value, units, getUnits());
        double min = dataRange.getMin(), max = dataRange.getMax();
        if (isLog()) {
            return (Math.log10(v) - Math.log10(min)) / (Math.log10(max) - Math.log10(min));
        }
        return (v - min) / (max - min);
    }

    private double denormalize(double f) {
        double min = dataRange.getMin(), max = dataRange.getMax();
        if (isLog()) {
            return Math.pow(10, Math.log10(min) + f * (Math.log10(max) - Math.log10(min)));
        }
        return min + f * (max - min);
    }

    /** the canvas pixel of the value */
    public double transform(double value, Units units) {
        return fromNormal(normalize(value, units));
    }

    public double transform(Datum d) {
        return transform(d.doubleValue(d.getUnits()), d.getUnits());
    }

    double fromNormal(double f) {
        if (isHorizontal()) {
            DasColumn c = getColumn();
            return c == null ? f : c.getDMinimum() + f * (c.getDMaximum() - c.getDMinimum());
        }
        DasRow r = getRow();
        return r == null ? f : r.getDMaximum() - f * (r.getDMaximum() - r.getDMinimum());
    }

    double toNormal(double pixel) {
        if (isHorizontal()) {
            DasColumn c = getColumn();
            return c == null ? pixel : (pixel - c.getDMinimum()) / (c.getDMaximum() - c.getDMinimum());
        }
        DasRow r = getRow();
        return r == null ? pixel : (r.getDMaximum() - pixel) / (r.getDMaximum() - r.getDMinimum());
    }

    /** the value at the canvas pixel */
    public Datum invTransform(double pixel) {
        return getUnits().createDatum(denormalize(toNormal(pixel)));
    }

    /** the ticks for the axis's present length */
    GraphUtil.Ticks getTicks() {
        int length = isHorizontal()
                ? (getColumn() == null ? 400 : getColumn().getWidth())
                : (getRow() == null ? 300 : getRow().getWidth());
        int spacing = isHorizontal() ? (GraphUtil.isTime(getUnits()) ? 90 : 70) : 40;
        return GraphUtil.ticks(dataRange.getMin(), dataRange.getMax(), getUnits(), isLog(), Math.max(2, length / spacing));
    }

    // ---- drawing -----------------------------------------------------------------------------

    protected Rectangle getLayoutBounds() {
        int em = getEmSize();
        DasRow row = getRow();
        DasColumn col = getColumn();
        switch (orientation) {
            case TOP:
                return new Rectangle(col.getDMinimum() - 6 * em, row.getDMinimum() - TICK_LENGTH - 4 * em,
                        col.getWidth() + 12 * em, TICK_LENGTH + 4 * em + 1);
            case LEFT:
                return new Rectangle(col.getDMinimum() - 10 * em, row.getDMinimum() - em, 10 * em + 1, row.getWidth() + 2 * em);
            case RIGHT:
                return new Rectangle(col.getDMaximum(), row.getDMinimum() - em, 10 * em, row.getWidth() + 2 * em);
            default:
                return new Rectangle(col.getDMinimum() - 6 * em, row.getDMaximum(), col.getWidth() + 12 * em,
                        TICK_LENGTH + (4 + tcaLines()) * em);
        }
    }

    /** the label of a major tick */
    protected String tickLabel(GraphUtil.Ticks ticks, int i) {
        return ticks.labels[i];
    }

    protected void paintCanvas(Graphics2D g) {
        g.setColor(Color.BLACK);
        g.setFont(getFont());
        GraphUtil.Ticks ticks = getTicks();
        int em = getEmSize();
        DasRow row = getRow();
        DasColumn col = getColumn();
        Units u = getUnits();
        if (isHorizontal()) {
            int dir = orientation == TOP ? -1 : 1;
            int y = orientation == TOP ? row.getDMinimum() : row.getDMaximum();
            g.drawLine(col.getDMinimum(), y, col.getDMaximum(), y);
            for (double v : ticks.minor) {
                int x = (int) Math.round(transform(v, u));
                g.drawLine(x, y, x, y + dir * TICK_LENGTH / 2);
            }
            boolean second = false;
            for (int i = 0; i < ticks.major.length; i++) {
                int x = (int) Math.round(transform(ticks.major[i], u));
                g.drawLine(x, y, x, y + dir * TICK_LENGTH);
                if (!tickLabelsVisible) continue;
                String s = tickLabel(ticks, i);
                float w = GraphUtil.grannyWidth(g, s);
                int base = orientation == TOP ? y - TICK_LENGTH - 3 : y + TICK_LENGTH + em;
                GraphUtil.drawGranny(g, s, x - w / 2, base, true);
                if (ticks.second[i] != null) {
                    second = true;
                    w = GraphUtil.grannyWidth(g, ticks.second[i]);
                    GraphUtil.drawGranny(g, ticks.second[i], x - w / 2, base + dir * em, true);
                }
            }
            int lines = tickLabelsVisible ? (second ? 2 : 1) : 0;
            if (orientation == BOTTOM && tickLabelsVisible) {
                lines += paintTca(g, ticks, y + TICK_LENGTH + lines * em, em);
            }
            if (label.length() > 0) {
                float w = GraphUtil.grannyWidth(g, label);
                int base = orientation == TOP ? y - TICK_LENGTH - 3 - lines * em : y + TICK_LENGTH + (lines + 1) * em + 3;
                GraphUtil.drawGranny(g, label, (col.getDMinimum() + col.getDMaximum()) / 2f - w / 2, base, true);
            }
        } else {
            int dir = orientation == RIGHT ? 1 : -1;
            int x = orientation == RIGHT ? col.getDMaximum() : col.getDMinimum();
            g.drawLine(x, row.getDMinimum(), x, row.getDMaximum());
            for (double v : ticks.minor) {
                int y = (int) Math.round(transform(v, u));
                g.drawLine(x, y, x + dir * TICK_LENGTH / 2, y);
            }
            float widest = 0;
            for (int i = 0; i < ticks.major.length; i++) {
                int y = (int) Math.round(transform(ticks.major[i], u));
                g.drawLine(x, y, x + dir * TICK_LENGTH, y);
                if (!tickLabelsVisible) continue;
                String s = tickLabel(ticks, i);
                float w = GraphUtil.grannyWidth(g, s);
                widest = Math.max(widest, w);
                float left = orientation == RIGHT ? x + TICK_LENGTH + 3 : x - TICK_LENGTH - 3 - w;
                GraphUtil.drawGranny(g, s, left, y + em / 3f, true);
            }
            if (label.length() > 0) {
                float w = GraphUtil.grannyWidth(g, label);
                Graphics2D g2 = (Graphics2D) g.create();
                float offset = TICK_LENGTH + 3 + widest + em * 0.5f;
                int mid = row.getDMiddle();
                if (orientation == RIGHT) {
                    g2.translate(x + offset, mid - w / 2);
                    g2.rotate(Math.PI / 2);
                } else {
                    g2.translate(x - offset, mid + w / 2);
                    g2.rotate(-Math.PI / 2);
                }
                GraphUtil.drawGranny(g2, label, 0, 0, true);
                g2.dispose();
            }
        }
    }

    /** writes the TCA values under the ticks; returns the number of lines written */
    private int paintTca(Graphics2D g, GraphUtil.Ticks ticks, int top, int em) {
        VectorDataSet ds = tcaData;
        if (!drawTca || ds == null || ds.getXLength() == 0) return 0;
        String[] planes = DataSetUtil.getPlaneIds(ds);
        int left = getColumn().getDMinimum() - 3 * em;
        for (int k = 0; k <= planes.length; k++) {
            VectorDataSet view = k == 0 ? ds : (VectorDataSet) ds.getPlanarView(planes[k - 1]);
            Object name = view.getProperty("label");
            String s = name != null ? name.toString() : (k == 0 ? "" : planes[k - 1]);
            int base = top + (k + 1) * em;
            GraphUtil.drawGranny(g, s, left - GraphUtil.grannyWidth(g, s), base, true);
            Units yu = view.getYUnits();
            for (double v : ticks.major) {
                int i = nearest(ds, GraphUtil.convert(v, getUnits(), ds.getXUnits()));
                double y = view.getDouble(i, yu);
                if (yu.isFill(y)) continue;
                String t = String.format("%.2f", y);
                int x = (int) Math.round(transform(v, getUnits()));
                g.drawString(t, x - g.getFontMetrics().stringWidth(t) / 2f, base);
            }
        }
        return planes.length + 1;
    }

    private static int nearest(DataSet ds, double x) {
        Units u = ds.getXUnits();
        int best = 0;
        for (int i = 1; i < ds.getXLength(); i++) {
            if (Math.abs(ds.getXTagDouble(i, u) - x) < Math.abs(ds.getXTagDouble(best, u) - x)) best = i;
        }
        return best;
    }
}
