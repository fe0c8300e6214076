/*
 * Reads density and ephemeris data from the test volume through VgDensDataDSD and VgrDensOADSD for
 * a given Voyager number. Checks the values, times and planes of the vector data sets they return,
 * and which inputs are refused. The volume is opened once and shared by all tests.
 */
package prilalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.cyroza.physics.pw.pds.PdsVolume;

import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.util.monitor.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The density and ephemeris descriptors on the test volume (src/test/resources/prilalio/VOL). */
class VgDensDataDSDTest {

    /**
     * The volume's folder as a URL string from the test class path; VgDensControllerTest also
     * opens this one.
     */
    static final String VOL = VgDensDataDSDTest.class.getResource("/prilalio/VOL/").toString();
    static PdsVolume vol;

    @BeforeAll
    static void open() throws Exception {
        vol = new PdsVolume(VOL);
    }

    static VectorDataSet get(DataSetDescriptor dsd, String start, String end) throws Exception {
        return (VectorDataSet) dsd.getDataSet(TimeUtil.create(start), TimeUtil.create(end), null,
                new NullProgressMonitor());
    }

    /**
     * Checks the point count first, then each y value in order within 1e-9.
     */
    static void assertValues(VectorDataSet ds, double... values) {
        assertEquals(values.length, ds.getXLength());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], ds.getDouble(i, Units.dimensionless), 1e-9);
        }
    }

    @Test
    void densityPointsOfTheRangeAnEmptyItemSkipped() throws Exception {
        // Two points fall in the range, the second at 18:00:02. Starting at 18:00:01 drops the
        // first point and leaves only 0.0125.
        VectorDataSet ds = get(new VgDensDataDSD(vol, 1), "1979-060T18:00", "1979-061");
        assertValues(ds, 0.0123, 0.0125);
        assertEquals(TimeUtil.create("1979-060T18:00:02"), ds.getXTagDatum(1));
        assertValues(get(new VgDensDataDSD(vol, 1), "1979-060T18:00:01", "1979-061"), 0.0125);
    }

    @Test
    void ephemerisPlanesARowMissingAValueSkipped() throws Exception {
        VectorDataSet ds = get(new VgrDensOADSD(vol, 1), "1979-060T18:00", "1979-061");
        assertValues(ds, 30.10, 30.10);
        assertValues((VectorDataSet) ds.getPlanarView("SYS_III_LONGITUDE"), 100.00, 100.01);
        assertValues((VectorDataSet) ds.getPlanarView("JOVIGRAPHIC_MAGNETIC_LATITUDE"), 5.00, 5.01);
    }

    @Test
    void noProductOrNoSuchVoyager() throws Exception {
        // The volume has no density product for Voyager 2, so the read throws. Voyager 3 is
        // refused as soon as the descriptor is built.
        assertThrows(NoDataInIntervalException.class,
                () -> get(new VgDensDataDSD(vol, 2), "1979-060T18:00", "1979-061"));
        assertThrows(IllegalArgumentException.class, () -> new VgrDensOADSD(vol, 3));
    }
}
