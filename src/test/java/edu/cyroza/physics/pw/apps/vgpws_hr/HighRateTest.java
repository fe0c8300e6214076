/*
 * Writes synthetic high-rate files with writeDat and runs them through HighRateReader,
 * HighRateFilesDataLoader and HighRateSlicer; some cases also run the same-named classes of the
 * vgpws.hr package. Each file is a run of 1024-byte records: a header holding the title and base
 * time BASE, then one record per line counter carrying a packed 4-bit 3 kHz tone. Expected times
 * therefore follow from 60 ms per line and 28800 samples per second. Loader tests check scan
 * counts, first tags, the spectral peak for each FFT method, and the file ranges kept after full
 * and cancelled loads. Reader tests check the header fields, sample unpacking and the search for
 * the record holding a time. Slicer tests attach a loader to a spectrogram renderer on a parent
 * plot and simulate clicks.
 */
package edu.cyroza.physics.pw.apps.vgpws_hr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.das2.dataset.TableDataSet;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.event.DataPointSelectionEvent;
import org.das2.graph.DasColorBar;
import org.das2.graph.DasPlot;
import org.das2.graph.SpectrogramRenderer;
import org.das2.util.monitor.NullProgressMonitor;
import org.das2.util.monitor.ProgressMonitor;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The high-rate files: their reader, the loader's spectra, and the waveform slicer. */
class HighRateTest {

    static final String BASE = "1979-03-01T12:26:40.000";

    @TempDir
    Path dir;

    /**
     * A high-rate file: the header record with its title and base time, then one record for
     * each line counter, holding a 3 kHz tone (line 0: an all-zero record of line 99).
     */
    static File writeDat(Path dir, String name, int... lines) throws IOException {
        // One header record plus one record per entry; the new array is zeroed, so any byte not
        // set stays 0.
        byte[] b = new byte[1024 * (lines.length + 1)];
        // Title and base time form one NUL-terminated ASCII string at offset 248 of the header,
        // and the reader returns the title part alone.
        byte[] title = ("VG2 PWS WFRM C4407635.DAT " + BASE + "\0").getBytes("US-ASCII");
        System.arraycopy(title, 0, b, 248, title.length);
        for (int r = 0; r < lines.length; r++) {
            // An entry of 0 becomes counter 99 with no samples, an all-zero data record.
            int o = 1024 * (r + 1), line = lines[r] == 0 ? 99 : lines[r];
            // The counter is big-endian in bytes 22 and 23, so 300 is written as 0x01, 0x2C.
            b[o + 22] = (byte) (line >> 8);
            b[o + 23] = (byte) line;
            // 1600 samples of a 3000 Hz sine at 28800 per second, each rounded into 1 to 15; for
            // example, i = 0 gives round(7.5) = 8.
            for (int i = 0; lines[r] != 0 && i < 1600; i++) {
                int s = (int) Math.round(7.5 + 7 * Math.sin(2 * Math.PI * 3000 * i / 28800.));
                // Two samples per byte from offset 220, with even samples in the high nibble;
                // samples 0 and 1 share byte 220, and OR works because the byte starts at 0.
                b[o + 220 + i / 2] |= (byte) (i % 2 == 0 ? s << 4 : s);
            }
        }
        File f = dir.resolve(name).toFile();
        // Parent folders are made so that names such as V20503/C4407635.DAT can be written.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), b);
        return f;
    }

    static Datum time(String s) {
        return TimeUtil.createValid(s);
    }

    @Test
    void loaderMakesSpectraWithEachFftMethod() throws IOException {
        File f = writeDat(dir, "V20503/C4407635.DAT", 1, 2, 0, 3);
        HighRateFilesDataLoader.FftAvg[] methods = {HighRateFilesDataLoader.FftAvg.fft512x3av,
            HighRateFilesDataLoader.FftAvg.fft512x3, HighRateFilesDataLoader.FftAvg.fft1600};
        int[] scans = {3, 9, 3};             // the all-zero record gives no scan
        // fft512x3 makes three scans per data record, and its first tag lies 64 samples in: 64 /
        // 28800 s ≈ 2.222 ms. The other methods give one scan per record, starting at the base
        // time.
        double[] firstTagMs = {0, 64 * 1000 / 28800., 0};
        for (int m = 0; m < methods.length; m++) {
            // A new loader for each method, so no ranges or files remain from the previous
            // method's load.
            HighRateFilesDataLoader loader = new HighRateFilesDataLoader(null);
            loader.setFftMethod(methods[m]);
            TableDataSet tds = loader.loadFiles(new File[]{f}, ProgressMonitor.NULL);
            assertEquals(scans[m], tds.getXLength(), methods[m].getListLabel());
            assertEquals(firstTagMs[m], tds.getXTagDatum(0).subtract(time(BASE)).doubleValue(Units.milliseconds), 1e-3);
            int peak = 0;
            for (int j = 0; j < tds.getYLength(0); j++) {
                if (tds.getDouble(1, j, Units.dimensionless) > tds.getDouble(1, peak, Units.dimensionless)) peak = j;
            }
            // The channel with the largest value in scan 1 must sit at the 3 kHz tone, within 60
            // Hz.
            assertEquals(3.0, tds.getYTagDouble(0, peak, Units.kiloHertz), 0.06, methods[m].getListLabel());
            // the file spans from line 1 to the last record's line 3, plus one 60 ms line
            DatumRange r = loader.getRangeForFile(f);
            assertEquals(time("1979-03-01T12:26:40.180"), r.max());
            assertEquals(f, loader.getFileContaining(time("1979-03-01T12:26:40.100")));
            // 100 ms after the base lies within the file's range, while one second after lies past
            // its end.
            assertNull(loader.getFileContaining(time("1979-03-01T12:26:41")));
            assertEquals(2, loader.getVoyagerSpacecraftNum());
        }
    }

