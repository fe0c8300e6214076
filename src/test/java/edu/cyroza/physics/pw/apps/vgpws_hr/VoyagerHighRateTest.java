package edu.cyroza.physics.pw.apps.vgpws_hr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Paths;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The window of the high-rate app (needs a display, e.g. Xvfb). */
class VoyagerHighRateTest {

    static String tabs(JFrame frame) {
        JTabbedPane pane = (JTabbedPane) frame.getContentPane().getComponent(0);
        String s = "";
        for (int i = 0; i < pane.getTabCount(); i++) s += pane.getTitleAt(i) + " ";
        return s.trim();
    }

    @Test
    void appBuildsItsTabsRenderersAndIndex() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        String root = Paths.get(getClass().getResource("/vgpws_hr").toURI()).toString();
        System.setProperty("das2.hostmap", "voyager-data.example=file:" + root + ",data.example=file:" + root);
        JFrame frame = new JFrame();
        VoyagerHighRate app = new VoyagerHighRate(false, frame);
        assertEquals("plot options2 local index", tabs(frame));
        // spectrogram, cyclotron line, indexed overlay, each once
        assertEquals(3, app.plot.getRenderers().length);
        app.indexTool.getRecorder().load(new File(root, "voyager/index/v2index_20080807.txt"));
        assertTrue(app.indexedRenderer.getDataSetDescriptor() instanceof IndexedDensityFileDataSetDescriptor);
        frame.dispose();

        frame = new JFrame();
        app = new VoyagerHighRate(true, frame);
        assertEquals("plot local", tabs(frame));
        assertSame(app.localReaderPanel.loader, app.renderer.getDataLoader());
        frame.dispose();
    }
}
