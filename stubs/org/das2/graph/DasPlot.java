/* Stand-in for the das library: a plot area with two axes, its renderers, grid and title. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

import org.das2.DasApplication;
import org.das2.dataset.DataSet;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.DatumRange;
import org.das2.datum.Units;
import org.das2.event.BoxZoomMouseModule;
import org.das2.event.CrosshairMouseModule;
import org.das2.event.MouseModule;
import org.das2.util.DasExceptionHandler;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Draws a white area in its row and column, the grid, each active renderer (in canvas
 * coordinates) and the title above.  Its axes go onto the canvas with it, in the plot's row and
 * column unless they have their own.  A new x range makes every renderer load again.
 */
public class DasPlot extends DasCanvasComponent {

    private final DasAxis xAxis;
    private final DasAxis yAxis;
    private final List<Renderer> renderers = new CopyOnWriteArrayList<>();
    private String title = "";
    private boolean drawGrid = false;
    private boolean drawMinorGrid = false;

    public DasPlot(DasAxis xAxis, DasAxis yAxis) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        xAxis.getDataRange().addPropertyChangeListener("range", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                for (Renderer r : renderers) r.update();
                repaint();
            }
        });
        PropertyChangeListener repaint = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                repaint();
            }
        };
        xAxis.getDataRange().addPropertyChangeListener("log", repaint);
        yAxis.getDataRange().addPropertyChangeListener(repaint);
        mouseAdapter.addMouseModule(new BoxZoomMouseModule(this));
        mouseAdapter.addMouseModule(new CrosshairMouseModule(this));
    }

    public static DasPlot createPlot(DatumRange xRange, DatumRange yRange) {
        return new DasPlot(new DasAxis(xRange, DasAxis.HORIZONTAL), new DasAxis(yRange, DasAxis.VERTICAL));
    }

    public DasAxis getXAxis() {
        return xAxis;
    }

    public DasAxis getYAxis() {
        return yAxis;
    }

    protected void installComponent() {
        installAxis(xAxis);
        installAxis(yAxis);
        for (Renderer r : renderers) r.installRenderer();
    }

    private void installAxis(DasAxis axis) {
        if (axis.getCanvas() == null) {
            getCanvas().add(axis, axis.getRow() != null ? axis.getRow() : getRow(),
                    axis.getColumn() != null ? axis.getColumn() : getColumn());
        }
    }

    // ---- renderers ---------------------------------------------------------------------------

    public void addRenderer(Renderer r) {
        renderers.add(r);
        r.setParent(this);
        if (getCanvas() != null) r.installRenderer();
        r.update();
        repaint();
    }

    public void removeRenderer(Renderer r) {
        renderers.remove(r);
        repaint();
    }

    public Renderer getRenderer(int i) {
        return renderers.get(i);
    }

    public Renderer[] getRenderers() {
        return renderers.toArray(new Renderer[0]);
    }

    public void addMouseModule(MouseModule module) {
        mouseAdapter.addMouseModule(module);
    }

    // ---- properties --------------------------------------------------------------------------

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title == null ? "" : title;
        firePropertyChange("title", old, this.title);
        repaint();
    }

    public boolean isDrawGrid() {
        return drawGrid;
    }

    public void setDrawGrid(boolean drawGrid) {
        boolean old = this.drawGrid;
        this.drawGrid = drawGrid;
        firePropertyChange("drawGrid", old, drawGrid);
        repaint();
    }

    public boolean isDrawMinorGrid() {
        return drawMinorGrid;
    }

    public void setDrawMinorGrid(boolean drawMinorGrid) {
        boolean old = this.drawMinorGrid;
        this.drawMinorGrid = drawMinorGrid;
        firePropertyChange("drawMinorGrid", old, drawMinorGrid);
        repaint();
    }

    /** asks for a file and writes the data of each renderer into it as text */
    public final Action DUMP_TO_FILE_ACTION = new AbstractAction("Dump Data Set to File...") {
        public void actionPerformed(ActionEvent e) {
            if (DasApplication.getDefaultApplication().isHeadless()) return;
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(DasPlot.this) != JFileChooser.APPROVE_OPTION) return;
            try {
                dumpToFile(chooser.getSelectedFile());
            } catch (IOException ex) {
                DasExceptionHandler.handle(ex);
            }
        }
    };

    private void dumpToFile(File file) throws IOException {
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            for (Renderer r : renderers) {
                DataSet ds = r.getDataSet();
                if (ds == null) continue;
                Units xu = ds.getXUnits();
                for (int i = 0; i < ds.getXLength(); i++) {
                    StringBuilder line = new StringBuilder(ds.getXTagDatum(i).toString());
                    if (ds instanceof VectorDataSet) {
                        line.append(' ').append(((VectorDataSet) ds).getDouble(i, ds.getYUnits()));
                    } else if (ds instanceof TableDataSet) {
                        TableDataSet tds = (TableDataSet) ds;
                        for (int j = 0; j < tds.getYLength(tds.tableOfIndex(i)); j++) {
                            line.append(' ').append(tds.getDouble(i, j, tds.getZUnits()));
                        }
                    }
                    out.println(line);
                }
                out.println();
            }
        }
    }

    // ---- drawing -----------------------------------------------------------------------------

    protected Rectangle getLayoutBounds() {
        DasRow row = getRow();
        DasColumn col = getColumn();
        int titleSpace = 2 * getEmSize();
        return new Rectangle(col.getDMinimum(), row.getDMinimum() - titleSpace, col.getWidth() + 1, row.getWidth() + titleSpace + 1);
    }

    /** the data area in canvas coordinates */
    Rectangle getPlotArea() {
        return new Rectangle(getColumn().getDMinimum(), getRow().getDMinimum(), getColumn().getWidth(), getRow().getWidth());
    }

    protected void paintCanvas(Graphics2D g) {
        Rectangle area = getPlotArea();
        g.setColor(Color.WHITE);
        g.fill(area);
        if (drawMinorGrid) paintGrid(g, area, true, new Color(235, 235, 235));
        if (drawGrid) paintGrid(g, area, false, new Color(200, 200, 200));
        Shape clip = g.getClip();
        g.clip(area);
        for (Renderer r : renderers) {
            if (!r.isActive()) continue;
            Graphics2D g2 = (Graphics2D) g.create();
            r.render(g2, xAxis, yAxis, ProgressMonitor.NULL);
            g2.dispose();
        }
        g.setClip(clip);
        g.setColor(Color.BLACK);
        g.setFont(getFont());
        g.draw(area);
        if (title.length() > 0) {
            float w = GraphUtil.grannyWidth(g, title);
            GraphUtil.drawGranny(g, title, area.x + area.width / 2f - w / 2, area.y - getEmSize() * 0.6f, true);
        }
    }

    private void paintGrid(Graphics2D g, Rectangle area, boolean minor, Color color) {
        g.setColor(color);
        GraphUtil.Ticks xt = xAxis.getTicks(), yt = yAxis.getTicks();
        for (double v : minor ? xt.minor : xt.major) {
            int x = (int) Math.round(xAxis.transform(v, xAxis.getUnits()));
            g.drawLine(x, area.y, x, area.y + area.height);
        }
        for (double v : minor ? yt.minor : yt.major) {
            int y = (int) Math.round(yAxis.transform(v, yAxis.getUnits()));
            g.drawLine(area.x, y, area.x + area.width, y);
        }
    }
}