    @Test
    void loaderRangesOfASingleRecordFileAndOfACancelledLoad() throws IOException {
        File one = writeDat(dir, "V20503/C4407636.DAT", 4);
        File f = writeDat(dir, "V20503/C4407635.DAT", 1, 2, 3);
        // A monitor that reports cancelled on every check.
        ProgressMonitor cancelled = new NullProgressMonitor() {
            public boolean isCancelled() {
                return true;
            }
        };
        DatumRange line4 = new DatumRange(time("1979-03-01T12:26:40.180"), time("1979-03-01T12:26:40.240"));
        HighRateFilesDataLoader loader = new HighRateFilesDataLoader(null);
        loader.loadFiles(new File[]{one}, ProgressMonitor.NULL);
        assertEquals(line4, loader.getRangeForFile(one));
        // a cancel after the first record ends the load: the next file is not read
        assertEquals(1, loader.loadFiles(new File[]{f, one}, cancelled).getXLength());
        assertEquals(time("1979-03-01T12:26:40.060"), loader.getRangeForFile(f).max());
        assertNull(loader.getFileContaining(time("1979-03-01T12:26:40.200")));
        // The loader of the vgpws.hr package must give the same range and the same cancel result.
        edu.cyroza.physics.pw.apps.vgpws.hr.HighRateFilesDataLoader twin = new edu.cyroza.physics.pw.apps.vgpws.hr.HighRateFilesDataLoader(null);
        twin.loadFiles(new File[]{one}, ProgressMonitor.NULL);
        assertEquals(line4, twin.getRangeForFile(one));
        assertEquals(1, twin.loadFiles(new File[]{f, one}, cancelled).getXLength());
        assertNull(twin.getFileContaining(time("1979-03-01T12:26:40.200")));
    }

    @Test
    void recordLayoutAndLineTimes() throws IOException {
        HighRateReader reader = new HighRateReader(writeDat(dir, "a.DAT", 1, 5));
        assertEquals(2, reader.recordCount());
        assertEquals("VG2 PWS WFRM C4407635.DAT", reader.getFileTitle());
        assertEquals(time(BASE), reader.getBaseTime());
        VectorDataSet ds = reader.readRecord(1);
        // Record index 1 holds line counter 5.
        assertEquals(5, reader.getLineCounter(1));
        assertEquals(1600, ds.getXLength());
        // high nibble first, centred on 7.5: sample 0 is 7.5 -> nibble 8 -> 0.5
        assertEquals(0.5, ds.getDouble(0, Units.dimensionless));
        // Sample 1 is round(7.5 + 7 sin(2π·3000/28800)) = round(11.76) = 12, which reads back as
        // 4.5.
        assertEquals(Math.round(7.5 + 7 * Math.sin(2 * Math.PI * 3000 / 28800.)) - 7.5, ds.getDouble(1, Units.dimensionless));
        // line 5 starts 4 lines of 60 ms after the base time; samples follow at 28800 per second
        Datum t0 = time("1979-03-01T12:26:40.240");
        assertEquals(t0, ds.getProperty("baseTime"));
        assertEquals(t0, ds.getXTagDatum(0));
        // Samples are 1e6 / 28800 ≈ 34.72 µs apart, checked to within 0.2 µs.
        assertEquals(1e6 / 28800, ds.getXTagDatum(1).subtract(t0).doubleValue(Units.microseconds), 0.2);
        // The file has records 0 and 1 only.
        assertThrows(IllegalArgumentException.class, () -> reader.readRecord(2));
        // line 40000 starts 39999 lines of 60 ms (about 40 minutes) after the base time
        File late = writeDat(dir, "late.DAT", 40000);
        // 39999 × 60 ms is 2399.94 s, and both packages' readers must reach it.
        assertEquals(39999 * 60., new HighRateReader(late).readRecord(0).getXTagDatum(0).subtract(time(BASE)).doubleValue(Units.milliseconds), 1e-3);
        assertEquals(39999 * 60., new edu.cyroza.physics.pw.apps.vgpws.hr.HighRateReader(late).readRecord(0).getXTagDatum(0).subtract(time(BASE)).doubleValue(Units.milliseconds), 1e-3);
    }

