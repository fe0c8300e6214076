package edu.cyroza.physics.pw.apps.vgpws;

import edu.cyroza.physics.pw.das.DasApplication;
import edu.cyroza.physics.pw.das.dataset.TableDataSet;
import edu.cyroza.physics.pw.das.dataset.TableDataSetBuilder;
import edu.cyroza.physics.pw.das.dataset.WritableTableDataSet;
import edu.cyroza.physics.pw.das.datum.Datum;
import edu.cyroza.physics.pw.das.datum.TimeLocationUnits;
import edu.cyroza.physics.pw.das.datum.TimeUtil;
import edu.cyroza.physics.pw.das.datum.Units;
import edu.cyroza.physics.pw.das.system.DasLogger;
import edu.cyroza.physics.pw.das.util.DasDie;
import edu.cyroza.physics.pw.das.util.DasProgressMonitor;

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

public class Vg1pwsReaderNew {

	private boolean filterPLS;
	DasProgressMonitor progressIndicator = null;

	public Vg1pwsReaderNew(Map optionsMap) {
		if (optionsMap == null) {
			optionsMap = new HashMap();
		}
		// Only the exact string "true" turns filtering on; any other value, or no key, leaves it
		// off.
		filterPLS = optionsMap.containsKey("filterPLS") && optionsMap.get("filterPLS").equals("true");
	}

	/**
	 * Each record is a 16-byte header followed by 16 two-byte channel values at bytes 16..47.
	 */
	static final int PWSA_RECSIZE = 48;

	static final byte CR2 = 0x01;
	static final byte CR3 = 0x02;
	static final byte CR4 = 0x03;
	static final byte CR5 = 0x04;
	static final byte CR6 = 0x05;
	static final byte CR1 = 0x07;
	static final byte GS10A = 0x08;
	static final byte GS3 = 0x0a;
	static final byte GS7 = 0x0c;
	static final byte GS6 = 0x0e;
	static final byte OC2 = 0x16;
	static final byte OC1 = 0x17;
	static final byte CR5A = 0x18;
        static final byte GS10 = 0x19;
        static final byte GS8 = 0x1A;
	static final byte UV5A = 0x1d;

	static final double[] PWSA_freq =  
		{ 10.0,    17.8,     31.1,     56.2,
		  100.0,   178.0,    311.0,    562.0, 
		 1000.0,  1780.0,   3110.0,   5620.0, 
	    10000.0, 17800.0,  31100.0,  56200.0 };

	static final float[][] PWSA_bw = {
		{ 2.99F, 3.77F,   7.5F,  10.06F, 
			  13.3F,  29.8F,   59.5F,   106.0F,
			 133.0F, 211.0F,  298.0F,  421.0F, 
			 943.0F, 2110.0F, 4210.0F, 5950.0F} ,
		{ 2.16F, 3.58F,  4.5F,  10.7F, 
			  13.8F,  28.8F,  39.8F,  75.9F,
			  75.9F, 151.0F, 324.0F, 513.0F, 
			 832.0F,1260.0F,2400.0F,3800.0F } };
	
	static final float PWS_elength = 7.07F;
	
	public static class dataUnit {
		public final static dataUnit ElectricField    = new dataUnit("V/m");
		public final static dataUnit SpectralDensity  = new dataUnit("V!u2!n/m!u2!n/Hz");
		public final static dataUnit PowerFlux        = new dataUnit("W/m!u2!n/Hz");

		private String unitsString;

		dataUnit(String units) {
			this.unitsString = units;
		}

		public String toString() {
			return unitsString;
		}
	}
	
	final static float zFill = 
		 Units.dimensionless.getFillFloat();
	
	/**
	 * The table has 257 rows so that interpolation can read row idata+1 when idata is 255.
	 */
	float[][] cal = null;
	
	/**
	 * Remembers which spacecraft's table is in cal, so the table is reloaded only when the
	 * spacecraft changes.
	 */
	int spacecraft0 = -999;

