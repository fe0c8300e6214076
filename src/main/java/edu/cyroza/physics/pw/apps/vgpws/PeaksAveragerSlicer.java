/*
 * createAverager builds the slicer with the two axes of its own plot. Each dataRangeSelected reads
 * the stacked histogram renderer's current table, and for each channel sums the non-fill values
 * and keeps the largest peak over the x tags inside the dragged range. It builds two vector data
 * sets over the channels' y tags, hands them to the two renderers and shows the popup. The popup
 * is created on the first selection and reused after that.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import java.awt.Color;

import javax.swing.JFrame;

import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.DatumRange;
import org.das2.datum.Units;
import org.das2.event.DataRangeSelectionEvent;
import org.das2.event.DataRangeSelectionListener;
import org.das2.graph.DasAxis;
import org.das2.graph.DasCanvas;
import org.das2.graph.DasColumn;
import org.das2.graph.DasPlot;
import org.das2.graph.DasRow;
import org.das2.graph.StackedHistogramRenderer;
import org.das2.graph.SymbolLineRenderer;

/**
 * Pops up the spectrum averaged over a dragged time range of the stacked histogram, with the
 * peak of each channel over the range (its "peaks" plane when the data was rebinned) drawn in
 * gray behind it.
 */
public class PeaksAveragerSlicer implements DataRangeSelectionListener {

    private StackedHistogramRenderer rend;
    private DasPlot plot;
    private SymbolLineRenderer averageRenderer;
    private SymbolLineRenderer peaksRenderer;
    private JFrame popup;

    /**
     * The peaks renderer is added before the average renderer.
     */
    private PeaksAveragerSlicer(DasAxis xAxis, DasAxis yAxis, StackedHistogramRenderer rend) {
        this.rend = rend;
        plot = new DasPlot(xAxis, yAxis);
        // No descriptor: both renderers get their data sets directly in dataRangeSelected.
        peaksRenderer = new SymbolLineRenderer((DataSetDescriptor) null);
        peaksRenderer.setColor(Color.GRAY);
        averageRenderer = new SymbolLineRenderer((DataSetDescriptor) null);
        plot.addRenderer(peaksRenderer);
        plot.addRenderer(averageRenderer);
    }

    /**
     * @param plot the stacked histogram's plot
     * @param yAxisForSlice horizontal axis of the slice, the channel frequencies
     * @param zAxisForSlice vertical axis of the slice, the amplitudes
     */
    public static PeaksAveragerSlicer createAverager(DasPlot plot, DasAxis yAxisForSlice, DasAxis zAxisForSlice, StackedHistogramRenderer rend) {
        return new PeaksAveragerSlicer(yAxisForSlice, zAxisForSlice, rend);
    }

    public void dataRangeSelected(DataRangeSelectionEvent e) {
        TableDataSet ds = (TableDataSet) rend.getDataSet();
        // With no data loaded yet, a selection does nothing.
        if (ds == null) return;
        DatumRange range = e.getDatumRange();
        // Null when the table has no "peaks" plane, in which case each value is its own peak.
        TableDataSet peaks = (TableDataSet) ds.getPlanarView("peaks");
        Units zunits = ds.getZUnits();
        // The channel count and y tags are read from table 0.
        int ny = ds.getYLength(0);
        double[] sum = new double[ny];
        int[] n = new int[ny];
        double[] max = new double[ny];
        // Each max starts as fill, so the first non-fill peak replaces it; for peaks fill, 3, 5 it
        // ends at 5, and a channel with only fill stays fill.
        java.util.Arrays.fill(max, zunits.getFillDouble());
        for (int i = 0; i < ds.getXLength(); i++) {
            if (!range.contains(ds.getXTagDatum(i))) continue;
            for (int j = 0; j < ny; j++) {
                double z = ds.getDouble(i, j, zunits);
                double p = peaks == null ? z : peaks.getDouble(i, j, zunits);
                if (!zunits.isFill(z)) {
                    sum[j] += z;
                    n[j]++;
                }
                if (!zunits.isFill(p) && (zunits.isFill(max[j]) || p > max[j])) max[j] = p;
            }
        }
        Units yunits = ds.getYUnits();
        VectorDataSetBuilder average = new VectorDataSetBuilder(yunits, zunits);
        VectorDataSetBuilder peak = new VectorDataSetBuilder(yunits, zunits);
        for (int j = 0; j < ny; j++) {
            double y = ds.getYTagDouble(0, j, yunits);
            // A channel with no non-fill sample gets fill; for values 2, fill and 4 the sum is 6
            // over n = 2, giving 3.
            average.insertY(y, n[j] == 0 ? zunits.getFillDouble() : sum[j] / n[j]);
            peak.insertY(y, max[j]);
        }
        averageRenderer.setDataSet(average.toVectorDataSet());
        peaksRenderer.setDataSet(peak.toVectorDataSet());
        plot.setTitle("average and peaks " + range);
        // Later selections reuse the same frame and plot, whose renderers were just given the new
        // data.
        if (popup == null) {
            DasCanvas canvas = new DasCanvas(640, 480);
            canvas.add(plot, new DasRow(canvas, null, 0, 1, 2, -3, 0, 0), new DasColumn(canvas, null, 0, 1, 7, -3, 0, 0));
            popup = new JFrame("Vertical Slice Range");
            popup.setContentPane(canvas);
            popup.pack();
        }
        popup.setVisible(true);
    }
}
