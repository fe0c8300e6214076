/* Stand-in for the das library: reports an error on the console and, with a display, in a dialog. */
package org.das2.util;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.das2.DasApplication;

public class DasExceptionHandler {

    public static void handle(Throwable t) {
        t.printStackTrace();
        if (DasApplication.getDefaultApplication().isHeadless()) return;
        final String msg = t.getMessage() != null ? t.getMessage() : t.toString();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(null, msg, t.getClass().getSimpleName(), JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