	/**
	 * Loads the calibration table used to convert data to the desired output units.
	 * 
	 * @param filename The name of the calibration file (2-D spectral values).
	 * @param unit The data output units desired (V/m, V^2/m^2/Hz or W/m^2/Hz)
	 */
	private void loadCalTable(String filename,dataUnit unit) throws java.io.IOException
	{
		// Rows 0..255 are indexed by channel value and columns by channel; row 256 is filled
		// below.
		this.cal = new float[257][16];
		java.io.BufferedReader calfp;
		java.io.InputStream in;
		
		try {
			URL url = new URL(filename);
			url.openConnection();
			in = url.openStream();
		} catch ( MalformedURLException ex ) {
			in = new FileInputStream( filename );
		}		

		calfp = new java.io.BufferedReader( new java.io.InputStreamReader(in) );
		
		DasApplication.getDefaultApplication().getLogger(DasApplication.DATA_TRANSFER_LOG).info("Reading cal file " + filename);
		float value;
		// The file must hold at least 256 lines, each starting with its own row index; any other
		// index ends the process.
		for (int j = 0 ; j < 256 ; ++j) {
			String s = calfp.readLine();
			StringTokenizer tok = new StringTokenizer(s,",");
			String stok = tok.nextToken();
			int idata = Integer.parseInt(stok);
			if ( idata != j ) {
				DasApplication.getDefaultApplication().getLogger(DasApplication.DATA_TRANSFER_LOG).severe("Error loading " + filename);
				System.exit(-1);
			}
			// Units are compared by identity, so only the three dataUnit constants fill the table;
			// any other instance leaves it all zeros, and every value then becomes fill.
			if ( unit == dataUnit.SpectralDensity ) {
				for ( int i = 0 ; i < 16 ; ++i) {
					stok = tok.nextToken();
					value = Float.parseFloat(stok);
					// For example, a value of 7.07 gives 1 V/m and so 1/bandwidth for that
					// channel.
					cal[j][i] = value*value/(PWS_elength*PWS_elength)/PWSA_bw[0][i];
				}
			} else if ( unit == dataUnit.ElectricField ) {
				for ( int i = 0 ; i < 16 ; ++i) {
					stok = tok.nextToken();
					value = Float.parseFloat(stok);
					cal[j][i] = value/PWS_elength;
				}
			} else if (unit == dataUnit.PowerFlux) {
				for (int i = 0 ; i < 16 ; ++i ) {
					stok = tok.nextToken();
					value = Float.parseFloat(stok);
					cal[j][i] = value*value/(PWS_elength*PWS_elength)/PWSA_bw[0][i]/3.7673E+02F;
				}
			}
		}
	    // Row 256 repeats row 255, so interpolating at the top row gives a flat value.
	    for ( int i = 0 ; i < 16 ; ++i) cal[256][i] = cal[255][i];  /* fill for missing points */
	}
	
	/**
	 * Returns the one byte integer value at index.
	 */
	private static final int xINT1(ByteBuffer buf,int index) 
	{
		return ( buf.get(index) & 0xff);
	}
	
	/**
	 * Returns the two byte integer value corresponding to the 16 bit word with indices
	 * hiIndex (high order byte) and loIndex (low order byte).
	 */
	private static final int xINT2(ByteBuffer buf,int hiIndex,int loIndex) 
	{
		// Words are little-endian: bytes 0x34 at loIndex and 0x12 at hiIndex give 0x1234.
		return ( (buf.get(hiIndex) & 0xff) << 8) | ( buf.get(loIndex) & 0xff);
	}
	
