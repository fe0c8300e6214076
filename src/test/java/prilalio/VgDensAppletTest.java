/*
 * Starts the density applet the way an applet host would, through a stub whose getParameter reads
 * a map. It checks that the parameters reach the stored preferences and the canvas axes and grid.
 * A second test checks that SessionPreferences lets a removed child node be made again, empty.
 */
package prilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The applet as a host starts it (needs a display): its parameters reach the preferences and the plot. */
@SuppressWarnings("removal")
class VgDensAppletTest {

    @Test
    void parametersReachPreferencesAndPlot() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // The _V2 parameters go with VGR_NUM 2; the time range and density maximum are checked on
        // the canvas below.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("VOLUME_ROOT", VgDensDataDSDTest.VOL);
        params.put("VGR_NUM", "2");
        params.put("TIME_MIN_V2", "1979-186T01:00");
        params.put("TIME_MAX_V2", "1979-186T02:00");
        params.put("DENS_MAX_V2", "4.0");
        // DENS_LOG 0 and DRAW_GRID 1 are expected to give a linear density axis and a drawn grid.
        params.put("DENS_LOG", "0");
        params.put("DRAW_GRID", "1");
        final VgDensApplet applet = new VgDensApplet();
        // The stub supplies only parameters, returning null for the document base, the code base
        // and the context.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // init builds Swing components, so it runs on the event thread, and invokeAndWait waits
        // for it to finish.
        SwingUtilities.invokeAndWait(applet::init);

        // A default of 0 makes a missing key fail the assertion.
        assertEquals(2, applet.m_prefs.node("frame").getInt("vgr_num", 0));
        VgDensCanvas canvas = applet.m_controller.m_canvas;
        assertEquals(VgDensControllerTest.range("1979-186T01:00", "1979-186T02:00"), canvas.m_timeAxis.getDatumRange());
        // Compared in the axis's own units with a 1e-9 tolerance.
        assertEquals(4.0, canvas.m_densAxis.getDataMaximum().doubleValue(canvas.m_densAxis.getUnits()), 1e-9);
        assertFalse(canvas.m_densAxis.isLog());
        assertTrue(canvas.isDrawGrid());
    }

    @Test
    void aRemovedPreferenceNodeCanBeMadeAfresh() throws Exception {
        // A root with no parent and an empty name.
        Preferences root = new SessionPreferences(null, "");
        root.node("frame").putInt("vgr_num", 2);
        root.node("frame").removeNode();
        assertEquals(0, root.childrenNames().length);
        // The node made after removal holds no values, so the default 1 comes back.
        assertEquals(1, root.node("frame").getInt("vgr_num", 1));
    }
}
