/* Stand-in for the das library: a row or column position, normalised plus em and point offsets. */
package org.das2.graph;

/**
 * Device extent along one canvas direction: min = base + minimum*size + emMinimum*em + ptMinimum,
 * where base/size are the canvas (0, canvas size) or, for an attached position, the parent's
 * extent.
 */
public abstract class DasDevicePosition {

    private final DasCanvas canvas;
    private final DasDevicePosition parent;
    private double minimum, maximum, emMinimum, emMaximum, ptMinimum, ptMaximum;

    protected DasDevicePosition(DasCanvas canvas, DasDevicePosition parent, double nMin, double nMax,
            double emMin, double emMax, double ptMin, double ptMax) {
        this.canvas = canvas;
        this.parent = parent;
        this.minimum = nMin;
        this.maximum = nMax;
        this.emMinimum = emMin;
        this.emMaximum = emMax;
        this.ptMinimum = ptMin;
        this.ptMaximum = ptMax;
    }

    /** canvas width for columns, height for rows */
    protected abstract int getCanvasSize(DasCanvas canvas);

    public DasCanvas getCanvas() {
        return canvas != null ? canvas : (parent != null ? parent.getCanvas() : null);
    }

    public DasDevicePosition getParent() {
        return parent;
    }

    private double em() {
        DasCanvas c = getCanvas();
        return c == null ? 12 : c.getFont().getSize2D();
    }

    private double position(double n, double em, double pt) {
        double base, size;
        if (parent != null) {
            base = parent.getDMinimum();
            size = parent.getDMaximum() - base;
        } else {
            DasCanvas c = getCanvas();
            base = 0;
            size = c == null ? 0 : getCanvasSize(c);
        }
        return base + n * size + em * em() + pt;
    }

    public int getDMinimum() {
        return (int) Math.round(position(minimum, emMinimum, ptMinimum));
    }

    public int getDMaximum() {
        return (int) Math.round(position(maximum, emMaximum, ptMaximum));
    }

    public int getDMiddle() {
        return (getDMinimum() + getDMaximum()) / 2;
    }

    public int getWidth() {
        return getDMaximum() - getDMinimum();
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
        changed();
    }

    public void setEmMaximum(double emMaximum) {
        this.emMaximum = emMaximum;
        changed();
    }

    private void changed() {
        DasCanvas c = getCanvas();
        if (c != null) {
            c.revalidate();
            c.repaint();
        }
    }
}
