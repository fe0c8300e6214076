/*
 * Cleans a 16-channel table of spectral values with three static filters, which filter applies in
 * a fixed order: noise-burst blanking, a three-point running median along time, then a per-channel
 * upper threshold. Each step runs unless the options map holds the string "false" for its key, and
 * each returns a new writable table; none of them writes to the table it is given.
 * removeBackground is a separate step that squares values and subtracts each channel's median;
 * filter does not call it.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import java.util.Map;

import org.das2.dataset.TableDataSet;
import org.das2.dataset.VectorUtil;
import org.das2.dataset.WritableTableDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumRangeUtil;
import org.das2.datum.Units;

/**
 * Filters a PWS data set.
 */
public class NoiseFilter {

    /**
     * Three compare-and-swap steps; after the first two the largest value is in c, and the third
     * orders a and b. Example: (3, 1, 2) becomes (1, 3, 2), then (1, 2, 3), so 2 is returned.
     */
    private static double median3(double a, double b, double c) {
        double t;
        // bubble sort a,b,c
        if (a > b) {
            t = a;
            a = b;
            b = t;
        }
        if (b > c) {
            t = b;
            b = c;
            c = t;
        }
        if (a > b) {
            t = a;
            a = b;
            b = t;
        }
        return b;
    }

    /**
     * Each interior record becomes the median of itself and its two time neighbours, channel by
     * channel, while the first and last records are copied. Example: a spike 1, 50, 2 becomes 1,
     * 2, 2. Channels 0 to 15 are read by index, so the table needs at least 16 channels.
     */
    static WritableTableDataSet medianOfThreeFilter(TableDataSet ds) {
        if (ds.tableCount() != 1) {
            throw new IllegalArgumentException("Only simple tables");
        }
        Units units = ds.getZUnits();

        int nchannel = 16;

        WritableTableDataSet result = WritableTableDataSet.newEmpty(ds);
        for (int ich = 0; ich < nchannel; ich++) {
            result.setDouble(0, ich, ds.getDouble(0, ich, units), units);
            for (int i = 1; i < ds.getXLength() - 1; i++) {
                result.setDouble(i, ich,
                        median3(ds.getDouble(i - 1, ich, units),
                        ds.getDouble(i, ich, units),
                        ds.getDouble(i + 1, ich, units)),
                        units);
            }
            result.setDouble(ds.getXLength() - 1, ich, ds.getDouble(ds.getXLength() - 1, ich, units), units);
        }

        Units xUnits = ds.getXUnits();

        return result;
    }

