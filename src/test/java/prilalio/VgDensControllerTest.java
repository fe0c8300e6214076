package prilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sun.net.httpserver.HttpServer;
import das2server.Das2Server;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.das2.DasException;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.event.TimeRangeSelectionEvent;
import org.das2.graph.DasAxis;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The controller in a frame (needs a display), driven by its menu command strings. */
class VgDensControllerTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts with its own node.
     * Controllers made within one test share it, which lets controller(null) reopen what an
     * earlier controller saved.
     */
    Preferences prefs = new SessionPreferences(null, "").node("frame");
    VgDensController c;

    @BeforeEach
    void open() throws Exception {
        // Aborts the test, counting it as skipped rather than failed, when there is no display to
        // hold the frame.
        assumeFalse(GraphicsEnvironment.isHeadless());
        c = controller(VgDensDataDSDTest.VOL);
    }

    VgDensController controller(final String vol) throws Exception {
        // The one-element array lets the lambda hand the controller back, since a lambda may only
        // capture effectively final locals. invokeAndWait returns once it is built and loaded on
        // the event thread.
        final VgDensController[] made = new VgDensController[1];
        SwingUtilities.invokeAndWait(() -> {
            made[0] = new VgDensController(new JFrame(), prefs, false);
            made[0].loadDefaultVolume(vol);
        });
        return made[0];
    }

    void command(String cmd) throws Exception {
        // The command string travels as the ActionEvent's action command, as from a menu item, and
        // the call returns only after the controller has handled it.
        SwingUtilities.invokeAndWait(() -> c.actionPerformed(new ActionEvent(this, 0, cmd)));
    }

    static DatumRange range(String start, String end) throws Exception {
        return new DatumRange(TimeUtil.create(start), TimeUtil.create(end));
    }

    void assertShown(int nVgr, DatumRange rng) {
        assertEquals(nVgr, ((VgDensDataDSD) c.m_canvas.m_renderer.getDataSetDescriptor()).getVgr());
        assertEquals(rng, c.m_canvas.m_timeAxis.getDatumRange());
        assertEquals(rng, c.m_selector.getRange());
    }

    @Test
    void voyagerSwitchingKeepsARangePerVoyager() throws Exception {
        // The volume given to loadDefaultVolume is saved under vol_url, and a fresh controller
        // starts on Voyager 1 with this range.
        assertEquals(VgDensDataDSDTest.VOL, prefs.get("vol_url", null));
        assertShown(1, range("1979-060T18:00", "1979-061"));

        command("Voyager 2");
        assertEquals("Voyager 2 Number Density", ((JFrame) c.m_frame).getTitle());
        assertEquals(2, prefs.getInt("vgr_num", 0));
        assertShown(2, range("1979-186", "1979-186T03:00"));

        // A range picked while on Voyager 2 is kept for Voyager 2 alone: switching to 1 brings
        // back 1's range, and switching back brings back the picked one.
        DatumRange picked = range("1979-186T01:00", "1979-186T02:00");
        c.timeRangeSelected(new TimeRangeSelectionEvent(c.m_selector, picked));
        assertEquals(picked, c.m_canvas.m_timeAxis.getDatumRange());
        command("Voyager 1");
        assertShown(1, range("1979-060T18:00", "1979-061"));
        command("Voyager 2");
        assertShown(2, picked);

        c = controller(null); // no volume given: the saved one is reopened, on the saved Voyager
        assertNotNull(c.m_vol);
        assertShown(2, picked);
    }

    @Test
    void theTimeAxisRangeReachesTheSelectorAndThePreferences() throws Exception {
        DatumRange zoomed = range("1979-060T19:00", "1979-060T20:00");
        // The selector and Voyager 1's saved range are expected to have followed by the time
        // invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> c.m_canvas.m_timeAxis.setDatumRange(zoomed));
        assertEquals(zoomed, c.m_selector.getRange());
        assertEquals(zoomed, c.getRngFromPrefs(1));
    }

    @Test
    void ephemerisSourceLocalOrWeb() throws Exception {
        // By default the time axis takes its ephemeris from VgrDensOADSD, that is, from the
        // volume.
        assertTrue(c.m_canvas.m_timeAxis.getDataSetDescriptor() instanceof VgrDensOADSD);
        HttpServer server = Das2Server.start(Path.of("src/test/resources/das2"), 0);
        System.setProperty("das2.hostmap", "das2.example=http://127.0.0.1:" + server.getAddress().getPort());
        try {
            command("Web Ephemeris");
            assertTrue(prefs.getBoolean("web_ephemeris", false));
            DasAxis axis = c.m_canvas.m_timeAxis;
            assertEquals("http://das2.example/das/das2Server?voyager1/tca/v1ephemJ", axis.getDataPath());
            VectorDataSet tca = (VectorDataSet) axis.getDataSetDescriptor().getDataSet(axis.getDataMinimum(), axis.getDataMaximum(), null, null);
            assertEquals(52.48, tca.getDouble(1, Units.dimensionless));
            VectorDataSet mlat = (VectorDataSet) tca.getPlanarView("JOVIGRAPHIC_MAGNETIC_LATITUDE");
            assertEquals("Mlat", mlat.getProperty("label"));
            assertEquals(4.5, mlat.getDouble(1, Units.dimensionless));

            // Ephemeris Source...: a new Voyager 1 path in the dialog, then OK
            SwingUtilities.invokeLater(() -> c.actionPerformed(new ActionEvent(this, 0, "Ephemeris Source...")));
            JDialog dialog = null;
            // Polls up to 100 times, 50 ms apart (about 5 s), for a showing dialog whose title
            // starts as given. If none appears, dialog stays null and components() fails with a
            // NullPointerException.
            for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(50)) {
                for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith("Set Ephermeris")) dialog = (JDialog) w;
            }
            String path = "http://das2.example/das/das2Server?voyager1/tca/v1ephemJ2";
            List<Component> parts = components(dialog, new ArrayList<>());
            SwingUtilities.invokeAndWait(() -> {
                // Fills the first text field in component order, then clicks OK, both on the event
                // thread.
                parts.stream().filter(p -> p instanceof JTextField).map(p -> (JTextField) p).findFirst().get().setText(path);
                parts.stream().filter(p -> p instanceof JButton && ((JButton) p).getText().equals("OK")).map(p -> (JButton) p).findFirst().get().doClick();
            });
            // The empty task runs only after the events queued by the OK click, so the asserts
            // below see their effect.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(path, prefs.get("v1_jup_ephem_src", null));
            assertEquals(path, axis.getDataPath());
            // The server has no file for the new data set, so it answers "error unknown data set"
            // and the descriptor turns that into a DasException.
            DasException e = assertThrows(DasException.class, () -> axis.getDataSetDescriptor().getDataSet(axis.getDataMinimum(), axis.getDataMaximum(), null, null));
            assertTrue(e.getMessage().endsWith("unknown data set: voyager1/tca/v1ephemJ2"), e.getMessage());
            // Lets the canvas finish its loads while the server is still up, before finally stops
            // it.
            c.m_canvas.waitUntilIdle();
        } finally {
            System.clearProperty("das2.hostmap");
            server.stop(0);
        }
        command("Local Ephemeris");
        assertFalse(prefs.getBoolean("web_ephemeris", true));
        assertTrue(c.m_canvas.m_timeAxis.getDataSetDescriptor() instanceof VgrDensOADSD);
        assertTrue(c.m_canvas.m_timeAxis.isDrawTca());
    }

    /**
     * Collects every component depth-first, each container before its children, into the given
     * list, and returns that list.
     */
    static List<Component> components(Container c, List<Component> all) {
        for (Component p : c.getComponents()) {
            all.add(p);
            if (p instanceof Container) components((Container) p, all);
        }
        return all;
    }

    @Test
    void densityAxisAndGridSettingsSaved() throws Exception {
        // The density limits are saved per Voyager (suffix _v1), while the log and grid flags have
        // one key each.
        Preferences canvas = prefs.node("canvas");
        SwingUtilities.invokeAndWait(() -> {
            c.m_canvas.m_densAxis.setDataRange(Datum.create(1e-3, Units.dimensionless), Datum.create(0.5, Units.dimensionless));
            c.m_canvas.m_densAxis.setLog(false);
            c.m_canvas.m_plot.setDrawGrid(true);
        });
        assertEquals(1e-3, canvas.getDouble("densMin_v1", 0), 1e-12);
        assertEquals(0.5, canvas.getDouble("densMax_v1", 0), 1e-12);
        assertFalse(canvas.getBoolean("densLog", true));
        assertTrue(canvas.getBoolean("drawGrid", false));
    }
}
