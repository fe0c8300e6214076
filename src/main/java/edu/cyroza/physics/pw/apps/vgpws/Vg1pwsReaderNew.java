package edu.cyroza.physics.pw.apps.vgpws;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.das2.DasApplication;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.TableDataSetBuilder;
import org.das2.dataset.WritableTableDataSet;
import org.das2.datum.Datum;
import org.das2.datum.TimeLocationUnits;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.system.DasLogger;
import org.das2.util.DasDie;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Reads Voyager Plasma Wave Subsystem data files.
 */

public class Vg1pwsReaderNew {

    private boolean filterPLS;

    ProgressMonitor progressIndicator=null;

    /**
     * Each record is a 16-byte header followed by 16 two-byte channel values at bytes 16..47.
     */
    final static int PWSA_RECSIZE = 48;

    final static byte CR2 = (byte) 1;
    final static byte CR3 = (byte) 2;
    final static byte CR4 = (byte) 3;
    final static byte CR5 = (byte) 4;
    final static byte CR6 = (byte) 5;
    final static byte CR1 = (byte) 7;
    final static byte GS10A = (byte) 8;
    final static byte GS3 = (byte) 10;
    final static byte GS7 = (byte) 12;
    final static byte GS6 = (byte) 14;
    final static byte OC2 = (byte) 22;
    final static byte OC1 = (byte) 23;
    final static byte CR5A = (byte) 24;
    final static byte GS10 = (byte) 25;
    final static byte GS8 = (byte) 26;
    final static byte UV5A = (byte) 29;

    final static double[] PWSA_freq = {
	10.0, 17.8, 31.1, 56.2, 100.0, 178.0, 311.0, 562.0, 1000.0, 1780.0, 3110.0,
	5620.0, 10000.0, 17800.0, 31100.0, 56200.0};

    final static float[][] PWSA_bw =
    {{2.99f, 3.77f, 7.5f, 10.06f, 13.3f, 29.8f, 59.5f, 106.f, 133.f, 211.f, 298.f, 421.f,
      943.f, 2110.f, 4210.f, 5950.f},
     {2.16f, 3.58f, 4.5f, 10.7f, 13.8f, 28.8f, 39.8f, 75.9f, 75.9f, 151.f, 324.f, 513.f,
      832.f, 1260.f, 2400.f, 3800.f}};

    final static float PWS_elength	= 7.07f;		/* effective electrical length of PWS antennas   */
    final static float zFill = Units.dimensionless.getFillFloat();

    /**
     * The table has 257 rows so that interpolation can read row idata+1 when idata is 255.
     */
    float[][] cal = null;
    /**
     * Remembers which spacecraft's table, and with unit0 which unit's, is in cal, so the table is
     * reloaded only when the spacecraft or the unit changes.
     */
    int spacecraft0 = -999;
    DataUnit unit0 = null;

    /**
     * Read data files.
     * @param optionsMap Map of keywords -> values.
     */
    public Vg1pwsReaderNew( Map optionsMap ) {
        if ( optionsMap==null ) optionsMap= new HashMap();
	// Only the exact string "true" turns filtering on; any other value, or no key, leaves it
	// off.
	this.filterPLS= optionsMap.containsKey("filterPLS") && optionsMap.get("filterPLS").equals("true");
    }

