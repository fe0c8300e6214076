/* Stand-in for the das library: a vertical extent of the canvas (top to bottom). */
package org.das2.graph;

public class DasRow extends DasDevicePosition {

    /** canvas or parent row (the other null); normalised, em and point offsets of top and bottom */
    public DasRow(DasCanvas canvas, DasRow parent, double nMin, double nMax,
            double emMin, double emMax, double ptMin, double ptMax) {
        super(canvas, parent, nMin, nMax, emMin, emMax, ptMin, ptMax);
    }

    protected int getCanvasSize(DasCanvas canvas) {
        return canvas.getHeight() > 0 ? canvas.getHeight() : canvas.getPreferredSize().height;
    }

    /** a row placed relative to this one: 0 is this row's top, 1 its bottom */
    public DasRow createAttachedRow(double min, double max) {
        return new DasRow(null, this, min, max, 0, 0, 0, 0);
    }

    /** the whole canvas height, less room for a title and tick labels */
    public static DasRow create(DasCanvas canvas) {
        return new DasRow(canvas, null, 0, 1, 2, -3, 0, 0);
    }

    /** row i of n equal rows */
    public static DasRow create(DasCanvas canvas, int i, int n) {
        return new DasRow(canvas, null, (double) i / n, (double) (i + 1) / n, 0.5, -0.5, 0, 0);
    }
}
