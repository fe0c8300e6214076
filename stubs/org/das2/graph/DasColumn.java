/* Stand-in for the das library: a horizontal extent of the canvas (left to right). */
package org.das2.graph;

public class DasColumn extends DasDevicePosition {

    /** canvas or parent column (the other null); normalised, em and point offsets of left and right */
    public DasColumn(DasCanvas canvas, DasColumn parent, double nMin, double nMax,
            double emMin, double emMax, double ptMin, double ptMax) {
        super(canvas, parent, nMin, nMax, emMin, emMax, ptMin, ptMax);
    }

    protected int getCanvasSize(DasCanvas canvas) {
        return canvas.getWidth() > 0 ? canvas.getWidth() : canvas.getPreferredSize().width;
    }

    /** a column placed relative to this one: 0 is this column's left, 1 its right */
    public DasColumn createAttachedColumn(double min, double max) {
        return new DasColumn(null, this, min, max, 0, 0, 0, 0);
    }

    /** the whole canvas width, less room for the axis labels */
    public static DasColumn create(DasCanvas canvas) {
        return new DasColumn(canvas, null, 0, 1, 7, -3, 0, 0);
    }
}
