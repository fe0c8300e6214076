/* Stand-in for the das library: one bar chart per channel, stacked along a DasLabelAxis. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Graphics;

import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.TableDataSet;
import org.das2.datum.Units;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Each y tag is a channel drawn in its item band of the label axis: for each x a bar rising from
 * the band's bottom, as high as the z value's place on the z axis.  Peaks (the "peaks" plane) are
 * drawn as gray bars behind (GrayPeaks) or as a line at their height (MaxLines).
 */
public class StackedHistogramRenderer extends Renderer {

    public enum PeaksIndicator {
        MaxLines, GrayPeaks
    }

    private final DasAxis zAxis;
    private final DasLabelAxis yAxis;
    private PeaksIndicator peaksIndicator = PeaksIndicator.MaxLines;
    private boolean sliceRebinnedData = false;

    public StackedHistogramRenderer(DasPlot parent, DataSetDescriptor dsd, DasAxis zAxis, DasLabelAxis yAxis) {
        super(dsd);
        setParent(parent);
        this.zAxis = zAxis;
        this.yAxis = yAxis;
        zAxis.getDataRange().addPropertyChangeListener(e -> refresh());
    }

    public DasAxis getZAxis() {
        return zAxis;
    }

    public PeaksIndicator getPeaksIndicator() {
        return peaksIndicator;
    }

    public void setPeaksIndicator(PeaksIndicator peaksIndicator) {
        this.peaksIndicator = peaksIndicator;
        refresh();
    }

    public boolean isSliceRebinnedData() {
        return sliceRebinnedData;
    }

    public void setSliceRebinnedData(boolean sliceRebinnedData) {
        this.sliceRebinnedData = sliceRebinnedData;
    }

    public void render(Graphics g, DasAxis xAxis, DasAxis yAxis0, ProgressMonitor mon) {
        DataSet d = getDataSet();
        if (!(d instanceof TableDataSet)) {
            renderException(g, xAxis, yAxis0);
            return;
        }
        DasLabelAxis labels = yAxis0 instanceof DasLabelAxis ? (DasLabelAxis) yAxis0 : yAxis;
        TableDataSet tds = (TableDataSet) d;
        DataSet p = tds.getPlanarView("peaks");
        TableDataSet peaks = p instanceof TableDataSet && p != tds ? (TableDataSet) p : null;
        double[][] xBins = SpectrogramRenderer.xBins(tds, xAxis);
        Units yu = tds.getYUnits(), zu = tds.getZUnits();
        for (int t = 0; t < tds.tableCount(); t++) {
            for (int j = 0; j < tds.getYLength(t); j++) {
                double y = tds.getYTagDouble(t, j, yu);
                int index = labels.itemIndex(y, yu);
                int bottom = (int) Math.round(labels.fromNormal((double) index / labels.itemCount()));
                int top = (int) Math.round(labels.fromNormal((double) (index + 1) / labels.itemCount()));
                int height = bottom - top;
                for (int i = tds.tableStart(t); i < tds.tableEnd(t); i++) {
                    int x0 = (int) Math.floor(xBins[0][i]), w = Math.max(1, (int) Math.ceil(xBins[1][i]) - x0);
                    if (peaks != null) {
                        double pk = peaks.getDouble(i, j, peaks.getZUnits());
                        if (!peaks.getZUnits().isFill(pk)) {
                            int h = barHeight(pk, peaks.getZUnits(), height);
                            if (peaksIndicator == PeaksIndicator.GrayPeaks) {
                                g.setColor(Color.LIGHT_GRAY);
                                g.fillRect(x0, bottom - h, w, h);
                            } else {
                                g.setColor(Color.BLACK);
                                g.drawLine(x0, bottom - h, x0 + w - 1, bottom - h);
                            }
                        }
                    }
                    double z = tds.getDouble(i, j, zu);
                    if (zu.isFill(z)) continue;
                    int h = barHeight(z, zu, height);
                    g.setColor(Color.BLACK);
                    g.fillRect(x0, bottom - h, w, h);
                }
            }
        }
    }

    private int barHeight(double z, Units zu, int height) {
        double f = zAxis.normalize(z, zu);
        if (Double.isNaN(f)) return 0;
        return (int) Math.round(Math.max(0, Math.min(1, f)) * height);
    }
}
