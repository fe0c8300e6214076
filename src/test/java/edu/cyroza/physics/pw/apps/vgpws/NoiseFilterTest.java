/*
 * Tests the stages of NoiseFilter on Voyager PWS spectra built in memory: the noise-burst window
 * filter, the median of three and background removal. Each table is laid out and labelled as
 * Vg1pwsReaderNew labels its output, with 16 channels, records 16 s apart, and spacecraft,
 * bandwidth and data-unit properties.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.das2.dataset.TableDataSet;
import org.das2.dataset.WritableTableDataSet;
import org.das2.datum.Datum;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.junit.jupiter.api.Test;

class NoiseFilterTest {

    private static final Units U = Units.dimensionless;

    /** n records 16 s apart from start, every value v, as Vg1pwsReaderNew labels them */
    private static WritableTableDataSet table(int sc, String start, int n, double v, Vg1pwsReaderNew.DataUnit unit) {
        // One y tag row of 16 channels. The x tags are set below from the start time.
        WritableTableDataSet ds = WritableTableDataSet.newSimple(n, Units.us2000, 16, U, U);
        Datum t0 = TimeUtil.createValid(start);
        for (int i = 0; i < n; i++) {
            ds.setXTagDouble(i, t0.add(Datum.create(16 * i, Units.seconds)).doubleValue(Units.us2000), Units.us2000);
            for (int j = 0; j < 16; j++) ds.setDouble(i, j, v, U);
        }
        for (int j = 0; j < 16; j++) ds.setYTagDouble(0, j, Vg1pwsReaderNew.PWSA_freq[j], U);
        ds.setProperty("spacecraft", sc);
        // The bandwidth row is picked by spacecraft number minus one, so sc must be 1 or 2.
        ds.setProperty("bandwidth", Vg1pwsReaderNew.PWSA_bw[sc - 1]);
        ds.setProperty("dataunits", unit.toString());
        return ds;
    }

    private static boolean fill(TableDataSet ds, int i, int j) {
        return U.isFill(ds.getDouble(i, j, U));
    }

    @Test
    void filterRunsBurstMedianAndThresholdStagesUnlessSwitchedOff() {
        // Three equal records with one spike at record 1, channel 2.
        WritableTableDataSet ds = table(1, "1979-03-05", 3, 1e-6, Vg1pwsReaderNew.DataUnit.ElectricField);
        ds.setDouble(1, 2, 9e-6, U);
        // An empty option map leaves every stage on.
        TableDataSet f = NoiseFilter.filter(ds, Map.of());
        assertEquals(1e-6, f.getDouble(1, 2, U), 1e-12);   // the spike is the median's outlier
        assertEquals(9e-6, NoiseFilter.filter(ds, Map.of("noiseFilterOptionsMedianOfThree", "false")).getDouble(1, 2, U), 1e-12);
    }

    @Test
    void noiseBurstBlanksWindowsWithTooManyOutOfRangeValues() {
        // 17 records: one full window around record 8, more than 5% of its values above 1e-5 V/m
        WritableTableDataSet ds = table(1, "1979-03-05", 17, 1e-6, Vg1pwsReaderNew.DataUnit.ElectricField);
        // The last record is out of range in all 16 channels, so 16 of the window's 17 × 16 = 272
        // values, about 5.9%, exceed 1e-5. The whole window, record 0 included, is blanked.
        for (int j = 0; j < 16; j++) ds.setDouble(16, j, 2e-5, U);
        assertTrue(fill(NoiseFilter.noiseBurstFilter(ds), 0, 0));
        // as spectral density the same amplitudes are squared over the bandwidth, and counted alike
        WritableTableDataSet sd = table(2, "1979-07-09", 17, 0, Vg1pwsReaderNew.DataUnit.SpectralDensity);
        // 1e-12 / bandwidth is the 1e-6 amplitude squared over the bandwidth. Below, 4e-10 is 2e-5
        // squared, so both units cross the threshold at the same records.
        for (int i = 0; i < 17; i++) for (int j = 0; j < 16; j++) sd.setDouble(i, j, 1e-12 / Vg1pwsReaderNew.PWSA_bw[1][j], U);
        assertFalse(fill(NoiseFilter.noiseBurstFilter(sd), 8, 5));
        for (int j = 0; j < 16; j++) sd.setDouble(16, j, 4e-10 / Vg1pwsReaderNew.PWSA_bw[1][j], U);
        assertTrue(fill(NoiseFilter.noiseBurstFilter(sd), 8, 5));
    }

    @Test
    void afterNovember2006OnlyVoyager2CountsItsLowerEightChannels() {
        for (int sc = 1; sc <= 2; sc++) {
            WritableTableDataSet ds = table(sc, "2007-01-01", 17, 1e-6, Vg1pwsReaderNew.DataUnit.ElectricField);
            // Channels 8 to 15 are out of range in every record. Voyager 1 counts them and is
            // blanked, while Voyager 2 counts only channels 0 to 7, which stay at 1e-6.
            for (int i = 0; i < 17; i++) for (int j = 8; j < 16; j++) ds.setDouble(i, j, 2e-5, U);
            assertEquals(sc == 1, fill(NoiseFilter.noiseBurstFilter(ds), 8, 0));
        }
    }

    @Test
    void removeBackgroundSubtractsEachChannelsMedianPowerWithinADay() {
        WritableTableDataSet ds = table(1, "1979-03-05", 3, 2, Vg1pwsReaderNew.DataUnit.ElectricField);
        ds.setDouble(2, 0, 3, U);
        TableDataSet r = NoiseFilter.removeBackground(ds);
        // Values are squared to power: the channel's median power is 2² = 4, so record 2 gives 3²
        // - 4 = 5 and record 0 gives 4 - 4 = 0.
        assertEquals(5, r.getDouble(2, 0, U), 1e-12);
        assertEquals(0, r.getDouble(0, 0, U), 1e-12);
        // 6000 records 16 s apart span 96000 s, more than one day of 86400 s, so the call is
        // refused.
        assertThrows(IllegalArgumentException.class,
                () -> NoiseFilter.removeBackground(table(1, "1979-03-05", 6000, 2, Vg1pwsReaderNew.DataUnit.ElectricField)));
    }
}
