/* Stand-in for the das library: small helpers for building das windows. */
package org.das2.components;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.das2.graph.DasCanvas;

public class ComponentsUtil {

    /** a new canvas in a (not yet visible) dialog owned by the window of the given component */
    public static DasCanvas createPopupCanvas(Component parent, String title, int width, int height) {
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        JDialog dialog = new JDialog(owner, title);
        DasCanvas canvas = new DasCanvas(width, height);
        dialog.getContentPane().add(canvas);
        dialog.pack();
        return canvas;
    }
}
