/*
 * Launches the Vg1pws main class as a separate JVM whose working directory is a JUnit temporary
 * folder, then checks exit codes, console text and the PNG files it writes; one test launches
 * Vg1pwsTest the same way. Before each test, archive fills root/ under that folder with records
 * for both spacecraft. start builds the command line and maps the hosts data.example and
 * pws-data.example through das2.hostmap, either to the folder or to a das2 HTTP server started by
 * the test. vg1pws appends the local-archive options and calls run, which waits for the process
 * and loads its output into out, so out holds text only after a run. inked measures how much of an
 * image is drawn, so a plot with data can be compared against one over an empty range.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import static edu.cyroza.physics.pw.apps.vgpws.PwsFiles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.sun.net.httpserver.HttpServer;
import das2server.Das2Server;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the programs' mains as their users do, each in its own JVM working in a test folder. */
class Vg1pwsMainTest {

    /**
     * Working directory of every launched JVM: it holds the archive, the preferences folder,
     * out.txt and the images, and is new for each test.
     */
    @TempDir
    Path dir;

    /**
     * Merged stdout and stderr of the last run call; the stress test reads out.txt directly
     * because it never calls run.
     */
    private String out;

    /** where pws-data.example points: the test folder, or a das2 server stand-in */
    private String pwsData;

    /** an hour of records every 16 s for each spacecraft, a band in channels 4 to 7 */
    @BeforeEach
    void archive() throws Exception {
        // 225 records at 16 s spacing run from 0 to 224 × 16 = 3584 s, that is 00:00:00 through
        // 00:59:44, so the hour asked for below is covered.
        for (int sc = 1; sc <= 2; sc++) {
            byte[][] recs = new byte[225][];
            for (int k = 0; k < recs.length; k++) {
                // Minute and second come from k × 16 s: for k = 100, 1600 s gives minute 26 and
                // second 40, so the time is 00:26:40.
                recs[k] = record(String.format("1979-03-05T00:%02d:%02d", k * 16 / 60, k * 16 % 60), sc, CR1, 5, 0,
                        1, 1, 1, 1, 20, 20, 20, 20, 1);
            }
            // Both spacecraft write the same day under root, the folder that vg1pws passes as
            // --localRoot.
            write(dir.resolve("root"), sc, "1979-03-05", recs);
        }
    }