	private static final int PWSA_y1900(ByteBuffer buf) {
		return xINT2(buf,1,0);
	}
	private static final int PWSA_hoy(ByteBuffer buf) {
		return xINT2(buf,3,2);
	}
	private static final int PWSA_soh(ByteBuffer buf) {
		return xINT2(buf,5,4);
	}
	private static final int PWSA_msec(ByteBuffer buf) {
		return xINT2(buf,7,6);
	}
	private static final int PWSA_mod16(ByteBuffer buf) {
		return xINT2(buf,9,8);
	}
	private static final int PWSA_mod60(ByteBuffer buf) {
		return xINT2(buf,11,10);
	}
	private static final int PWSA_line(ByteBuffer buf) {
		return xINT2(buf,13,12);
	}
	private static final int PWSA_mode(ByteBuffer buf) {
		return xINT1(buf,14);
	}
	private static final int PWSA_sc(ByteBuffer buf) {
		return xINT1(buf,15);
	}
	private static final int PWSA_dn(ByteBuffer buf,int channel) {
		// Channel c occupies bytes 16+2c (low) and 17+2c (high); channel 15 ends at byte 47.
		return xINT2(buf,(channel<<1)+17,(channel<<1)+16);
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
	private static final int PWSA_minute(ByteBuffer buf){
		return(PWSA_soh(buf)/60);
	}
	private static final int PWSA_sec(ByteBuffer buf) {
		return(PWSA_soh(buf)%60);
	}
	private static final int PWSA_msod(ByteBuffer buf) {
		// Milliseconds of the day; for example, hour 1, soh 2, msec 5 gives 3602005.
		return( PWSA_msec(buf) + PWSA_soh(buf)*1000 + PWSA_hour(buf)*3600000 );
	}

	static float[] ton1        = { 999, 999, 999, 999,
	                               999, 999, 999, 999,
	                                 2,   1,  -1,
	                                -2,  -3,   1,
	                                 2,   1 };

	static float[] ff = { -999.0F, 0.0F, -4.0F, 10.0F, -68.0F };

	int datcorLookupJJ(ByteBuffer buf) {

		int year = PWSA_year(buf);
		// Fractional day; for example, hoy 48 and soh 1800 give 2.0208.
		float doy = (PWSA_soh(buf) + PWSA_hoy(buf) * 3600.0f) / 86400.0f;

		int jj;

		// The result is always 1..4 and indexes ff; ff[0] is never selected.
		if ( year > 1977 ) {
			if ( year >= 1979 )
				jj = 2;
			else {
				if ( doy > 10.835995 )
					jj = 2;
				else
					jj = 3;
			}
		} else {
			if      ( doy <= 267.032638889 )  jj = 1;
			else if ( doy <= 283.666666667 )  jj = 2;
			else if ( doy <= 312.841666667 )  jj = 3;
			else if ( doy <= 335.912222222 )  jj = 4;
			else                              jj = 3;
		}
		return jj;
	}
	
	/**
	 * This counter is static and shared by all instances; readFile resets it on each call.
	 */
	static int PLShits;
	
	private static void PLSInterferenceCorrection(ByteBuffer buf,int [] dn) {
		// The window bounds are in the same us2000 units as the record time below.
		double t0on = TimeUtil.convert(1960,0, 1,0,0,0., Units.us2000);
		double t0off= TimeUtil.convert(2000,0,193,7,0,0., Units.us2000);
		double t1on = TimeUtil.convert(2003,0,157,7,0,0., Units.us2000);
		double t1off= TimeUtil.convert(2100,0,  1,0,0,0., Units.us2000);
		
		double jd2000 = TimeUtil.convert(PWSA_year(buf),0,PWSA_day(buf),PWSA_hour(buf),
				PWSA_minute(buf),PWSA_sec(buf)+PWSA_msec(buf)/1000.,Units.us2000);
		boolean PLSon =
			( ( PWSA_sc(buf)==1 && ( t0on <jd2000 && jd2000<t0off || t1on<jd2000 && jd2000<t1off ) )
			  ||
			  ( PWSA_sc(buf)==2) );
		if ( PLSon ) {
			PLShits++;
			int line = PWSA_line(buf);
			int mod60 = PWSA_mod60(buf);
			// Only channels 6 and 7 are cleared, on lines 1 and 267 when mod60 % 4 is 3.
			if ( (line==  1) && ( (mod60 % 4)==3 ) ) {dn[7]=0; dn[6]=0;};
			if ( (line==267) && ( (mod60 % 4)==3 ) ) {dn[7]=0; dn[6]=0;};
		}
	}


	private void vg1pwssd(ByteBuffer buf,int recordIndex,WritableTableDataSet ds)
	{
		int[] dn = new int[16];
		float[] sd = new float[16];
		
		for (int i = 0 ; i < 16 ; ++i ) {
			dn[i] = PWSA_dn(buf,i);
			// A value with the top bit set is treated as missing; it becomes 0 and is later
			// written as fill.
			if ( (dn[i]&0x8000) == 0x8000 ) dn[i] = 0;
		}
		
		if (filterPLS) PLSInterferenceCorrection(buf,dn);
		
		switch ( PWSA_mode(buf) ) {
		case CR2:
		case CR3:
		case CR4:
		case CR5:
		case CR6:
		case CR1:
		case GS10A:
		case GS3:
		case GS7:
		case GS6:
                case GS10:
                case GS8:
		case OC2:
		case OC1:
		    for (int i = 0 ; i < 16 ; ++i) {
		    	if ( dn[i] > 0 ) {
		    		// For spacecraft 2 the upper eight channels are remapped before lookup, and
		    		// the row is clamped to 1..255.
		    		if ( PWSA_sc(buf)==2 && i>7) {
			    		double data = (double)dn[i];
			    		int jj = datcorLookupJJ(buf);
			    		if ( data <= 65.0 ) data = 64.0;
			    		if (data < 68.0F + 8.0F + ff[jj]) {
			    			data = ton1[i] + 255.0 - ( 235.0 + 8.6F*(68.0 + ff[jj]) - 8.6*data);
			    		} else {
			    			data = ton1[i] + 255.0 - ( 95.0 + 0.99*( 145.3 + ff[jj]) - 0.99F*data );
			    		}
			    		int idata = (int) data;
			    		if ( idata < 1 ) idata = 1;
			    		if ( idata > 255 ) idata = 255;
			    		sd[i] = cal[idata][i];
		    		} else {
			    		// The raw value is used directly as the table row.
			    		sd[i] = cal[dn[i]][i];
		    		}
		    	} else {
		    		sd[i] = 0.F;
		    	}
		    }
		    break;
		    
		case CR5A:
		case UV5A:
			{
				int sc = PWSA_sc(buf);
			    for (int i = 0 ; i < 16 ; ++i) {
			    	if ( dn[i] > 0 ) {
			    		// Values are in quarter counts, and the fraction interpolates between
			    		// rows; for example, dn 402 gives 100.5, halfway between rows 100 and 101.
			    		float data = (float) dn[i] / 4.0F;
			    		if ( sc==2 && i>7 ) {
			    			if ( data <= 65.0F ) data = 64.0F;
			    			if ( data <= 72.0F ) {
			    				data = ton1[i] - 530.4F + 8.6F*data;
			    			} else {
			    				data = ton1[i] + 20.113F + 0.99F*data;
			    			}
			    		}
			    		int idata = (int) data;
			    		if ( idata < 1 ) idata = 1;
			    		if ( idata > 255 ) idata = 255;
			    		float y0 = cal[idata][i];
			    		float y1 = cal[idata+1][i];
			    		sd[i] = y0 + (y1-y0)*((float)data - idata);
			    	} else {
			    		sd[i] = 0.F;
			    	}
			    }
			}
		    break;
		default:
			DasApplication.getDefaultApplication().getLogger(DasApplication.DATA_TRANSFER_LOG).severe("ERROR unexpected telemetry mode "+PWSA_mode(buf) );
			System.exit(-1);
		}
		
		for (int i = 0 ; i < 16 ; ++i ) {
			// Zero or negative results, including missing channels, are stored as the fill value.
			if ( sd[i] <= 0. ) sd[i] = zFill;
		}
		
		for (int j = 0; j < sd.length; j++) {
			ds.setDouble(recordIndex, j, sd[j], Units.dimensionless);
		}
		
		double xtag = TimeUtil.convert(PWSA_year(buf),0,PWSA_day(buf),PWSA_hour(buf),PWSA_minute(buf),
				PWSA_sec(buf)+PWSA_msec(buf)/1000.,(TimeLocationUnits) ds.getXUnits());
		ds.setXTagDouble(recordIndex,xtag,ds.getXUnits());
	}

	/**
	 * Reads a file of 48-byte PWS records into a table with one row of
	 * calibrated values per record, tagged by record time, and the 16
	 * channel frequencies as Y tags.
	 */
	public TableDataSet readFile(String filename, dataUnit unit) throws java.io.IOException
	{
		PLShits = 0;
	
		TableDataSetBuilder builder = null;
                TimeLocationUnits xUnits = Units.us2000;

		long taskOffset = 0L;

		if ( progressIndicator != null ) {
			taskOffset = progressIndicator.getTaskProgress();
		}

		FileInputStream in = null;ByteBuffer  buf = null;
		
                File file = new File(filename);
		in = new FileInputStream( file );
                FileChannel fileChannel = in.getChannel();
                buf= fileChannel.map( FileChannel.MapMode.READ_ONLY, 0, fileChannel.size() );
                // A zero-length file is rejected before the first record is read.
                if ( fileChannel.size() == 0 ) throw new IOException( "zero-length file: "+filename );
		
		DasApplication.getDefaultApplication().getLogger().info("Reading url "+filename);

		int bytesRead = 0;
                double minBinWidth = Double.MAX_VALUE;
                Vector peaks= new Vector();
                
                // Only the first record picks the spacecraft and calibration table, and that table
                // is then used for every record in the file.
                buf.limit( PWSA_RECSIZE );
                ByteBuffer rec= buf.slice();
                bytesRead+= PWSA_RECSIZE;
                int spacecraft= PWSA_sc(rec);
                if ( spacecraft0!= spacecraft ) {
		    String calFilename = "";
		    if ( spacecraft == 1 ) {
			calFilename = file.getParent() + File.separator + "VG1PWSCL.TAB";
		    } else if ( spacecraft == 2 ) {
			calFilename = file.getParent() + File.separator + "VG2PWSCL.TAB";
		    } else {
			DasDie.println("Invalid spacecraft (PWSA_sc()), aborting");
			System.exit(-2);
		    }
		    DasLogger.getLogger().info("Reading calibration from "+calFilename);
		    loadCalTable(calFilename,unit);
		    spacecraft0= spacecraft;
                }
                // The position is reset here; the limit is set again for each record in the loop.
                buf.rewind();
		
                // Integer division drops any trailing partial record.
                int nx= (int)( fileChannel.size() / PWSA_RECSIZE);
                WritableTableDataSet result= WritableTableDataSet.newSimple( nx, xUnits, 16, Units.dimensionless, Units.dimensionless );
                
                int recordIndex=0;
                boolean notDone=true;
                while ( recordIndex<nx ) {
                    // The position is set before the limit. The new position equals the previous
                    // limit, which is allowed; setting the limit first would fall below the old
                    // position.
                    buf.position( recordIndex*PWSA_RECSIZE );
		    buf.limit( (recordIndex+1)*PWSA_RECSIZE );
		    rec= buf.slice();
		    bytesRead+=PWSA_RECSIZE;
		    
                    try {
			// recordIndex is incremented here, which both advances the loop and selects the row.
			vg1pwssd( rec, recordIndex++, result );
                    } catch ( ArrayIndexOutOfBoundsException e ) {
                            throw e;
                    } catch ( IndexOutOfBoundsException e ) {
                            throw e;
		    }
		    
                    double bw;
                    switch ( PWSA_mode(rec) ) {
		    case CR5A:
		    case UV5A:
			// Records in CR5A/UV5A modes span 16 s and all others 4 s; the narrowest width found
			// is kept as xTagWidth.
			bw=16.;
			break;
		    default:
			bw=4.;
		    }
	    
		    minBinWidth= bw < minBinWidth ? bw : minBinWidth;

		    // Progress is reported as bytes read, counted from the monitor's value at the start of
		    // the read.
		    if ( progressIndicator != null ) progressIndicator.setTaskProgress( taskOffset +  bytesRead );

                };
		
                result.setProperty( "xTagWidth", Datum.create(minBinWidth,Units.seconds) );
                // Channel frequencies step by about 78% (10 to 17.8), which is covered here as an
                // 80% increase.
                result.setProperty( "yTagWidth", Datum.create(80,Units.percentIncrease) );

		double[] y_coordinate = new double[PWSA_freq.length];
		for (int i=0;i<PWSA_freq.length;i++) {
			result.setYTagDouble(0,i,PWSA_freq[i],Units.dimensionless);
		}
		
		DasApplication.getDefaultApplication().getLogger().fine("PLS hits="+PLShits);
                if ( progressIndicator != null ) progressIndicator.finished();

		return result;
	}
	
	void setDasProgressMonitor( DasProgressMonitor progressIndicator ) {
		this.progressIndicator = progressIndicator;
	}
	
}