    /**
     * Loads the calibration table used to convert data to the desired output units.
     * 
     * @param spacecraft 1 or 2, picks the channel bandwidths.
     * @param filename The name of the calibration file (2-D spectral values).
     * @param unit The data output units desired (V/m, V^2/m^2/Hz or W/m^2/Hz)
     */
    private void loadCalTable(int spacecraft, String filename, DataUnit unit) throws IOException {
	// Row 256 is an extra copy of row 255 so interpolation can read cal[idata+1] when idata is
	// 255.
	// Rows 0..255 are indexed by channel value and columns by channel; row 256 is filled below.
	cal = new float[257][16];
	BufferedReader calfp;
	InputStream in;
	try {
	    URL url = new URL(filename);
	    url.openConnection();
	    in = url.openStream();
	} catch (MalformedURLException ex) {
	    in = new FileInputStream(filename);
	}
	calfp = new BufferedReader(new InputStreamReader(in));

        DasLogger.getLogger( DasLogger.DATA_TRANSFER_LOG ).info("Reading cal file " + filename);
	// Each line must start with its own row index 0..255; a mismatch ends the process rather than
	// leaving a partly filled table.
        try {
	    for (int j = 0; j < 256; j++) {
	        String s = calfp.readLine();
	        StringTokenizer tok = new StringTokenizer(s, ",");
	        String stok = tok.nextToken();
	        int idata = Integer.parseInt(stok);
	        if (idata != j) {
                    DasLogger.getLogger(DasLogger.DATA_TRANSFER_LOG ).severe("Error loading " + filename);
		    System.exit(-1);
	        }
                // Units are compared by identity, so only the three DataUnit constants fill the table;
                // any other instance leaves it all zeros, and every value then becomes fill.
                if (unit == DataUnit.SpectralDensity) {
                    for (int i = 0; i < 16; i++) {
                        stok = tok.nextToken();
                        float value = Float.parseFloat(stok);
                        // Squares the calibrated value and divides by 49.9849 and the channel
                        // bandwidth of this spacecraft; spacecraft must be 1 or 2 to index PWSA_bw.
                        // For example, a value of 7.07 gives 1 V/m and so 1/bandwidth for that
                        // channel.
                        cal[j][i] = (((value) * (value))
                                                / 49.9849f / PWSA_bw[spacecraft-1][i]);
                    }
                } else if (unit == DataUnit.ElectricField) {
                    for (int i = 0; i < 16; i++) {
                        stok = tok.nextToken();
                        float value = Float.parseFloat(stok);
                        cal[j][i] = ((value ) / PWS_elength);
                    }
                } else if(unit == DataUnit.PowerFlux) {
                    for (int i = 0; i < 16; i++) {
                        stok = tok.nextToken();
                        float value = Float.parseFloat(stok);
                        // Same as spectral density with a further division by 376.73.
                        cal[j][i] = (((value) * (value))
                                                    / 49.9849f / PWSA_bw[spacecraft-1][i] /376.73f);
                    }
                }
            }
        } finally {
            calfp.close();
        }
	// Done after all 256 rows are read so row 256 duplicates the final values.
	// Row 256 repeats row 255, so interpolating at the top row gives a flat value.
	for (int i = 0; i < 16; i++) {
	    cal[256][i] = cal[255][i];  /* fill for missing points */
	}
    }

    /**
     * Returns the one byte integer value at index.
     * Reads one unsigned byte, so values run 0 to 255 rather than -128 to 127.
     */
    private static final int xINT1(ByteBuffer buf, int index) {
        return buf.get(index)&0xFF;
    }

    /**
     * Returns the two byte integer value corresponding to the 16 bit word with indices
     * highIndex (high order byte) and lowIndex (low order byte).
     * Little-endian 16-bit unsigned field: the high byte sits at the higher offset, e.g. bytes
     * 0x34 at 0 and 0x12 at 1 give 0x1234.
     */
    private static final int xINT2(ByteBuffer buf, int highIndex, int lowIndex) {
        return ((buf.get(highIndex)&0xFF)<<8) | (buf.get(lowIndex)&0xFF);
    }

    private static final int PWSA_y1900(ByteBuffer buf) {
        return xINT2(buf, 1, 0);
    }

    private static final int PWSA_hoy(ByteBuffer buf) {
        return xINT2(buf, 3, 2);
    }

    private static final int PWSA_soh(ByteBuffer buf) {
        return xINT2(buf, 5, 4);
    }

    private static final int PWSA_msec(ByteBuffer buf) {
        return xINT2(buf, 7, 6);
    }

    private static final int PWSA_mod16(ByteBuffer buf) {
        return xINT2(buf, 9,8);
    }