    private Process start(String main, String... args) throws Exception {
        // The child uses this JVM's java binary and class path, so it sees the main and test
        // classes. Its user preferences root lies inside dir, so options saved by the program stay
        // in the test folder. When pwsData is null, pws-data.example also resolves to the folder.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Djava.util.prefs.userRoot=" + dir.resolve("prefs"),
                "-Ddas2.hostmap=data.example=" + dir.toUri() + ",pws-data.example=" + (pwsData != null ? pwsData : dir.toUri()), main));
        cmd.addAll(Arrays.asList(args));
        // stdout and stderr are merged into out.txt, which is rewritten by each start and read
        // back by run and by the stress test.
        return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("out.txt").toFile()).start();
    }

    private int vg1pws(String... args) throws Exception {
        List<String> a = new ArrayList<>(Arrays.asList(args));
        // The fixed options follow the caller's arguments, so the positional arguments stay first.
        a.addAll(Arrays.asList("-lo", "-hl", "--localRoot=" + dir.resolve("root")));
        return run(a.toArray(new String[0]));
    }

    private int run(String... args) throws Exception {
        Process p = start("edu.cyroza.physics.pw.apps.vgpws.Vg1pws", args);
        // A process that has not ended within 60 s fails the test here rather than hanging it, and
        // exitValue is never reached for a live process.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        out = Files.readString(dir.resolve("out.txt"));
        return p.exitValue();
    }

    /** pixels of the plot area that are dark (histogram) or strongly coloured (spectrogram) */
    private int inked(String png) throws Exception {
        // The image path is taken relative to dir, where the child wrote the file.
        BufferedImage im = ImageIO.read(dir.resolve(png).toFile());
        int n = 0;
        for (int x = 80; x < 690; x++) {
            for (int y = 30; y < 490; y++) {
                int c = im.getRGB(x, y), r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
                // A pixel counts when all its channels are under 64 (near black) or when its
                // channels differ by more than 80 (saturated colour). For example, (200, 40, 40)
                // counts by its spread of 160, but grey (120, 120, 120) and white do not. Only the
                // box x 80–689, y 30–489 is scanned.
                if (Math.max(r, Math.max(g, b)) < 64 || Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 80) n++;
            }
        }
        return n;
    }

    @Test
    void headlessRunsWriteThePlotOfEachSpacecraftToPng() throws Exception {
        // The positional arguments are start, end, spacecraft and PNG name; the vg2 run also
        // passes -s, and its image is judged by the spectrogram threshold below.
        assertEquals(0, vg1pws("1979-03-05T00:00", "1979-03-05T01:00", "vg1", "v1.png"));
        assertEquals(0, vg1pws("1979-03-05T00:00", "1979-03-05T01:00", "vg2", "v2.png", "-s"));
        // A range outside the archive still exits 0, and its image holds only the frame and
        // labels, the baseline subtracted from the histogram's count.
        assertEquals(0, vg1pws("1979-04-01", "1979-04-02", "vg1", "none.png"));
        int none = inked("none.png");
        assertTrue(inked("v1.png") > 20000 + none, "histogram " + inked("v1.png") + " vs " + none);
        assertTrue(inked("v2.png") > 100000, "spectrogram " + inked("v2.png"));
    }

    @Test
    void headlessRunWithoutLocalReadsTheDas2Server() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        HttpServer server = Das2Server.start(Path.of("src/test/resources/das2"), 0);
        // Setting pwsData before run makes start map pws-data.example to this server instead of
        // the folder.
        pwsData = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Files.createDirectories(dir.resolve("voyager/mag/vg1"));
            // run is used instead of vg1pws, so no --localRoot is given, and the printed
            // dataSource must name the server.
            assertEquals(0, run("1979-03-05T00:00", "1979-03-05T01:00", "vg1", "server.png", "-hl"));
            assertTrue(out.contains("dataSource=Das2Server"), out);
            assertEquals(0, run("1979-04-01", "1979-04-02", "vg1", "none.png", "-hl"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails; the images stay in
            // dir and are checked after.
            server.stop(0);
        }
        assertTrue(inked("server.png") > 20000 + inked("none.png"), inked("server.png") + " vs " + inked("none.png"));
    }

    @Test
    void batchWritesOnePngPerTimeRange() throws Exception {
        // One comment line followed by two half-hour ranges inside the day given on the command
        // line.
        Files.writeString(dir.resolve("batch.txt"), "# ranges\n1979-03-05T00:00 to 1979-03-05T00:30\n1979-03-05T00:30 to 1979-03-05T01:00\n");
        // BEGIN in the template becomes each range's start as yyyyMMddTHHmmss, which gives the two
        // file names checked next.
        assertEquals(0, vg1pws("1979-03-05", "1979-03-06", "vg1", "-b=batch.txt", "--pngFilenameTemplate=BEGIN.png"));
        assertTrue(inked("19790305T000000.png") > 10000);
        assertTrue(inked("19790305T003000.png") > 10000);
    }

    @Test
    void badArgumentsAreReported() throws Exception {
        // Argument errors end with status 255, and the message appears in the merged output.
        assertEquals(255, vg1pws("1979-03-05x", "1979-03-06", "vg1", "x.png"));
        assertTrue(out.contains("Invalid time format"), out);
        assertEquals(255, vg1pws("1979-03-05", "1979-03-06", "vg3", "x.png"));
        assertTrue(out.contains("third argument must be \"vg1\" or \"vg2\""), out);
        // With no positional arguments the usage text and the missing-file message are printed,
        // yet the status is 0.
        assertEquals(0, vg1pws());
        assertTrue(out.contains("Usage: vgpws") && out.contains("pngFilename argument is required"), out);
    }

    @Test
    void stressTestWritesAPngForEachState() throws Exception {
        // Skipped unless DISPLAY is set and AWT is not headless.
        assumeTrue(System.getenv("DISPLAY") != null && !java.awt.GraphicsEnvironment.isHeadless(), "needs a display");
        Files.createDirectories(dir.resolve("voyager/mag/vg1"));
        Process p = start("edu.cyroza.physics.pw.apps.vgpws.Vg1pwsTest");
        File last = dir.resolve("100.png").toFile();
        // Polls every 0.5 s, at most 240 times (about two minutes), until 100.png has content and
        // the output contains 29358. The output file is read again on each pass.
        for (int i = 0; i < 240 && !(last.length() > 0 && Files.readString(dir.resolve("out.txt")).contains("29358")); i++) {
            Thread.sleep(500);
        }
        // One more second before destroy, so the last write can finish after the condition was
        // seen.
        Thread.sleep(1000);
        p.destroy();
        // Each of the 101 states from 0 to 100 must have left a non-empty PNG.
        for (int s = 0; s <= 100; s++) assertTrue(dir.resolve(s + ".png").toFile().length() > 0, s + ".png");
        // state 23: 1080 days after 1979-01-01, 8640 s wide
        assertTrue(Files.readString(dir.resolve("out.txt")).contains("1981-12-16T00:00:00.000  1981-12-16T02:24:00.000"));
    }
}
