/*
 * Builds the Vg1pws application inside the test JVM and drives its options panel, checking saved
 * preferences, the data set descriptor chosen on the next start, and the time-axis ephemeris
 * annotations. Each test sets the JVM-wide das2.hostmap property, so the value seen when the test
 * instance is created is put back after each test. start creates the application with a given
 * Preferences node over 1979-03-05 to 1979-03-06 at 400 by 300. The panel's settings take effect
 * when update is called. One test reads a local archive; the other reads a das2 HTTP server
 * running in this JVM.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import static edu.cyroza.physics.pw.apps.vgpws.PwsFiles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import das2server.Das2Server;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import org.das2.dataset.TableDataSet;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.graph.DasAxis;
import org.das2.util.ArgumentList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VgpwsOptionsPanelTest {

    @TempDir
    Path root;

    private final String hostmap = System.getProperty("das2.hostmap");

    @AfterEach
    void restoreHostmap() {
        // clearProperty is needed when no value was set before, because System.setProperty throws
        // on a null value.
        if (hostmap == null) System.clearProperty("das2.hostmap");
        else System.setProperty("das2.hostmap", hostmap);
    }

    private static Vg1pws start(Preferences prefs) {
        Vg1pws app = new Vg1pws(false, false, true, prefs);
        app.createApplication(TimeUtil.createValid("1979-03-05"), TimeUtil.createValid("1979-03-06"), 400, 300);
        return app;
    }

    @Test
    void updateSavesTheOptionsAndTheNextStartKeepsTheLocalSource() throws Exception {
        // the fce overlay and the server events file are looked for in the empty test folder
        System.setProperty("das2.hostmap", "data.example=" + root.toUri() + ",pws-data.example=" + root.toUri());
        write(root, 1, "1979-03-05", record("1979-03-05T01:00", 1, CR1, 5, 0, 10));
        Files.createDirectories(root.resolve("voyager/mag/vg1"));
        Files.createDirectories(root.resolve("voyager/local1"));
        // Both starts share this node, so the second application sees what the first one's update
        // saved.
        Preferences prefs = new ArgumentList("test").getPreferences();

        Vg1pws app = start(prefs);
        app.optionsPanel.setLocalFileSystemRoot(root.toFile());
        app.optionsPanel.setUseLocalFileSystem();
        app.optionsPanel.setSpacecraft(Spacecraft.voyager2);
        // update applies the local root, the source and the spacecraft set above, and writes them
        // to prefs, as the assertions check.
        app.optionsPanel.update();
        assertEquals("Voyager 2", prefs.get(VgpwsOptionsPanel.CURRENT_SPACECRAFT_KEY, ""));
        assertEquals(root.toString(), prefs.get(VgpwsOptionsPanel.CURRENT_DIRECTORY_KEY, ""));
        // The saved options string includes filterPLS=true, although this test never sets it.
        assertTrue(prefs.get(VgpwsOptionsPanel.CURRENT_OPTIONS_KEY, "").contains("filterPLS=true"));
        assertEquals("V/m", app.getAmplitudeAxis().getLabel());

        Vg1pws next = start(prefs);
        // An update with no changes in the panel: the restored settings alone must choose the
        // local Vg1pwsDataSetDescriptor and Voyager 2.
        next.optionsPanel.update();
        assertTrue(next.renderer.getDataSetDescriptor() instanceof Vg1pwsDataSetDescriptor);
        assertEquals(Spacecraft.voyager2, next.optionsPanel.getSpacecraft());

        // time-axis annotations: item 0 is none, the others name the spacecraft's ephemeris
        TCAComboBoxModel tca = next.optionsPanel.tcaModel;
        assertEquals("", tca.getTCADataSetId());
        tca.setSelectedItem(tca.getElementAt(1));
        // Item 1 names the Voyager 2 ephemeris dataset, because the spacecraft restored from prefs
        // is voyager2.
        assertTrue(tca.getTCADataSetId().endsWith("?voyager2/tca/v2ephemJ"));
    }

    @Test
    void das2ServerSpectraAndTheChosenEphemeris() throws Exception {
        HttpServer server = Das2Server.start(Path.of("src/test/resources/das2"), 0);
        String das2 = "http://127.0.0.1:" + server.getAddress().getPort();
        // data.example stays on the empty folder, while spectra and ephemeris both come from the
        // server.
        System.setProperty("das2.hostmap", "data.example=" + root.toUri() + ",pws-data.example=" + das2 + ",das2.example=" + das2);
        Files.createDirectories(root.resolve("voyager/mag/vg1"));
        try {
            Vg1pws app = start(new ArgumentList("test").getPreferences());
            // The item is picked by its displayed text, not by its index.
            app.optionsPanel.tcaModel.setSelectedItem("Jupiter Ephemeris");
            app.optionsPanel.update();
            // Waiting until the canvas is idle makes the renderer's data set the one loaded after
            // update.
            app.getCanvas().waitUntilIdle();
            TableDataSet ds = (TableDataSet) app.renderer.getDataSet();
            assertEquals(6, ds.getXLength());
            // The peaks plane holds 3e-4 at record 5, channel 15 of the six records served.
            assertEquals(3e-4, ((TableDataSet) ds.getPlanarView("peaks")).getDouble(5, 15, Units.dimensionless));
            DasAxis axis = app.getTimeAxis();
            assertTrue(axis.isDrawTca());
            // The axis's TCA descriptor is queried over the whole axis range, and the first value
            // it returns is 8.10.
            VectorDataSet tca = (VectorDataSet) axis.getDataSetDescriptor().getDataSet(axis.getDataMinimum(), axis.getDataMaximum(), null, null);
            assertEquals(8.10, tca.getDouble(0, Units.dimensionless));
        } finally {
            server.stop(0);
        }
    }
}