    private static final int PWSA_mod60(ByteBuffer buf) {
        return xINT2(buf, 11,10);
    }

    private static final int PWSA_line(ByteBuffer buf) {
        return xINT2(buf, 13,12);
    }

    /** Return the telemetry mode. */
    private static final int PWSA_mode(ByteBuffer buf) {
        return xINT1(buf, 14);
    }

    private static final int PWSA_sc(ByteBuffer buf) {
        return xINT1(buf, 15);
    }

    /** Return the data number of the given channel. */
    private static final int PWSA_dn(ByteBuffer buf, int channel) {
        // Channel data numbers start at byte 16, two bytes per channel, so channel 15 uses bytes
        // 46 and 47, the last two of a 48-byte record.
        return xINT2(buf, (channel<<1)+17, (channel<<1)+16);
    }

    private static final int PWSA_year(ByteBuffer buf) {
        return PWSA_y1900(buf)+1900;
    }

    private static final int PWSA_day(ByteBuffer buf) {
        // The header stores hours of the year; for example, hoy 30 gives day 1 and hour 6.
        return PWSA_hoy(buf)/24;
    }
    private static final int PWSA_hour(ByteBuffer buf) {
        return PWSA_hoy(buf)%24;
    }
    private static final int PWSA_minute(ByteBuffer buf) {
        return PWSA_soh(buf)/60;
    }
    private static final int PWSA_sec(ByteBuffer buf) {
        return PWSA_soh(buf)%60;
    }
    /**
     * Milliseconds of day from hour, second of hour and millisecond; e.g. hour 2, soh 90, msec 500
     * gives 7290500.
     */
    private static final int PWSA_msod(ByteBuffer buf) {
        return PWSA_msec(buf)+PWSA_soh(buf)*1000+PWSA_hour(buf)*3600*1000;
    }


    static public class DataUnit {

        public static final DataUnit ElectricField = new DataUnit("V/m");
        public static final DataUnit SpectralDensity = new DataUnit("V!u2!n m!u-2!n Hz!u-1!n");
        public static final DataUnit PowerFlux = new DataUnit("W/m!u2!n/Hz"); // power flux density
        private String unitsString;

        DataUnit(String units) {
            this.unitsString = units;
        }

        public String toString() {
            return unitsString;
        }
    }

    static float[] ton1 =
    {999, 999, 999, 999, 999, 999, 999, 999, 2, 1, -1, -2, -3, 1, 2, 1};

    static float[] ff =
    {-999, 0.0f, -4.0f, 10.0f, -68.0f};

    /**
     * This counter is static and shared by all instances; readFile resets it on each call.
     */
    static int PLShits;

    /**
     * Picks the ff offset index (1..4) from year and fractional day of year; doy here is
     * hour-of-year plus seconds expressed in days. ff[0] is never selected.
     */
    int datcorLookupJJ(ByteBuffer buf) {
        int jj;
        int year= PWSA_year(buf);
        // Fractional day; for example, hoy 48 and soh 1800 give 2.0208.
        float doy= ((PWSA_soh(buf)+ PWSA_hoy(buf)*3600f)/86400f);
        if ( year>1977 ) {
            if ( year>=1979 ) {
                jj = 2;
            } else {
                if (doy > 10.835995) {
                    jj = 2;
                } else {
                    jj = 3;
                }
            }
        } else {
            if (doy <= 267.032638889) {
                jj = 1;
            } else {
                if (doy <= 283.666666667) {
                    jj = 2;
                } else {
                    if (doy <= 312.841666667) {
                        jj = 3;
                    } else {
                        if (doy <= 335.912222222) {
                            jj = 4;
                        } else {
                            jj = 3;
                        }
                    }
                }
            }
        }
        return jj;
    }

