/* Stand-in for the das library: a small window shown while the application starts. */
package org.das2.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import org.das2.DasApplication;

public class Splash {

    private static JWindow window;

    public static synchronized void showSplash() {
        if (window != null || DasApplication.getDefaultApplication().isHeadless()) return;
        window = new JWindow();
        JLabel label = new JLabel("das2 loading...", SwingConstants.CENTER);
        label.setFont(new Font("SansSerif", Font.BOLD, 18));
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        window.getContentPane().add(label);
        window.setSize(300, 120);
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }

    public static synchronized void hideSplash() {
        if (window == null) return;
        window.dispose();
        window = null;
    }
}
