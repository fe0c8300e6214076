/*
 * Reads density data sets through das2 descriptors and compares them as "time=value" strings built
 * by points. hosts runs once before the tests and maps voyager-data.example and data.example to
 * the vgpws_hr test resources. badDensityLineIsReported maps them to its own folder and calls
 * hosts again in finally, so the tests after it read the resources again. The tests cover day
 * files chosen by spacecraft, source and plane, an index of intervals that takes each interval
 * from its own source, a batch program writing merged day files, and VgDensDataDSD over a PDS
 * volume assembled in a temporary folder.
 */
package edu.cyroza.physics.pw.apps.vgpws_hr;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.das2.DasException;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumRangeUtil;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.graph.DasPlot;
import org.das2.util.monitor.ProgressMonitor;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.cyroza.physics.pw.pds.PdsVolume;

/**
 * The density data sets: daily files of the four sources (test resources vgpws_hr/voyager, where
 * the hosts point), the index of source intervals, and the density tables of a PDS volume.
 */
class DensityTest {

    static String root;

    @BeforeAll
    static void hosts() throws Exception {
        // The resource folder is found through the class path and turned into a plain path for
        // file: URLs.
        root = Paths.get(DensityTest.class.getResource("/vgpws_hr").toURI()).toString();
        System.setProperty("das2.hostmap", "voyager-data.example=file:" + root + ",data.example=file:" + root);
    }

    static VectorDataSet get(DataSetDescriptor dsd, String range) throws DasException {
        // The range text is parsed and its bounds are passed with no resolution and a silent
        // monitor; the cast requires a VectorDataSet.
        DatumRange r = DatumRangeUtil.parseTimeRangeValid(range);
        return (VectorDataSet) dsd.getDataSet(r.min(), r.max(), null, ProgressMonitor.NULL);
    }

