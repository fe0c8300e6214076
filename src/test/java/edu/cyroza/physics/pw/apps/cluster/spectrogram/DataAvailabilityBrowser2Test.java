/*
 * Checks that DataAvailabilityBrowser2 plots, for each spacecraft and data folder, bars covering
 * the time slots that have files. It also checks that a range typed into its time selector moves
 * every plot's x axis. Data files are one-byte files written under a temporary root. The
 * das2.hostmap system property points the browser at that root, and its earlier value is restored
 * after each test. The file names encode day, slot and spacecraft.
 */
package edu.cyroza.physics.pw.apps.cluster.spectrogram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.das2.components.DasTimeRangeSelector;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumRangeUtil;
import org.das2.datum.Units;
import org.das2.graph.DasPlot;
import org.das2.util.monitor.NullProgressMonitor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataAvailabilityBrowser2Test {

    @TempDir
    Path root;

    /**
     * Saved when the test instance is built, before the test overwrites the property, so
     * restoreHostmap can put back the value or its absence.
     */
    private final String hostmap = System.getProperty("das2.hostmap");

    @AfterEach
    void restoreHostmap() {
        if (hostmap == null) System.clearProperty("das2.hostmap");
        else System.setProperty("das2.hostmap", hostmap);
    }

    /**
     * Only a file's presence is counted, so one byte of content is enough. Parent folders are
     * created as needed.
     */
    private void touch(String name) throws Exception {
        Path p = root.resolve("cluster/" + name);
        Files.createDirectories(p.getParent());
        Files.write(p, new byte[]{1});
    }

    /** the availability of files in folder for the spacecraft in its plot's axis label */
    private static VectorDataSet availability(List<DasPlot> plots, String sc, String folder, DatumRange range)
            throws Exception {
        // A plot is matched by its y-axis label starting with the spacecraft name and by its
        // renderer's descriptor text containing the folder name. The first such plot wins.
        for (DasPlot plot : plots) {
            DataSetDescriptor dsd = plot.getRenderer(0).getDataSetDescriptor();
            if (plot.getYAxis().getLabel().startsWith(sc) && dsd.toString().contains(folder)) {
                return (VectorDataSet) dsd.getDataSet(range.min(), range.max(), null, new NullProgressMonitor());
            }
        }
        throw new AssertionError("no plot for " + sc + " " + folder);
    }

    @Test
    void barsShowTheSlotsThatHaveFilesForEachSpacecraft() throws Exception {
        // The last two characters before the dot pick one of 256 slots of 337.5 s in the day. Here
        // 00, 01 and 03 start at 0, 337.5 and 1012.5 s, and ff is the last slot, starting at 86400
        // - 337.5 s. The extension names the spacecraft.
        touch("level1/0603/06031500.1C1");
        touch("level1/0603/06031501.1C1");
        touch("level1/0603/06031503.1C1");
        touch("level1/0603/060315ff.1C2");
        touch("obtdata/0604/06042080.0C4");
        // Maps the host the browser asks for onto the temporary root, so it lists these files
        // instead of a server's.
        System.setProperty("das2.hostmap", "data.example=" + root.toUri());
        DataAvailabilityBrowser2 browser = new DataAvailabilityBrowser2();

        List<DasPlot> plots = new ArrayList<DasPlot>();
        for (Component c : browser.canvas.getComponents()) {
            if (c instanceof DasPlot) plots.add((DasPlot) c);
        }
        // The lookups below use spacecraft C1 to C4, each with a level1 and an obtdata folder.
        assertEquals(8, plots.size());

        DatumRange year = DatumRangeUtil.parseTimeRangeValid("2006");
        DatumRange day = DatumRangeUtil.parseTimeRangeValid("2006-03-15");
        double midnight = day.min().doubleValue(Units.us2000);
        VectorDataSet c1 = availability(plots, "C1", "level1", year);
        double[] starts = {0, 337.5, 1012.5};    // slots 0, 1 and 3 of the day
        assertEquals(3, c1.getXLength());
        for (int i = 0; i < 3; i++) {
            // Times are us2000 microseconds, so subtracting midnight and dividing by 1e6 gives
            // seconds into the day. Each bar starts at its slot and ends 337.5 s later.
            assertEquals(starts[i], (c1.getXTagDatum(i).doubleValue(Units.us2000) - midnight) / 1e6, 1e-6);
            assertEquals(starts[i] + 337.5, (c1.getDatum(i).doubleValue(Units.us2000) - midnight) / 1e6, 1e-6);
        }
        VectorDataSet c2 = availability(plots, "C2", "level1", year);
        assertEquals(1, c2.getXLength());
        assertEquals(86400 - 337.5, (c2.getXTagDatum(0).doubleValue(Units.us2000) - midnight) / 1e6, 1e-6);
        // C4 has only an obtdata file, so its level1 bar set is empty, while C3 has no files at
        // all.
        assertEquals(0, availability(plots, "C4", "level1", year).getXLength());
        assertEquals(1, availability(plots, "C4", "obtdata", year).getXLength());
        assertEquals(0, availability(plots, "C3", "obtdata", year).getXLength());

        // a range typed into the selector moves every plot's time axis
        List<JTextField> fields = new ArrayList<JTextField>();
        // The selector's first text field is taken as the start and the second as the end. Posting
        // an action on the end field applies the typed range.
        for (Component c : ((Container) browser.getPanel()).getComponents()) {
            if (c instanceof DasTimeRangeSelector) {
                for (Component f : ((Container) c).getComponents()) {
                    if (f instanceof JTextField) fields.add((JTextField) f);
                }
            }
        }
        fields.get(0).setText("2006-03-15");
        fields.get(1).setText("2006-03-16");
        fields.get(1).postActionEvent();
        for (DasPlot plot : plots) {
            assertEquals(day, plot.getXAxis().getDatumRange());
        }
    }
}
