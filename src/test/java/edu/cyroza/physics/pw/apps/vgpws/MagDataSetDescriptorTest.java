/*
 * Reads daily Voyager 2 magnetometer text files through MagDataSetDescriptor. They are read either
 * as field strength or as electron cyclotron frequency, or as a file-availability series. The
 * files sit in a temporary folder that das2.hostmap points to, and the property's earlier value is
 * restored after each test.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumRangeUtil;
import org.das2.datum.Units;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MagDataSetDescriptorTest {

    @TempDir
    Path dir;

    private final String hostmap = System.getProperty("das2.hostmap");

    @AfterEach
    void restoreHostmap() {
        if (hostmap == null) System.clearProperty("das2.hostmap");
        else System.setProperty("das2.hostmap", hostmap);
    }

    /**
     * Builds the descriptor from its class: URL with voyager=2 and the extra options. Resolution
     * and progress monitor are passed as null.
     */
    private VectorDataSet get(String args, String range) throws Exception {
        DatumRange r = DatumRangeUtil.parseTimeRangeValid(range);
        DataSetDescriptor dsd = DataSetDescriptor.create("class:edu.cyroza.physics.pw.apps.vgpws.MagDataSetDescriptor?voyager=2" + args);
        return (VectorDataSet) dsd.getDataSet(r.min(), r.max(), null, null);
    }

    @Test
    void readsDailyMagnetometerFilesAsFieldOrCyclotronFrequency() throws Exception {
        Path vg2 = Files.createDirectories(dir.resolve("voyager/mag/vg2"));
        // The 99999. value is read as fill. Each line is an ISO time and a value.
        Files.writeString(vg2.resolve("1979-07-28.bmag"),
                "1979-07-28T00:00:00.000Z 10.0\n1979-07-28T00:01:00.000Z 99999.\n1979-07-28T00:02:00.000Z 12.5\n");
        Files.writeString(vg2.resolve("1979-07-29.bmag"), "1979-07-29T00:00:00.000Z 20.0\n");
        System.setProperty("das2.hostmap", "data.example=" + dir.toUri());

        // The range covers both days, so all four lines are read: three from the first file and
        // one from the second.
        VectorDataSet fce = get("&fce=true", "1979-07-28 through 1979-07-29");
        assertEquals(4, fce.getXLength());
        assertEquals(Units.hertz, fce.getYUnits());
        // 10 gives 280 Hz and 20 gives 560 Hz, that is 28 Hz per unit of field.
        assertEquals(280, fce.getDouble(0, Units.hertz), 1e-9);
        assertTrue(Units.hertz.isFill(fce.getDouble(1, Units.hertz)));
        assertEquals(560, fce.getDouble(3, Units.hertz), 1e-9);
        // With fce=false the field value itself comes back, dimensionless.
        assertEquals(12.5, get("&fce=false", "1979-07-28").getDouble(2, Units.dimensionless), 1e-9);

        // Four days are asked, but only two files exist. Each gives one entry whose length is a
        // whole day.
        VectorDataSet files = get("&availability=true", "1979-07-27 through 1979-07-30");
        assertEquals(2, files.getXLength());
        assertEquals(86400, files.getDouble(1, Units.seconds), 1e-6);

        // No file for the day means NoDataInIntervalException rather than an empty set.
        assertThrows(NoDataInIntervalException.class, () -> get("&fce=true", "1979-08-01"));
    }
}
