/* Stand-in for the das library: draws a table data set as cells coloured by a DasColorBar. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.TableDataSet;
import org.das2.datum.Datum;
import org.das2.datum.Units;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Each x tag gets a column of cells, as wide as the "xTagWidth" property or reaching halfway to
 * its neighbours; each y tag a cell reaching halfway to the next.  Fill is left blank.  The colour
 * bar goes onto the canvas beside the plot when it is not there already.
 */
public class SpectrogramRenderer extends Renderer {

    private final DasColorBar colorBar;

    public SpectrogramRenderer(DataSetDescriptor dsd, DasColorBar colorBar) {
        super(dsd);
        this.colorBar = colorBar;
        colorBar.getDataRange().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                refresh();
            }
        });
    }

    public DasColorBar getColorBar() {
        return colorBar;
    }

    protected void installRenderer() {
        DasPlot plot = getParent();
        if (colorBar.getCanvas() == null && plot.getCanvas() != null) {
            plot.getCanvas().add(colorBar, colorBar.getRow() != null ? colorBar.getRow() : plot.getRow(),
                    colorBar.getColumn() != null ? colorBar.getColumn() : DasColorBar.getColorBarColumn(plot.getColumn()));
        }
    }

    public void render(Graphics g, DasAxis xAxis, DasAxis yAxis, ProgressMonitor mon) {
        DataSet d = getDataSet();
        if (!(d instanceof TableDataSet)) {
            renderException(g, xAxis, yAxis);
            return;
        }
        TableDataSet tds = (TableDataSet) d;
        Units zu = tds.getZUnits();
        double[][] xBins = xBins(tds, xAxis);
        for (int t = 0; t < tds.tableCount(); t++) {
            double[][] yBins = yBins(tds, t, yAxis);
            for (int i = tds.tableStart(t); i < tds.tableEnd(t); i++) {
                int x0 = (int) Math.floor(xBins[0][i]), x1 = (int) Math.ceil(xBins[1][i]);
                for (int j = 0; j < yBins[0].length; j++) {
                    double z = tds.getDouble(i, j, zu);
                    if (zu.isFill(z)) continue;
                    g.setColor(new Color(colorBar.rgbTransform(z, zu)));
                    int y0 = (int) Math.floor(Math.min(yBins[0][j], yBins[1][j]));
                    int y1 = (int) Math.ceil(Math.max(yBins[0][j], yBins[1][j]));
                    g.fillRect(x0, y0, Math.max(1, x1 - x0), Math.max(1, y1 - y0));
                }
            }
        }
    }

    /** left and right pixel of each x tag's column */
    static double[][] xBins(DataSet ds, DasAxis xAxis) {
        int n = ds.getXLength();
        Units xu = ds.getXUnits();
        double[] x = new double[n];
        for (int i = 0; i < n; i++) x[i] = ds.getXTagDouble(i, xu);
        double halfWidth = -1;
        Object w = ds.getProperty("xTagWidth");
        if (w instanceof Datum && n > 0) {
            halfWidth = (ds.getXTagDatum(0).add((Datum) w).doubleValue(xu) - x[0]) / 2;
        }
        double[][] bins = new double[2][n];
        for (int i = 0; i < n; i++) {
            double lo, hi;
            if (halfWidth > 0) {
                lo = x[i] - halfWidth;
                hi = x[i] + halfWidth;
            } else {
                lo = i > 0 ? (x[i - 1] + x[i]) / 2 : (n > 1 ? x[i] - (x[1] - x[0]) / 2 : x[i]);
                hi = i < n - 1 ? (x[i] + x[i + 1]) / 2 : (n > 1 ? x[i] + (x[i] - x[i - 1]) / 2 : x[i]);
            }
            bins[0][i] = xAxis.transform(lo, xu);
            bins[1][i] = xAxis.transform(hi, xu);
        }
        return bins;
    }

    /** pixels of the two edges of each y tag's cell in the table */
    private static double[][] yBins(TableDataSet tds, int table, DasAxis yAxis) {
        Units yu = tds.getYUnits();
        int n = tds.getYLength(table);
        double[] p = new double[n];
        for (int j = 0; j < n; j++) p[j] = yAxis.transform(tds.getYTagDouble(table, j, yu), yu);
        double[][] bins = new double[2][n];
        for (int j = 0; j < n; j++) {
            bins[0][j] = j > 0 ? (p[j - 1] + p[j]) / 2 : (n > 1 ? p[0] - (p[1] - p[0]) / 2 : p[0] - 2);
            bins[1][j] = j < n - 1 ? (p[j] + p[j + 1]) / 2 : (n > 1 ? p[j] + (p[j] - p[j - 1]) / 2 : p[0] + 2);
        }
        return bins;
    }
}
