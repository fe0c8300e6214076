/*
 * Reads Voyager 1 PWS daily archives through Vg1pwsDataSetDescriptor, built with PwsFiles under a
 * temporary root. The tests cover spanning days, rebinning with a peaks plane, option checks, and
 * blanking channels during spacecraft events from an events table. In the archives, data number N
 * reads N × 1e-6 after calibration, so 10, 20 and 30 give 10e-6, 20e-6 and 30e-6.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import static edu.cyroza.physics.pw.apps.vgpws.PwsFiles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.dataset.SyncUtil;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Vg1pwsDataSetDescriptorTest {

    @TempDir
    Path root;

    /**
     * The root is URL-encoded so a path with separators or spaces stays one option value.
     */
    private DataSetDescriptor dsd(String options) throws Exception {
        return DataSetDescriptor.create("class:edu.cyroza.physics.pw.apps.vgpws.Vg1pwsDataSetDescriptor?spacecraft=1&root="
                + URLEncoder.encode(root.toString(), "US-ASCII") + options);
    }

    private static Datum t(String s) {
        return TimeUtil.createValid(s);
    }

    @Test
    void readsTheDailyFilesOfTheRangeAndRebinsWithPeaksAboveAMinute() throws Exception {
        // Two records late on March 5 (data numbers 10 and 30) and one early on March 6 (20) sit
        // in two daily files.
        write(root, 1, "1979-03-05", record("1979-03-05T23:00", 1, CR1, 5, 0, 10), record("1979-03-05T23:00:04", 1, CR1, 5, 0, 30));
        write(root, 1, "1979-03-06", record("1979-03-06T01:00", 1, CR1, 5, 0, 20));
        DataSetDescriptor dsd = dsd("&filterPLS=true");
        TableDataSet ds = (TableDataSet) dsd.getDataSet(t("1979-03-05T12:00"), t("1979-03-06T12:00"), null, null);
        // A range from noon to noon must read both files, giving all three records at full
        // resolution.
        assertEquals(3, ds.getXLength());
        assertEquals(t("1979-03-06T01:00"), ds.getXTagDatum(2));
        assertEquals(20e-6, ds.getDouble(2, 0, Units.dimensionless), 1e-10);

        // At 3600 s resolution a day gives 24 bins. Bin 23 averages 10 and 30 to 20e-6, and its
        // peak keeps 30e-6.
        TableDataSet hourly = (TableDataSet) dsd("").getDataSet(t("1979-03-05"), t("1979-03-06"), Datum.create(3600, Units.seconds), null);
        assertEquals(24, hourly.getXLength());
        assertEquals(20e-6, hourly.getDouble(23, 0, Units.dimensionless), 1e-10);
        assertEquals(30e-6, ((TableDataSet) hourly.getPlanarView("peaks")).getDouble(23, 0, Units.dimensionless), 1e-10);

        // No daily file in the range gives NoDataInIntervalException.
        assertThrows(NoDataInIntervalException.class, () -> dsd.getDataSet(t("1979-04-01"), t("1979-04-02"), null, null));
    }

    @Test
    void optionsNeedSpacecraftAndRootAndNoOthers() {
        // An unknown option is rejected, and so is a spacecraft number other than 1 or 2.
        assertThrows(IllegalArgumentException.class, () -> dsd("&colour=red"));
        assertThrows(IllegalArgumentException.class, () -> DataSetDescriptor.create(
                "class:edu.cyroza.physics.pw.apps.vgpws.Vg1pwsDataSetDescriptor?spacecraft=3&root=/x"));
    }

    @Test
    void spacecraftEventsBlankChannelsFiveToSevenWhileTheyLast() throws Exception {
        // Records at 05:59, 06:30, 07:59 and 08:01, so only the middle two fall inside the
        // 06:00-08:00 event.
        write(root, 1, "1979-03-05", record("1979-03-05T05:59", 1, CR1, 5, 0, 10),
                record("1979-03-05T06:30", 1, CR1, 5, 0, 10), record("1979-03-05T07:59", 1, CR1, 5, 0, 10),
                record("1979-03-05T08:01", 1, CR1, 5, 0, 10));
        // The line starting with # is a header. Each event line holds start, end and type.
        Files.writeString(root.resolve("VG1EVENT.TAB"), "# start end type\n1979-03-05T06:00 1979-03-05T08:00 maneuver\n");
        Vg1pwsEventsDataSetDescriptor events = new Vg1pwsEventsDataSetDescriptor(root.toUri().toURL(), Spacecraft.voyager1);
        Vg1pwsDataSetDescriptor dsd = (Vg1pwsDataSetDescriptor) dsd("&filterSpacecraftEvents=true");
        // The blanking uses this events descriptor, so it is set before getDataSet.
        dsd.setEventsDataSetDescriptor(events);
        TableDataSet ds = (TableDataSet) dsd.getDataSet(t("1979-03-05"), t("1979-03-06"), null, null);
        for (int i = 0; i < 4; i++) {
            boolean during = i == 1 || i == 2;
            // Channel 6 lies in the blanked five-to-seven range, while channel 8 is never touched.
            assertEquals(during, Units.dimensionless.isFill(ds.getDouble(i, 6, Units.dimensionless)), "record " + i);
            assertFalse(Units.dimensionless.isFill(ds.getDouble(i, 8, Units.dimensionless)));
        }

        // the events strip: the event runs from its start to its end and carries its type
        VectorDataSet ev = (VectorDataSet) events.getDataSet(t("1979-03-05"), t("1979-03-06"), null, null);
        // Leading entries of the events strip are fill, so the loop skips them to reach the event.
        int i = 0;
        while (Units.us2000.isFill(ev.getDouble(i, Units.us2000))) i++;
        assertEquals(t("1979-03-05T06:00"), ev.getXTagDatum(i));
        assertEquals(t("1979-03-05T08:00"), ev.getDatum(i));
        assertEquals("maneuver", ((VectorDataSet) ev.getPlanarView("eventType")).getDatum(i).toString());

        // no events file, no events
        Vg1pwsEventsDataSetDescriptor none = new Vg1pwsEventsDataSetDescriptor(root.toUri().toURL(), Spacecraft.voyager2);
        // Voyager 2 has no events file. Its result is synchronized onto the record times of ds,
        // and record 1 must come back as fill.
        VectorDataSet nev = (VectorDataSet) SyncUtil.synchronizeNearestNeighbor(none.getDataSet(t("1979-03-05"), t("1979-03-06"), null, null), ds);
        assertNotNull(nev);
        assertTrue(Units.us2000.isFill(nev.getDouble(1, Units.us2000)));
    }
}
