/* Stand-in for the das library: draws one data set in a plot, loading it when the x range changes. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.util.logging.Level;

import org.das2.CancelledOperationException;
import org.das2.DasApplication;
import org.das2.DasException;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.system.DasLogger;
import org.das2.util.monitor.ProgressMonitor;

/**
 * When the plot's x range changes (or a descriptor is set, or the renderer is made active) the
 * renderer asks its DataSetDescriptor.getDataSet for the new range on a loader thread, at the
 * resolution of one pixel, unless a DataLoader was set, which is then asked to update instead.
 * A later request supersedes an earlier one.  render draws in canvas coordinates.
 */
public abstract class Renderer {

    private DasPlot parent;
    private DataSetDescriptor dataSetDescriptor;
    private volatile DataSet dataSet;
    private volatile Exception lastException;
    private volatile int generation;
    private boolean active = true;
    private DataLoader dataLoader;

    protected Renderer(DataSetDescriptor dsd) {
        this.dataSetDescriptor = dsd;
    }

    protected Renderer() {
        this(null);
    }

    public DasPlot getParent() {
        return parent;
    }

    void setParent(DasPlot parent) {
        this.parent = parent;
    }

    public DataSetDescriptor getDataSetDescriptor() {
        return dataSetDescriptor;
    }

    public void setDataSetDescriptor(DataSetDescriptor dsd) {
        this.dataSetDescriptor = dsd;
        update();
        refresh();
    }

    /** a descriptor by its id or URL (see DataSetDescriptor.create); "" or null for none */
    public void setDataSetID(String id) throws DasException {
        setDataSetDescriptor(id == null || id.equals("") ? null : DataSetDescriptor.create(id));
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public void setDataSet(DataSet ds) {
        generation++;
        this.dataSet = ds;
        this.lastException = null;
        if (parent != null) updatePlotImage(parent.getXAxis(), parent.getYAxis(), ProgressMonitor.NULL);
        refresh();
    }

    /** the failure of the last load, or null */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) update();
        refresh();
    }

    public DataLoader getDataLoader() {
        return dataLoader;
    }

    public void setDataSetLoader(DataLoader loader) {
        this.dataLoader = loader;
    }

    /** called when the plot is on its canvas */
    protected void installRenderer() {
    }

    /** draws the data set; g is in canvas coordinates */
    public abstract void render(Graphics g, DasAxis xAxis, DasAxis yAxis, ProgressMonitor mon);

    /** called with the axes when new data arrived, before the plot is drawn again */
    public void updatePlotImage(DasAxis xAxis, DasAxis yAxis, ProgressMonitor mon) {
    }

    void refresh() {
        if (parent != null) parent.repaint();
    }

    /** loads the data for the plot's present x range */
    void update() {
        if (dataLoader != null) {
            dataLoader.update();
            return;
        }
        final DataSetDescriptor dsd = dataSetDescriptor;
        if (dsd == null || parent == null || !active) return;
        final int gen = ++generation;
        final DatumRange range = parent.getXAxis().getDatumRange();
        int width = parent.getColumn() == null ? 0 : parent.getColumn().getWidth();
        final Datum resolution = width > 0 ? range.max().subtract(range.min()).divide(width) : null;
        final ProgressMonitor mon = DasApplication.getDefaultApplication().getMonitorFactory()
                .getMonitor(parent, "Loading data set", String.valueOf(dsd));
        GraphUtil.load(new Runnable() {
            public void run() {
                if (gen != generation) return;
                DataSet ds = null;
                Exception failure = null;
                try {
                    ds = dsd.getDataSet(range.min(), range.max(), resolution, mon);
                } catch (CancelledOperationException ex) {
                    return;
                } catch (NoDataInIntervalException ex) {
                    failure = ex;
                } catch (DasException | RuntimeException ex) {
                    failure = ex;
                    DasLogger.getLogger().log(Level.WARNING, "data set not read: " + ex, ex);
                } finally {
                    mon.finished();
                }
                if (gen != generation) return;
                dataSet = ds;
                lastException = failure;
                if (ds != null) updatePlotImage(parent.getXAxis(), parent.getYAxis(), mon);
                refresh();
            }
        });
    }

    /** writes the last failure (e.g. "no data in interval") in the middle of the plot */
    protected void renderException(Graphics g, DasAxis xAxis, DasAxis yAxis) {
        Exception ex = lastException;
        if (ex == null) return;
        String msg = ex instanceof NoDataInIntervalException ? "no data in interval"
                : ex.getMessage() != null ? ex.getMessage() : ex.toString();
        g.setColor(Color.DARK_GRAY);
        g.drawString(msg, parent.getColumn().getDMiddle() - g.getFontMetrics().stringWidth(msg) / 2, parent.getRow().getDMiddle());
    }
}