    /**
     * For each centre record, examines up to 17 records (8 on each side) lying less than 144 s
     * from it and counts cells above 1e-5 or positive but below 4e-8. If more than 5% of the
     * examined cells qualify, all 16 channels of those records are set to fill. Example: 17
     * records and 16 channels give 272 cells, so 14 or more hits blank the window.
     */
    static WritableTableDataSet noiseBurstFilter(TableDataSet ds) {
        WritableTableDataSet result = WritableTableDataSet.newCopy(ds);

        // The "spacecraft", "bandwidth" and "dataunits" properties are cast and used directly, so
        // each must be present with the expected type.
        int spacecraft = ((Integer) ds.getProperty("spacecraft")).intValue();

        DatumRange v2nov2006Fix = DatumRangeUtil.parseTimeRangeValid("2006-11-20T20:30 to 2999-12-31T24:00");

        Units zunits = ds.getZUnits();

        float[] bw = (float[]) ds.getProperty("bandwidth");

        // With spectral density data, each value is turned into sqrt(value * bandwidth) before the
        // limits are tested; e.g. 1e-10 with bandwidth 100 gives 1e-4, which is above 1e-5 and
        // counts.
        boolean doConv = ds.getProperty("dataunits").equals(Vg1pwsReaderNew.DataUnit.SpectralDensity.toString());

        // The first 8 and last 8 records are never centres, but they can still be blanked as
        // neighbours.
        for (int it = 8; it < ds.getXLength() - 8; it++) {
            // Both counters restart for each centre, so the 5% test is relative to the cells
            // actually examined.
            int count = 0;
            int maxPossibleCount = 0;
            Datum t = ds.getXTagDatum(it);
            // From 2006-11-20T20:30 on, only the first 8 channels of Voyager 2 are counted, though
            // all 16 are still blanked.
            int lastChannel = spacecraft == 2 && v2nov2006Fix.contains(t) ? 8 : 16;
            for (int i = it - 8; i < it + 8 + 1; i++) {
                // Records 144 s or more away, for example across a data gap, are neither counted
                // nor blanked, even inside the 8-record reach.
                if (Math.abs(ds.getXTagDatum(i).subtract(t).doubleValue(Units.seconds)) < 144.) {
                    for (int ic = 0; ic < lastChannel; ic++) {
                        maxPossibleCount++;
                        // Reads from ds rather than result, so earlier blanking does not change
                        // later counts.
                        double orig = ds.getDouble(i, ic, zunits);
                        if (doConv) {
                            orig = Math.sqrt(orig * bw[ic]);
                        }
                        // Zero and negative values never count.
                        if (orig > 1.e-5 || (orig > 0. && orig < 4.e-8)) {
                            count++;
                        }
                    }
                }
            }
            // The centre itself is always within 144 s, so maxPossibleCount is at least
            // lastChannel here.
            if (count > maxPossibleCount * 0.05) {
                for (int i = it - 8; i < it + 8 + 1; i++) {
                    if (Math.abs(ds.getXTagDatum(i).subtract(t).doubleValue(Units.seconds)) < 144.) {
                        for (int ic = 0; ic < 16; ic++) {
                            result.setDouble(i, ic, zunits.getFillDouble(), zunits);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Any value above its channel's threshold is set to fill; values are read and written as
     * dimensionless whatever the table's z units.
     */
    static WritableTableDataSet maximumThresholdFilter(TableDataSet ds) {
        double[] threshold = {1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31, 1.e31,};

        Units zunits = Units.dimensionless;

        WritableTableDataSet result = WritableTableDataSet.newCopy(ds);

        for (int i = 0; i < result.getXLength(); i++) {
            for (int j = 0; j < 16; j++) {
                if (result.getDouble(i, j, zunits) > threshold[j]) {
                    result.setDouble(i, j, zunits.getFillDouble(), zunits);
                }
            }
        }
        return result;
    }

    /**
     * Rejects tables whose first and last x tags are more than 1.1 days apart. Non-fill values are
     * squared, then every cell of a channel has that channel's median subtracted. Example: 1, 2, 3
     * become 1, 4, 9, the median is 4, and the result is -3, 0, 5.
     */
    protected static TableDataSet removeBackground(TableDataSet ds) {
        if (ds.getXTagDatum(ds.getXLength() - 1).subtract(ds.getXTagDatum(0)).gt(Datum.create(1.1, Units.days))) {
            throw new IllegalArgumentException("removeBackground received data set that is longer than a day.  This is not supported.");
        }
        WritableTableDataSet result = WritableTableDataSet.newCopy(ds);
        // square the non-fill values, then subtract each channel's median
        Units units = result.getZUnits();
        for (int i = 0; i < result.getXLength(); i++) {
            for (int j = 0; j < 16; j++) {
                double zz = result.getDouble(i, j, result.getZUnits());
                if (!units.isFill(zz)) {
                    result.setDouble(i, j, Math.pow(zz, 2.), units);
                }
            }
        }

        // All records are squared first, so each median is taken over squared values; only table 0
        // feeds it.
        for (int j = 0; j < 16; j++) {
            Datum background = VectorUtil.median(result.getYSlice(j, 0));
            for (int i = 0; i < result.getXLength(); i++) {
                Datum zz = result.getDatum(i, j);
                result.setDatum(i, j, zz.subtract(background));
            }
        }
        return result;
    }

    /**
     * Bursts are detected on the raw values before the median smooths them, and the threshold sees
     * the smoothed data. A null option or any string other than "false" enables a step.
     */
    public static TableDataSet filter(TableDataSet ds, Map optionsMap) {
        TableDataSet result = ds;
        if (!"false".equals(optionsMap.get("noiseFilterOptionsNoiseBurst"))) {
            result = noiseBurstFilter(result);
        }
        if (!"false".equals(optionsMap.get("noiseFilterOptionsMedianOfThree"))) {
            result = medianOfThreeFilter(result);
        }
        if (!"false".equals(optionsMap.get("noiseFilterOptionsThreshold"))) {
            result = maximumThresholdFilter(result);
        }
        return result;
    }

    /**
     * Prints the median of all six orderings of 1, 2 and 3; each line should read 2.0.
     */
    public static void main(String[] args) {
        System.out.println(median3(1, 2, 3));
        System.out.println(median3(2, 3, 1));
        System.out.println(median3(3, 1, 2));

        System.out.println(median3(2, 1, 3));
        System.out.println(median3(1, 3, 2));
        System.out.println(median3(3, 2, 1));

    }
}