    /** "time=value" for each point, in Hz */
    static String points(VectorDataSet ds) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ds.getXLength(); i++) {
            // Characters 11 to 18 of the time text are HH:mm:ss, so 1979-03-01T23:59:40.000 gives
            // 23:59:40. The int cast drops any fraction of a hertz.
            s.append(ds.getXTagDatum(i).toString().substring(11, 19)).append('=').append((int) ds.getDouble(i, Units.hertz)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    void densityFilesGiveTheChosenPlaneAcrossDays() throws Exception {
        // The class: form picks spacecraft 2, source L and plane fce by URL parameters.
        DataSetDescriptor dsd = DataSetDescriptor.create("class:edu.cyroza.physics.pw.apps.vgpws_hr.DensityFileDataSetDescriptor?voyager=2&source=L&plane=fce");
        // the whole files of the days the range touches
        assertEquals("23:59:40=200 23:59:50=201 00:00:00=202 00:00:10=203 00:00:20=204",
                points(get(dsd, "1979-03-01T23:59:45 to 1979-03-02T00:00:05")));
        // The constructor form picks spacecraft "2", source U and plane fuh.
        dsd = new DensityFileDataSetDescriptor("2", DensityFileDataSetDescriptor.U_SOURCE_TYPE, DensityFileDataSetDescriptor.FUH_PLANE_TYPE);
        assertEquals("23:59:40=404 23:59:50=405", points(get(dsd, "1979-03-01T23:59:30 to 23:59:55")));
    }

    @Test
    void badDensityLineIsReported(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("voyager/u_data"));
        // The value list of the only line contains x where a number is expected.
        Files.writeString(dir.resolve("voyager/u_data/v2den1979062.data"), "1979 062 00 00 00.000 1.0 400 x 402 403 404\n");
        System.setProperty("das2.hostmap", "voyager-data.example=file:" + dir);
        try {
            DataSetDescriptor dsd = new DensityFileDataSetDescriptor("2", DensityFileDataSetDescriptor.U_SOURCE_TYPE, DensityFileDataSetDescriptor.FCE_PLANE_TYPE);
            // 1979-062 is the day-of-year range of the file just written.
            DasException e = assertThrows(DasException.class, () -> get(dsd, "1979-062"));
            assertTrue(e.getMessage().contains("line 1"), e.getMessage());
        } finally {
            // Puts the resource mapping back for the tests that follow.
            hosts();
        }
    }

    /** The intervals of the index file voyager/index/v2index_20080807.txt, recorded by hand. */
    static void record(IndexTool.Recorder recorder) throws Exception {
        // The selected type gives the source of the interval added next, so it is set before each
        // addInterval.
        recorder.typeSelect.setSelectedItem("L");
        recorder.addInterval(TimeUtil.create("1979-03-01T23:59:40"), Units.seconds.createDatum(10));
        recorder.typeSelect.setSelectedItem("P");
        recorder.addInterval(TimeUtil.create("1979-03-02T00:00:10"), Units.seconds.createDatum(10));
    }

    @Test
    void indexedIntervalsTakeTheirSourcesPoints() throws Exception {
        DasPlot plot = DasPlot.createPlot(DatumRangeUtil.parseTimeRangeValid("1979-03-01T23:59 to 1979-03-02T00:01"),
                new DatumRange(0.04, 12.0, Units.kiloHertz));
        // The recorder of a new IndexTool over the plot collects the intervals, and its data set
        // becomes the index of the descriptor below.
        IndexTool.Recorder recorder = new IndexTool(plot, null).getRecorder();
        record(recorder);
        DataSetDescriptor dsd = new IndexedDensityFileDataSetDescriptor("2", DensityFileDataSetDescriptor.FCE_PLANE_TYPE, recorder.getDataSet());
        // the L interval from 23:59:40 for 10 s, the P interval from 00:00:10 for 10 s
        assertEquals("23:59:40=200 00:00:10=103", points(get(dsd, "1979-03-01T23:59 to 1979-03-02T00:01")));
    }

    @Test
    void indexedDataSetsWriteEachDayOnce() throws Exception {
        // the program writes into this fixed folder; the test runs only where it can make it
        File out = new File("/home/example/public_html/voyager/index_data_temp");
        File made = new File("/home/example");
        Assumptions.assumeFalse(made.exists(), made + " exists");
        // The test is skipped where the fixed parent folder already exists, so the delete below
        // never touches existing files, and also where the folder cannot be made.
        Assumptions.assumeTrue(out.mkdirs(), "cannot make " + out);
        try {
            // The program takes no arguments, and it writes one v2denYYYYDDD.data file per day
            // into the folder.
            MakeIndexedDataSets.main(new String[0]);
            // 23:59:40 from the L interval, 00:00:10 from the P interval, the rest merged (p first)
            assertEquals("1979 060 23 59 40.000 1.0 200 201 202 203 204\n1979 060 23 59 50.000 2.0 101 102 103 104 105\n",
                    Files.readString(new File(out, "v2den1979060.data").toPath()));
            assertEquals("1979 061 00 00 00.000 3.0 102 103 104 105 106\n1979 061 00 00 10.000 4.0 103 104 105 106 107\n1979 061 00 00 20.000 5.0 104 105 106 107 108\n",
                    Files.readString(new File(out, "v2den1979061.data").toPath()));
        } finally {
            // Deletes the tree made above: the reverse sort puts each path before its parent, and
            // File.delete removes only empty folders.
            try (Stream<Path> s = Files.walk(made.toPath())) {
                s.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
    }

    @Test
    void pdsVolumeGivesTheFrequencyColumns(@TempDir Path vol) throws Exception {
        // Both resource trees are copied into one volume, and a file present in both is taken from
        // the second.
        for (String r : new String[]{"/vol", "/vgpws_hr/pds"}) {       // the PDS tests' volume, with this product
            Path from = Paths.get(getClass().getResource(r).toURI());
            try (Stream<Path> s = Files.walk(from)) {
                // The stream's iterator is cast to Iterable so a for-each can be used inside
                // try-with-resources.
                for (Path p : (Iterable<Path>) s::iterator) {
                    // Resolving the relative path as a string avoids mixing paths of different
                    // file system providers.
                    Path to = vol.resolve(from.relativize(p).toString());
                    // Files.walk lists each folder before its contents, so folders exist before
                    // their files are copied.
                    if (Files.isDirectory(p)) Files.createDirectories(to);
                    else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        PdsVolume v = new PdsVolume(vol.toUri().toString());
        String range = "1979-03-01T12:26 to 12:27:10";
        // Spacecraft 1: the fce plane gives three points 30 s apart.
        assertEquals("12:26:00=3000 12:26:30=3010 12:27:00=3020", points(get(new VgDensDataDSD(v, 1, DensityFileDataSetDescriptor.FCE_PLANE_TYPE), range)));
        // an empty field gives no point
        assertEquals("12:26:00=3100 12:27:00=3120", points(get(new VgDensDataDSD(v, 1, DensityFileDataSetDescriptor.FL_PLANE_TYPE), range)));
        assertEquals("12:26:00=3400 12:26:30=3410 12:27:00=3420", points(get(new VgDensDataDSD(v, 1, DensityFileDataSetDescriptor.FUH_PLANE_TYPE), range)));
        // Asking the same volume for spacecraft 2 must fail with DasException.
        assertThrows(DasException.class, () -> get(new VgDensDataDSD(v, 2, DensityFileDataSetDescriptor.FCE_PLANE_TYPE), range));
    }
}
