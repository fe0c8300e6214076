/* Stand-in for the das library: draws a vector data set as points, joined by lines if asked. */
package org.das2.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Units;
import org.das2.util.monitor.ProgressMonitor;

/** Points (Psym.DOTS, symSize pixels) joined by a line (PsymConnector.SOLID); fill is skipped. */
public class SymbolLineRenderer extends Renderer {

    private Color color = Color.BLACK;
    private float lineWidth = 1.f;
    private Psym psym = Psym.DOTS;
    private PsymConnector psymConnector = PsymConnector.SOLID;
    private double symSize = 2.;

    public SymbolLineRenderer() {
        super();
    }

    public SymbolLineRenderer(DataSetDescriptor dsd) {
        super(dsd);
    }

    public void render(Graphics g1, DasAxis xAxis, DasAxis yAxis, ProgressMonitor mon) {
        Graphics2D g = (Graphics2D) g1;
        DataSet d = getDataSet();
        if (!(d instanceof VectorDataSet)) {
            renderException(g, xAxis, yAxis);
            return;
        }
        VectorDataSet ds = (VectorDataSet) d;
        Units xu = ds.getXUnits(), yu = ds.getYUnits();
        g.setColor(color);
        g.setStroke(new BasicStroke(lineWidth));
        double size = Math.max(1, symSize);
        double lastX = 0, lastY = 0;
        boolean haveLast = false;
        for (int i = 0; i < ds.getXLength(); i++) {
            double y = ds.getDouble(i, yu);
            if (yu.isFill(y)) {
                haveLast = false;
                continue;
            }
            double px = xAxis.transform(ds.getXTagDouble(i, xu), xu);
            double py = yAxis.transform(y, yu);
            // Only PsymConnector.SOLID is drawn here, whereas the das library also draws the other
            // connector line styles, which this stub leaves out.
            if (psymConnector == PsymConnector.SOLID && haveLast) {
                g.draw(new Line2D.Double(lastX, lastY, px, py));
            }
            // Only Psym.DOTS gets a mark here, whereas the das library draws the shape of each
            // other Psym, which this stub leaves out.
            if (psym == Psym.DOTS) {
                g.fill(new Rectangle2D.Double(px - size / 2, py - size / 2, size, size));
            }
            lastX = px;
            lastY = py;
            haveLast = true;
        }
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        refresh();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        refresh();
    }

    public Psym getPsym() {
        return psym;
    }

    public void setPsym(Psym psym) {
        this.psym = psym;
        refresh();
    }

    public PsymConnector getPsymConnector() {
        return psymConnector;
    }

    public void setPsymConnector(PsymConnector psymConnector) {
        this.psymConnector = psymConnector;
        refresh();
    }

    public double getSymSize() {
        return symSize;
    }

    public void setSymSize(double symSize) {
        this.symSize = symSize;
        refresh();
    }
}
