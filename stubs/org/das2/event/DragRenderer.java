/* Stand-in for the das library: draws the feedback of a mouse drag. */
package org.das2.event;

import java.awt.Graphics2D;
import java.awt.Point;

public interface DragRenderer {

    /** p1 where the button went down, p2 where the mouse is; canvas coordinates */
    void renderDrag(Graphics2D g, Point p1, Point p2);
}
