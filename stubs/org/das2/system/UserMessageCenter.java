/* Stand-in for the das library: tells the user a message without stopping the program. */
package org.das2.system;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.das2.DasApplication;

public class UserMessageCenter {

    private static final UserMessageCenter DEFAULT = new UserMessageCenter();

    public static UserMessageCenter getDefault() {
        return DEFAULT;
    }

    /** on the console, and in a message window when there is a display */
    public void notifyUser(Object source, final String message) {
        System.err.println(message);
        if (DasApplication.getDefaultApplication().isHeadless()) return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(null, message, "Note", JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }
}
