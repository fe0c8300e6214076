/* Stand-in for the das library: a popup plot of the values of one x column of a table data set. */
package org.das2.components;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.das2.DasApplication;
import org.das2.dataset.DataSet;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Units;
import org.das2.event.DataPointSelectionEvent;
import org.das2.event.DataPointSelectionListener;
import org.das2.graph.DasAxis;
import org.das2.graph.DasCanvas;
import org.das2.graph.DasColumn;
import org.das2.graph.DasPlot;
import org.das2.graph.DasRow;
import org.das2.graph.Renderer;
import org.das2.graph.SpectrogramRenderer;
import org.das2.graph.StackedHistogramRenderer;
import org.das2.graph.SymbolLineRenderer;

/**
 * For the selected x, plots z against y of the renderer's data set (the x tag nearest the
 * selection) on the given horizontal axis; the vertical axis copies the renderer's z axis.
 */
public class VerticalSpectrogramSlicer implements DataPointSelectionListener {

    private final DasPlot parentPlot;
    private final Renderer renderer;
    private final DasPlot slicePlot;
    private final SymbolLineRenderer sliceRenderer = new SymbolLineRenderer();
    private DasCanvas canvas;

    private VerticalSpectrogramSlicer(DasPlot parent, DasAxis xAxis, Renderer renderer) {
        this.parentPlot = parent;
        this.renderer = renderer;
        DasAxis z = renderer instanceof StackedHistogramRenderer ? ((StackedHistogramRenderer) renderer).getZAxis()
                : renderer instanceof SpectrogramRenderer ? ((SpectrogramRenderer) renderer).getColorBar() : null;
        DasAxis yAxis = z == null ? new DasAxis(Units.dimensionless.createDatum(0), Units.dimensionless.createDatum(1), DasAxis.VERTICAL)
                : new DasAxis(z.getDataMinimum(), z.getDataMaximum(), DasAxis.VERTICAL, z.isLog());
        slicePlot = new DasPlot(xAxis, yAxis);
        slicePlot.addRenderer(sliceRenderer);
    }

    public static VerticalSpectrogramSlicer createSlicer(DasPlot plot, DasAxis xAxis, Renderer renderer) {
        return new VerticalSpectrogramSlicer(plot, xAxis, renderer);
    }

    public void DataPointSelected(DataPointSelectionEvent e) {
        DataSet ds = renderer.getDataSet();
        if (!(ds instanceof TableDataSet) || ds.getXLength() == 0) return;
        TableDataSet tds = (TableDataSet) ds;
        Units xu = tds.getXUnits(), yu = tds.getYUnits(), zu = tds.getZUnits();
        double x = e.getX().doubleValue(xu);
        int i = 0;
        for (int k = 1; k < tds.getXLength(); k++) {
            if (Math.abs(tds.getXTagDouble(k, xu) - x) < Math.abs(tds.getXTagDouble(i, xu) - x)) i = k;
        }
        int table = tds.tableOfIndex(i);
        VectorDataSetBuilder builder = new VectorDataSetBuilder(yu, zu);
        for (int j = 0; j < tds.getYLength(table); j++) {
            builder.insertY(tds.getYTagDouble(table, j, yu), tds.getDouble(i, j, zu));
        }
        sliceRenderer.setDataSet(builder.toVectorDataSet());
        slicePlot.setTitle(tds.getXTagDatum(i).toString());
        if (!DasApplication.getDefaultApplication().isHeadless()) showPopup();
    }

    private void showPopup() {
        if (canvas == null) {
            canvas = ComponentsUtil.createPopupCanvas(parentPlot, "Vertical Slice", 640, 360);
            canvas.add(slicePlot, new DasRow(canvas, null, 0, 1, 2, -3, 0, 0), new DasColumn(canvas, null, 0, 1, 7, -3, 0, 0));
        }
        Window w = SwingUtilities.getWindowAncestor(canvas);
        if (!w.isVisible()) w.setVisible(true);
        canvas.repaint();
    }
}
