/*
 * Checks the two readers, Vg1pwsReaderNew and the earlier Vg1pwsReader, on day files written into
 * a temporary root by the PwsFiles helpers. Each test writes its records, reads the file in one
 * data unit and compares table cells, read as dimensionless doubles through z. The tests cover
 * calibration per spacecraft and unit, fill and interpolated values, the filterPLS option, the
 * first reader's reload when only the unit changes, and the IOException that both readers raise
 * for an unknown mode.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import static edu.cyroza.physics.pw.apps.vgpws.PwsFiles.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import org.das2.dataset.TableDataSet;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Vg1pwsReaderNewTest {

    @TempDir
    Path root;

    /**
     * Cell of record i and channel j, read in dimensionless units so the stored number comes back
     * unchanged.
     */
    private static double z(TableDataSet ds, int i, int j) {
        return ds.getDouble(i, j, Units.dimensionless);
    }

    @Test
    void calibratesEachSpacecraftWithItsOwnBandwidths() throws Exception {
        // The half second in the time tag must survive into the data set's x tag.
        String v1 = write(root, 1, "1979-03-05", record("1979-03-05T01:02:03.5", 1, CR1, 5, 0, 10)).toString();
        String v2 = write(root, 2, "1979-07-09", record("1979-07-09T00:00", 2, CR1, 5, 0, 10)).toString();
        Vg1pwsReaderNew reader = new Vg1pwsReaderNew(null);

        TableDataSet e = reader.readFile(v1, Vg1pwsReaderNew.DataUnit.ElectricField);
        // A raw value of 10 reads back as 10e-6 in the ElectricField unit.
        assertEquals(10e-6, z(e, 0, 0), 1e-10);
        assertEquals(TimeUtil.createValid("1979-03-05T01:02:03.5"), e.getXTagDatum(0));
        assertEquals(1, e.getProperty("spacecraft"));
        for (int sc = 1; sc <= 2; sc++) {
            String f = sc == 1 ? v1 : v2;
            TableDataSet sd = reader.readFile(f, Vg1pwsReaderNew.DataUnit.SpectralDensity);
            TableDataSet pf = reader.readFile(f, Vg1pwsReaderNew.DataUnit.PowerFlux);
            // Channel 3's bandwidth is taken from the reader's own per-spacecraft table, so the
            // expectations follow PWSA_bw.
            float bw = Vg1pwsReaderNew.PWSA_bw[sc - 1][3];
            // Spectral density is the squared field over bandwidth: (10e-6)² = 1e-10, divided by
            // bw. Power flux further divides by 376.73, the impedance of free space in ohms. The
            // tolerances are relative to the expected value.
            assertEquals(1e-10 / bw, z(sd, 0, 3), 1e-10 / bw * 1e-4);
            assertEquals(1e-10 / bw / 376.73, z(pf, 0, 3), 1e-10 / bw * 1e-6);
            assertArrayEquals(Vg1pwsReaderNew.PWSA_bw[sc - 1], (float[]) sd.getProperty("bandwidth"));
            // the first reader, Vg1pwsReader, calibrates the same way
            TableDataSet old = new Vg1pwsReader(null).readFile(f, Vg1pwsReader.dataUnit.SpectralDensity);
            // The first reader's spectral density must agree within the same relative 1e-4.
            assertEquals(z(sd, 0, 3), old.getDouble(0, 3, Units.dimensionless), 1e-10 / bw * 1e-4);
        }
    }

    @Test
    void fillsInvalidChannelsInterpolatesQuarterCountsAndClearsPlsLines() throws Exception {
        String f = write(root, 1, "1979-03-05",
                record("1979-03-05T00:00", 1, CR1, 1, 3, 0x8010, 0, 20),
                record("1979-03-05T00:00:16", 1, CR5A, 2, 3, 402)).toString();
        TableDataSet ds = new Vg1pwsReaderNew(null).readFile(f, Vg1pwsReaderNew.DataUnit.ElectricField);
        // Channels 0 and 1 of the first record come back as das2 fill values, not numbers.
        assertTrue(Units.dimensionless.isFill(z(ds, 0, 0)));
        assertTrue(Units.dimensionless.isFill(z(ds, 0, 1)));
        assertEquals(20e-6, z(ds, 0, 7), 1e-10);
        // In the second record, a count of 402 reads as 100.5e-6, which is 402 / 4 = 100.5.
        assertEquals(100.5e-6, z(ds, 1, 4), 1e-9);
        // The data set's xTagWidth is 4 s, even though the records are 16 s apart.
        assertEquals(4.0, ((org.das2.datum.Datum) ds.getProperty("xTagWidth")).doubleValue(Units.seconds));

        // line 1 with mod60 % 4 == 3 loses channels 6 and 7 when PLS interference is filtered
        TableDataSet pls = new Vg1pwsReaderNew(Map.of("filterPLS", "true")).readFile(f, Vg1pwsReaderNew.DataUnit.ElectricField);
        // With the filter, the unfiltered values move to other channel indices: 20e-6 appears at
        // channel 8 instead of 7, and 100.5e-6 at channel 6 instead of 4.
        assertTrue(Units.dimensionless.isFill(z(pls, 0, 6)) && Units.dimensionless.isFill(z(pls, 0, 7)));
        assertEquals(20e-6, z(pls, 0, 8), 1e-10);
        assertEquals(100.5e-6, z(pls, 1, 6), 1e-9);
    }

    @Test
    void firstReaderLoadsTheTableAgainWhenTheUnitChanges() throws Exception {
        // One reader instance reads SpectralDensity and then ElectricField, so the second read
        // must not return the table converted for the first unit.
        String f = write(root, 1, "1979-03-05", record("1979-03-05T00:00", 1, CR1, 5, 0, 10)).toString();
        Vg1pwsReader reader = new Vg1pwsReader(null);
        reader.readFile(f, Vg1pwsReader.dataUnit.SpectralDensity);
        TableDataSet e = reader.readFile(f, Vg1pwsReader.dataUnit.ElectricField);
        assertEquals(10e-6, e.getDouble(0, 0, Units.dimensionless), 1e-10);
    }

    @Test
    void anUnknownTelemetryModeIsAnIOExceptionForBothReaders() throws Exception {
        // A mode value of 6, in place of CR1 or CR5A, must surface as a checked IOException from
        // both readers.
        String f = write(root, 1, "1979-03-05", record("1979-03-05T00:00", 1, 6, 5, 0, 10)).toString();
        assertThrows(IOException.class, () -> new Vg1pwsReaderNew(null).readFile(f, Vg1pwsReaderNew.DataUnit.ElectricField));
        assertThrows(IOException.class, () -> new Vg1pwsReader(null).readFile(f, Vg1pwsReader.dataUnit.ElectricField));
    }
}