    private static void PLSInterferenceCorrection( ByteBuffer buf, int[] dn ) {
        // The window bounds are in the same us2000 units as the record time below.
        double t0on = TimeUtil.convert(1960, 0, 1, 0, 0, 0, Units.us2000);
        double t0off = TimeUtil.convert(2000, 0, 193, 7, 0, 0, Units.us2000);
        double t1on = TimeUtil.convert(2003, 0, 157, 7, 0, 0, Units.us2000);
        double t1off = TimeUtil.convert(2100, 0, 1, 0, 0, 0, Units.us2000);
        double jd2000 = TimeUtil.convert(
            PWSA_year(buf), 0, PWSA_day(buf),
            PWSA_hour(buf), PWSA_minute(buf), PWSA_sec(buf) + PWSA_msec(buf) / 1000.0,
            Units.us2000);
        // Spacecraft 2 is always treated as PLS-on; spacecraft 1 only inside the two time windows.
        boolean PLSon = PWSA_sc(buf) == 1 && ((t0on < jd2000 && jd2000 < t0off) || (t1on < jd2000 && jd2000 < t1off))
            || PWSA_sc(buf) == 2;
        if (PLSon) {   /* Eliminate PLS interference */
            PLShits++;
            int line, mod60;
            line = PWSA_line(buf);
            mod60 = PWSA_mod60(buf);
            // Channels 6 and 7 are zeroed only on lines 1 and 267 when mod60 is 3 modulo 4.
            if ((line == 1 && mod60 % 4 == 3) ||
                (line == 267 && mod60 % 4 == 3)) {
                /* clear channels 6 and 7 */
                dn[6+1] = 0;
                dn[6] = 0;
            }
        }
    }

    private void vg1pwssd(ByteBuffer buf, int recordIndex, WritableTableDataSet ds ) throws IOException
    {
        int dn[] = new int[16];
        float sd[] = new float[16];

        for (int i = 0; i < 16; i++) {
            dn[i] = PWSA_dn(buf,i);
            // A set top bit marks the data number as invalid, so it is treated as zero and later
            // becomes fill.
            if ((dn[i] & 0x8000) == 0x8000) {
                dn[i] = 0;
            }
        }

        // Runs after the invalid-bit clearing so the zeroed channels also end up as fill.
        if ( filterPLS ) {
            PLSInterferenceCorrection(buf,dn);
        }

        switch (PWSA_mode(buf)) {
        case CR1:
        case CR2:
        case CR3:
        case CR4:
        case CR5:
        case CR6:
        case GS10:
        case GS7:
        case GS6:
        case GS8:
        case GS10A:
        case GS3:
        case OC1:
        case OC2:
            for (int i = 0; i < 16; i++) {
                if (dn[i] > 0) {
                    // Upper eight channels of spacecraft 2 get a piecewise linear correction
                    // before the lookup; results are clamped to 1..255 to stay inside the table.
                    if (PWSA_sc(buf) == 2 && i > 7) {
                        double data = dn[i];
                        int jj = datcorLookupJJ(buf);
                        // Values at or below 65 are raised to 64 so the lower branch has a floor.
                        if (data <= 65.) {
                            data = 64.0;
                        }
                        if (data < 76.f + ff[jj]) {
                            data = ton1[i] + 255. - (235. + 8.6f * (68. + ff[jj]) - (8.6) * (data));
                        } else {
                            data = ton1[i] + 255. - (95. + 0.99 * (145.3 + ff[jj]) - (0.99f) * (data));
                        }
                        int idata= (int)data;
                        if (idata < 1) {
                            idata = 1;
                        }
                        if (idata > 255) {
                            idata = 255;
                        }
                        sd[i] = cal[idata][i];
                    } else {
                        // Direct lookup; dn is 1..32767 here, so it relies on the data numbers
                        // fitting the 257-row table.
                        sd[i] = cal[dn[i]][i];
                    }
                } else {
                    sd[i] = 0.0f;
                }
            }
            break;
        case CR5A:
        case UV5A:
            int sc = PWSA_sc(buf) ;

            for (int i = 0; i < 16; i++) {

                if (dn[i] > 0) {
                    // These modes carry data numbers scaled by 4; the fractional part drives
                    // linear interpolation between adjacent table rows, e.g. dn 402 gives 100.5,
                    // halfway between rows 100 and 101.
                    float data = dn[i] / 4.0f;
                    if (sc == 2 && i > 7) {
                        if (data <= 65.) {
                            data = 64.0F;
                        }
                        if (data <= 72.) {
                            data = ton1[i] - 530.4f + (8.6f * data);
                        } else {
                            data = ton1[i] + 20.113f + (0.99f * data);
                        }
                    }
                    int idata= (int)data;
                    if (idata < 1) {
                        idata = 1;
                    }
                    if (idata > 255) {
                        idata = 255;
                    }
                    float y0 = cal[idata][i];
                    float y1 = cal[idata+1][i];
                    sd[i] = y0 + (y1-y0)*(data-idata);
                } else {
                    sd[i] = 0;
                }
            }
            break;
        default:
            // Any mode outside the listed sets fails the read of this file.
            DasLogger.getLogger(DasLogger.DATA_TRANSFER_LOG ).severe("ERROR unexpected telemetry mode " + PWSA_mode(buf));
            throw new IOException("unexpected telemetry mode " + PWSA_mode(buf));
        }

        // non-positive values are marked as fill
        for (int i = 0; i < 16; i++) {
            // Zero comes from invalid or zero data numbers, and the dataset marks such points with
            // the dimensionless fill value.
            if (sd[i] <= 0.0) {
                sd[i] = zFill;
            }
        }

        for (int j=0;j<sd.length;j++) {
            ds.setDouble(recordIndex, j, sd[j], Units.dimensionless);
        }
        double xtag = TimeUtil.convert(
            PWSA_year(buf),0, PWSA_day(buf),
            PWSA_hour(buf), PWSA_minute(buf), PWSA_sec(buf) + PWSA_msec(buf) / 1000.0, (TimeLocationUnits)ds.getXUnits());

        ds.setXTagDouble(recordIndex, xtag, ds.getXUnits());
    }