    @Test
    void lineContainingTimeScansToNearbyRecords() throws IOException {
        // lines 2 and 5 are missing: a time in line 2 belongs to record 0, one in line 5 to record 2
        HighRateReader reader = new HighRateReader(writeDat(dir, "b.DAT", 1, 3, 4, 6, 7));
        assertEquals(0, reader.getLineContainingTime(time("1979-03-01T12:26:40.070")));
        assertEquals(1, reader.getLineContainingTime(time("1979-03-01T12:26:40.125")));
        assertEquals(2, reader.getLineContainingTime(time("1979-03-01T12:26:40.250")));
        // a repeated counter: the scan forward stops at the last record
        HighRateReader rep = new HighRateReader(writeDat(dir, "c.DAT", 1, 2, 2));
        // 12:27 is 20 s after the base, past every line, and the result is record 2, the last.
        assertEquals(2, rep.getLineContainingTime(time("1979-03-01T12:27")));
        assertEquals(2, new edu.cyroza.physics.pw.apps.vgpws.hr.HighRateReader(writeDat(dir, "c.DAT", 1, 2, 2)).getLineContainingTime(time("1979-03-01T12:27")));
    }

    @Test
    void slicerShowsTheClickedLineAndStepsRecords() throws IOException {
        File f = writeDat(dir, "V20503/C4407635.DAT", 1, 2, 3);
        DasPlot parent = DasPlot.createPlot(new DatumRange(time(BASE), time("1979-03-01T12:26:41")),
                new DatumRange(0.04, 12.0, Units.kiloHertz));
        SpectrogramRenderer renderer = new SpectrogramRenderer(null, new DasColorBar(Units.dimensionless.createDatum(1e-5), Units.dimensionless.createDatum(0.1), true));
        parent.addRenderer(renderer);
        HighRateFilesDataLoader loader = new HighRateFilesDataLoader(renderer);
        renderer.setDataSetLoader(loader);
        loader.loadFiles(new File[]{f}, ProgressMonitor.NULL);
        HighRateSlicer slicer = new HighRateSlicer(parent);
        DasPlot plot = slicer.createPlot();
        slicer.DataPointSelected(new DataPointSelectionEvent(this, time("1979-03-01T12:26:40.095"), Units.kiloHertz.createDatum(3)));
        assertEquals("Line 3 VG2 PWS WFRM C4407635.DAT", plot.getTitle());
        assertEquals(time("1979-03-01T12:26:40.120"), plot.getXAxis().getDatumRange().min());
        plot.getXAxis().scanPrevious();
        assertEquals("Line 2 VG2 PWS WFRM C4407635.DAT", plot.getTitle());
        plot.getXAxis().scanNext();
        plot.getXAxis().scanNext();
        assertEquals("Line 3 VG2 PWS WFRM C4407635.DAT", plot.getTitle());
    }

    @Test
    void slicerShowsItsPopupAgainAfterTheUserClosedIt() {
        // Skipped when headless, because the popup is a window.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        DasPlot parent = DasPlot.createPlot(new DatumRange(time(BASE), time("1979-03-01T12:26:41")),
                new DatumRange(0.04, 12.0, Units.kiloHertz));
        SpectrogramRenderer renderer = new SpectrogramRenderer(null, new DasColorBar(Units.dimensionless.createDatum(1e-5), Units.dimensionless.createDatum(0.1), true));
        parent.addRenderer(renderer);
        renderer.setDataSetLoader(new HighRateFilesDataLoader(renderer));
        HighRateSlicer slicer = new HighRateSlicer(parent);
        // The same event is sent twice: a popup hidden by the user must be shown again by the
        // second click.
        DataPointSelectionEvent click = new DataPointSelectionEvent(this, time("1979-03-01T12:26:40.095"), Units.kiloHertz.createDatum(3));
        slicer.DataPointSelected(click);
        assertTrue(slicer.popup.isVisible());
        slicer.popup.setVisible(false);
        slicer.DataPointSelected(click);
        assertTrue(slicer.popup.isVisible());
        // Releases the popup's window resources.
        slicer.popup.dispose();
    }
}
