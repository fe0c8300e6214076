/* Stand-in for the das library: the application context (headless or applet, main frame, monitors, logs). */
package org.das2;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.logging.Logger;

import javax.swing.JFrame;

import org.das2.components.DasProgressPanel;
import org.das2.system.DasLogger;
import org.das2.util.monitor.NullProgressMonitor;
import org.das2.util.monitor.ProgressMonitor;

public class DasApplication {

    public static final String DATA_TRANSFER_LOG = DasLogger.DATA_TRANSFER_LOG;

    private static final DasApplication DEFAULT = new DasApplication();

    private boolean headless = GraphicsEnvironment.isHeadless();
    private boolean applet = false;

    /** makes the monitors that show the progress of loads */
    public class MonitorFactory {

        /** a progress panel in its own window, or a silent monitor when headless */
        public ProgressMonitor getMonitor(Component parent, String label, String description) {
            if (isHeadless()) return new NullProgressMonitor();
            DasProgressPanel panel = DasProgressPanel.createFramed(label);
            panel.setProgressMessage(description);
            return panel;
        }
    }

    private final MonitorFactory monitorFactory = new MonitorFactory();

    private DasApplication() {
    }

    public static DasApplication getDefaultApplication() {
        return DEFAULT;
    }

    /** true when a display can be used */
    public static boolean isHeadAvailable() {
        return !GraphicsEnvironment.isHeadless();
    }

    public boolean isHeadless() {
        return headless || GraphicsEnvironment.isHeadless();
    }

    /** when headless, nothing opens a window: monitors are silent and errors go to the console */
    public void setHeadless(boolean headless) {
        this.headless = headless;
        if (headless) System.setProperty("java.awt.headless", "true");
    }

    public boolean isApplet() {
        return applet;
    }

    public void setApplet(boolean applet) {
        this.applet = applet;
    }

    public MonitorFactory getMonitorFactory() {
        return monitorFactory;
    }

    public Logger getLogger() {
        return DasLogger.getLogger();
    }

    public Logger getLogger(String name) {
        return DasLogger.getLogger(name);
    }

    /** an empty frame that ends the program when closed (an applet's is only hidden) */
    public JFrame createMainFrame(String title) {
        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(applet ? JFrame.DISPOSE_ON_CLOSE : JFrame.EXIT_ON_CLOSE);
        return frame;
    }

    /** a frame holding the content, packed and shown */
    public JFrame createMainFrame(String title, Container content) {
        JFrame frame = createMainFrame(title);
        frame.setContentPane(content);
        frame.pack();
        frame.setVisible(true);
        return frame;
    }
}