    /**
     * Read Voyager pws stream data
     * Reads a file of 48-byte PWS records into a table with one row of
     * calibrated values per record, tagged by record time, and the 16
     * channel frequencies as Y tags.
     *
     * @param filename input file
     * @param unit the units of the returned data
     * @return the TableDataSet
     * @throws IOException if there is IO trouble reading the file.
     */
    public TableDataSet readFile(String filename, DataUnit unit) throws IOException
    {
        // The counter is static, so concurrent reads on different instances share it.
        PLShits = 0;

	TableDataSetBuilder builder = null;
        TimeLocationUnits xUnits = Units.us2000;

        long taskOffset=0;
        if ( progressIndicator!=null ) taskOffset=progressIndicator.getTaskProgress();

        FileInputStream in = null;
        ByteBuffer byteBuffer = null;

        File file = new File(filename);
        in = new FileInputStream(file);

        FileChannel fileChannel = in.getChannel();

        // Mapping happens before the size check; an empty file is then rejected before any record
        // is read. The mapping stays valid once the stream and its channel are closed.
        try {
            byteBuffer = fileChannel.map( FileChannel.MapMode.READ_ONLY, 0, fileChannel.size() );

            if (fileChannel.size()==0) throw new IOException("zero-length file: "+filename);
        } finally {
            in.close();
        }

	DasApplication.getDefaultApplication().getLogger().info("Reading url " + filename);

	int bytesRead = 0;    /* total bytes read */
	int totalBytesRead = 0;    /* total bytes read */

	double minBinWidth = Double.MAX_VALUE;

	Vector tableOffsets = new Vector();

	// get the first record for getting spacecraft
        // Only the first record picks the spacecraft and calibration table, and that table is
        // then used for every record in the file.
        byteBuffer.limit(PWSA_RECSIZE);
        ByteBuffer rec = byteBuffer.slice();
        totalBytesRead += PWSA_RECSIZE;
        int spacecraft = PWSA_sc(rec);

        // The table is reloaded only when spacecraft or unit changes from the previous call, so it
        // is cached across files on this instance.
        if ((spacecraft0 != spacecraft ) || (unit != unit0) ) {
            String calFilename = "";
            if ( spacecraft == 1 ) {
                // The calibration file is expected in the same directory as the data file.
                calFilename = file.getAbsoluteFile().getParent() + File.separator + "VG1PWSCL.TAB";
            } else if ( spacecraft == 2 ) {
                calFilename = file.getAbsoluteFile().getParent() + File.separator + "VG2PWSCL.TAB";
            } else {
                DasDie.println("Invalid spacecraft (PWSA_sc()), aborting");
                throw new IOException("invalid spacecraft " + spacecraft + ": " + filename);
            }
            DasLogger.getLogger().info("Reading calibration from "+calFilename);
            loadCalTable(spacecraft, calFilename, unit);
            spacecraft0 = spacecraft;
            unit0 = unit;
        }


	// The first record is read again in the loop, so the buffer is reset before indexing records,
	// and the count starts again so that it is counted once.
	// The position is reset here; the limit is set again for each record in the loop.
	byteBuffer.rewind();
	totalBytesRead = 0;

        // Trailing bytes short of a full 48-byte record are ignored.
        int nx= byteBuffer.capacity() / PWSA_RECSIZE;
	WritableTableDataSet result = WritableTableDataSet.newSimple(nx, xUnits, 16, Units.dimensionless, Units.dimensionless );
        result.setProperty("spacecraft", Integer.valueOf(spacecraft));
        result.setProperty("dataunits", unit.toString());
        result.setProperty("bandwidth", PWSA_bw[spacecraft-1]);

	int recordIndex = 0;
	boolean notDone = true;
	while (recordIndex < nx) {
            // Position and limit bracket exactly one record so slice() gives a buffer with offsets
            // 0..47 for the field accessors.
            // The position is set before the limit. The new position equals the previous limit,
            // which is allowed; setting the limit first would fall below the old position.
            byteBuffer.position(recordIndex * PWSA_RECSIZE);
            byteBuffer.limit((1 + recordIndex) * PWSA_RECSIZE);
            rec = byteBuffer.slice();
            totalBytesRead += PWSA_RECSIZE;

            try {
                // recordIndex is incremented here, which both advances the loop and selects the row.
                vg1pwssd(rec , recordIndex++, result );
            } catch ( ArrayIndexOutOfBoundsException e ) {
                throw e;
            } catch ( IndexOutOfBoundsException e ) {
                throw e;
            }

            double thisBinWidth;
            // Modes CR5A and UV5A imply 16-second bins, others 4 seconds; the smallest seen
            // becomes the x tag width.
            switch (PWSA_mode(rec)) {
            case CR5A:
            case UV5A:
                thisBinWidth = 16.0;
                break;
            default:
                thisBinWidth = 4.0;
                break;
            }

            minBinWidth= thisBinWidth<minBinWidth ? thisBinWidth : minBinWidth;

            // Progress is reported as bytes read, counted from the monitor's value at the start of
            // the read.
            if ( progressIndicator!=null ) progressIndicator.setTaskProgress( taskOffset+totalBytesRead );
        }

        result.setProperty( "xTagWidth", Datum.create( minBinWidth, Units.seconds ) );
        // Channels are spaced about 80 percent apart, matching the frequency table that rises by
        // factors near 1.78.
        result.setProperty( "yTagWidth", Datum.create(80,Units.percentIncrease) );
	double[] y_coordinate = new double[PWSA_freq.length];
	for (int i = 0; i < PWSA_freq.length; i++) result.setYTagDouble(0, i, PWSA_freq[i], Units.dimensionless );

	DasApplication.getDefaultApplication().getLogger().fine( "PLS hits=" + PLShits);

        if ( progressIndicator!=null ) progressIndicator.finished();
        return result;
    }

    void setProgressMonitor( ProgressMonitor progressIndicator ) {
        this.progressIndicator= progressIndicator;
    }


}
