/*
 * Drives the high-rate app's Swing window on a real display: it builds the window in both modes
 * and checks the tab titles, the renderers and the loader wiring. It then points das2 at a local
 * test server through the das2.hostmap system property, picks options by clicking the options
 * panel's own controls, and checks the spectrogram the renderer ends up holding. Both tests skip
 * themselves when the environment is headless, and each sets the host map before it builds the
 * app.
 */
package edu.cyroza.physics.pw.apps.vgpws_hr;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import das2server.Das2Server;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.das2.dataset.TableDataSet;
import org.das2.datum.Units;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The window of the high-rate app (needs a display, e.g. Xvfb). */
class VoyagerHighRateTest {

    /**
     * Assumes component 0 of the content pane is a JTabbedPane, so the cast throws otherwise;
     * titles are joined with spaces and trimmed, e.g. tabs "plot" and "local" give "plot local".
     */
    static String tabs(JFrame frame) {
        JTabbedPane pane = (JTabbedPane) frame.getContentPane().getComponent(0);
        String s = "";
        for (int i = 0; i < pane.getTabCount(); i++) s += pane.getTitleAt(i) + " ";
        return s.trim();
    }

    @Test
    void appBuildsItsTabsRenderersAndIndex() throws Exception {
        // A failed JUnit assumption reports the test as skipped rather than failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        // Turns the classpath resource directory into a filesystem path so that file: URLs in the
        // host map can point at it.
        String root = Paths.get(getClass().getResource("/vgpws_hr").toURI()).toString();
        System.setProperty("das2.hostmap", "voyager-data.example=file:" + root + ",data.example=file:" + root);
        JFrame frame = new JFrame();
        // With false the frame gets four tabs; with true (below) it gets only plot and local.
        VoyagerHighRate app = new VoyagerHighRate(false, frame);
        assertEquals("plot options2 local index", tabs(frame));
        // spectrogram, cyclotron line, indexed overlay, each once
        assertEquals(3, app.plot.getRenderers().length);
        DensityTest.record(app.indexTool.getRecorder());
        assertTrue(app.indexedRenderer.getDataSetDescriptor() instanceof IndexedDensityFileDataSetDescriptor);
        frame.dispose();

        frame = new JFrame();
        app = new VoyagerHighRate(true, frame);
        assertEquals("plot local", tabs(frame));
        // In the true mode the renderer must load through the local reader panel's loader, checked
        // by identity.
        assertSame(app.localReaderPanel.loader, app.renderer.getDataLoader());
        frame.dispose();
    }

    @Test
    void das2ServerSpectrogramForTheChosenSpacecraftAndMethod() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        String root = Paths.get(getClass().getResource("/vgpws_hr").toURI()).toString();
        // Port 0 lets the system pick a free port, which is read back from server.getAddress() for
        // the host map.
        HttpServer server = Das2Server.start(Paths.get("src/test/resources/das2"), 0);
        // The third entry sends requests for the physics server host to the local das2 server.
        System.setProperty("das2.hostmap", "voyager-data.example=file:" + root + ",data.example=file:" + root
                + ",www-pw.physics.cyroza.edu=http://127.0.0.1:" + server.getAddress().getPort());
        JFrame frame = new JFrame();
        try {
            VoyagerHighRate app = new VoyagerHighRate(false, frame);
            // Flattens the options panel's component tree once, before any clicks, so the
            // event-thread code works on this fixed list.
            List<Component> parts = components(app.optionsPanel, new ArrayList<>());
            // Swing components are changed on the event dispatch thread; invokeAndWait blocks
            // until all selections and clicks are done.
            SwingUtilities.invokeAndWait(() -> {
                for (Component c : parts) {
                    // Both values are offered to every combo box; a non-editable JComboBox keeps
                    // its current selection when given an item not in its list, so each box takes
                    // only the value it lists.
                    if (c instanceof JComboBox) {
                        ((JComboBox) c).setSelectedItem("Voyager 2");
                        ((JComboBox) c).setSelectedItem("-fft1600");
                    }
                }
                // Buttons are clicked in this order and matched on exact text, including the
                // trailing space of the last label; every button with a matching text is clicked.
                for (String button : new String[] {"-clean", "Update Spectrogram Options", "draw high rate spectrogram "}) {
                    for (Component c : parts) {
                        if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(button)) ((AbstractButton) c).doClick();
                    }
                }
            });
            // Waits for the canvas to finish the work started by the clicks before the plot title
            // and data set are read.
            app.canvas.waitUntilIdle();
            assertEquals("Voyager 2 Wideband", app.plot.getTitle());
            TableDataSet ds = (TableDataSet) app.renderer.getDataSet();
            // The served data set has two x records; y tag 1 is 3000 Hz and the value at x 1, y 1
            // is 2e-2.
            assertEquals(2, ds.getXLength());
            assertEquals(3000, ds.getYTagDouble(0, 1, Units.hertz));
            assertEquals(2e-2, ds.getDouble(1, 1, Units.dimensionless));
        } finally {
            frame.dispose();
            System.clearProperty("das2.hostmap");
            server.stop(0);
        }
    }

    /**
     * Depth-first pre-order: each child is added before its own children, and the same list is
     * filled and returned, e.g. a panel holding a box that holds a button gives [box, button].
     */
    static List<Component> components(Container c, List<Component> all) {
        for (Component p : c.getComponents()) {
            all.add(p);
            if (p instanceof Container) components((Container) p, all);
        }
        return all;
    }
}
