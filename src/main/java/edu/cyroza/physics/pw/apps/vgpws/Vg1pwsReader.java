/*
 * Turns a binary file of fixed 48-byte records into a TableDataSet of 16-channel spectra tagged by
 * time. readFile maps the file and loads a calibration table chosen by the first record's
 * spacecraft byte and the requested dataUnit, keeping it in cal across calls. It then hands each
 * record to vg1pwssd, which decodes the little-endian fields and turns the raw counts into
 * calibrated values through cal. The table must be loaded before any record is converted, and the
 * static PLShits counter is shared by all instances.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import org.das2.DasApplication;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.TableDataSetBuilder;
import org.das2.datum.Datum;
import org.das2.datum.DatumVector;
import org.das2.datum.TimeLocationUnits;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.system.DasLogger;
import org.das2.util.DasDie;
import org.das2.util.monitor.ProgressMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads Voyager 1 and 2 Plasma Wave Subsystem data files into a TableDataSet.
 **/
public class Vg1pwsReader {
    
    /**
     * Set only in the constructor; when true, vg1pwssd calls PLSInterferenceCorrection on each
     * record before calibration.
     */
    private boolean filterPLS;
    
    /** Creates a new instance of Vg1pwsReader */
    public Vg1pwsReader(Map m) {
        // A null map is treated as empty, so filterPLS stays false.
        if ( m==null ) m= new HashMap();
        // Only the exact string value "true" turns filtering on; any other value, or a missing
        // key, leaves it off.
        this.filterPLS= m.containsKey("filterPLS") && m.get("filterPLS").equals("true");
    }
    
    /**
     * Optional; readFile checks for null before each use. Set it with setDasProgressMonitor before
     * calling readFile.
     */
    ProgressMonitor progressIndicator = null;
    
    
    /**
     * One decoded record: a time tag in the units passed to vg1pwssd, and one float per channel.
     */
    private class XTaggedYScan implements java.io.Serializable,Cloneable {
        
        static final long serialVersionUID = -5171867293621291751L;
        public double x;
        public float[] z;
        
        public XTaggedYScan() {}
        
        public XTaggedYScan(double x,float z[]) {
            this.x= x;
            // The two-argument constructor keeps its own copy of the array, so later changes to
            // the caller's array do not reach the scan.
            this.z= z.clone();
        }
        
        public Object clone() {
            XTaggedYScan that= null;
            try {
                that= (XTaggedYScan)super.clone();
            } catch ( CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
            // super.clone copies only the reference to z, so a new array is made here and each
            // clone gets its own channel values.
            that.z= new float[this.z.length];
            System.arraycopy(this.z,0,that.z,0,this.z.length);
            that.x= this.x;
            return that;
        }
        public String toString() {
            String zz= "[";
            int i;
            // The last element is added after the loop without a trailing comma, so z needs at
            // least one value.
            for ( i=0; i<z.length-1; i++) zz += z[i]+",";
            zz+= z[i]+"]";
            return "x tag: "+x+"\n z values: "+zz+"\n";
        }
    };
    
    // Record layout and instrument constants
    static final int PWSA_RECSIZE = 48; // record size
    
    // telemetry modes
    static final byte CR2=1;
    static final byte CR3=2;
    static final byte CR4=3;
    static final byte CR5=4;
    static final byte CR6=5;
    static final byte CR1=7;
    static final byte GS10A=8;
    static final byte GS3=10;
    static final byte GS7=12;
    static final byte GS6=14;
    static final byte OC2=22;
    static final byte OC1=23;
    
    static final byte CR5A=24;
    static final byte GS10=25;
    static final byte GS8=26;
    static final byte UV5A=29;
    
    /**
     * Sixteen fixed channel frequencies, used as the y tags of every scan in readFile.
     */
    static final double[] PWSA_freq = {10.0,17.8,31.1,56.2,100.,178.,311.,562.,
    1000.,1780.,3110.,5620.,10000.,17800.,31100.,56200.};
    
    /**
     * Indexed as PWSA_bw[sc-1][channel], so only spacecraft values 1 and 2 are valid here.
     */
    static final float[][] PWSA_bw = {
        {2.99f, 3.77f, 7.50f, 10.06f, 13.3f, 29.8f, 59.5f, 106.f,
        133.f, 211.f, 298.f, 421.f, 943.f, 2110.f, 4210.f, 5950.f},
        {2.16f, 3.58f, 4.50f, 10.7f,  13.8f, 28.8f, 39.8f, 75.9f,
        75.9f, 151.f, 324.f, 513.f, 832.f, 1260.0f,2400.f, 3800.f}
    }; //Hz for 16 channels
    static final float PWS_elength = 7.07f;  //meters
    
    /**
     * Put in place of any calibrated value that is zero or negative.
     */
    static final float zFill = Units.dimensionless.getFillFloat();
    float[][] cal = null;
    /**
     * The -999 start value never equals a real spacecraft byte, so the first readFile call always
     * loads a table.
     */
    int spacecraft0= -999; // used to determine whether there is a spacecraft change.
    /**
     * Compared by identity against the units argument of readFile. A change of units forces the
     * table to be reloaded.
     */
    dataUnit unit0= null; // and whether there is a unit change.
    
    /** Read the calibration table. */
    private void loadCalTable( int sc, String cal_file, dataUnit units) throws IOException {
        // Rows 0..255 come from the file. Row 256 is filled afterwards so that interpolation at
        // row 255 can read row ci+1.
        cal = new float[257][16];
        
        InputStream ins;
        try {
            // cal_file is tried as a URL first. A MalformedURLException means it is a plain path,
            // which is then opened as a local file.
            URL url= new URL(cal_file);
            url.openConnection();
            ins= url.openStream();
        } catch ( MalformedURLException e ) {
            ins= new FileInputStream( cal_file );
        }
        
        BufferedReader din = new BufferedReader( new java.io.InputStreamReader( ins ) );
        String line=null;
        DasApplication.getDefaultApplication().getLogger(DasApplication.DATA_TRANSFER_LOG).info("Reading cal file "+cal_file);
        try {
            for (int i=0; i<256; i++) {
                line= din.readLine();
                StringTokenizer st= new StringTokenizer(line,",");
                // Each line must start with its own row index. If it does not, the whole JVM exits
                // instead of throwing an exception.
                if( Integer.parseInt(st.nextToken()) != i ) {
                    DasApplication.getDefaultApplication().getLogger(DasApplication.DATA_TRANSFER_LOG).severe("Error loading "+cal_file);
                    System.exit(-1);
                }
                if ( units == dataUnit.SpectralDensity ) {
                    for (int j = 0; j < 16; j++) {
                        float c0= Float.parseFloat( st.nextToken() );
                        // Spectral density is the field squared, where field is the cal value divided
                        // by the 7.07 m antenna length, then divided by the channel bandwidth from the
                        // spacecraft's row of PWSA_bw.
                        cal[i][j] =  (c0*c0/(PWS_elength*PWS_elength))/PWSA_bw[sc-1][j];
                    }
                } else if ( units == dataUnit.ElectricField ) {
                    for (int j = 0; j < 16; j++) {
                        float c0= Float.parseFloat( st.nextToken() );
                        cal[i][j] =  c0/PWS_elength;
                    }
                } else if ( units == dataUnit.PowerFlux ) {
                    for (int j = 0; j < 16; j++) {
                        float c0= Float.parseFloat( st.nextToken() );
                        // This is the spectral-density value from above, further divided by a
                        // constant.
                        cal[i][j] =  (c0*c0/(PWS_elength*PWS_elength))/PWSA_bw[sc-1][j]/376.73f;
                    }
                }
            }
        } finally {
            din.close();
        }
        // Row 256 copies row 255, so ci=255, cfrac=0.4 in vg1pwssd gives cal[255] without leaving
        // the array.
        for (int i = 0; i < 16; i++) cal[256][i] = cal[255][i];
    }
    
    private static final int xINT1(byte[] buf, int offset) { return (buf[offset]&0xFF); }
    
    private static final int xINT2(byte[] pbuf, int offset1, int offset2) {
        // offset2 is the low byte and offset1 the high byte, so the fields are little-endian. For
        // example, bytes 0x4D at 0 and 0x00 at 1 give 77, and PWSA_year then returns 1977.
        return (((pbuf[offset1]&0xFF)<<8)|((pbuf[offset2])&0xFF));
    }
    
    private static final int PWSA_y1900 ( byte[] buf ) { return xINT2(buf,1,0); }
    private static final int PWSA_hoy ( byte[] buf ) { return xINT2(buf,3,2); }
    private static final int PWSA_soh ( byte[] buf ) { return xINT2(buf,5,4); }
    private static final int PWSA_msec ( byte[] buf ) { return xINT2(buf,7,6); }
    private static final int PWSA_mod16 ( byte[] buf ) { return xINT2(buf,9,8); }
    private static final int PWSA_mod60 ( byte[] buf ) { return xINT2(buf,11,10); }
    private static final int PWSA_line ( byte[] buf ) { return xINT2(buf,13,12); }
    private static final int PWSA_mode ( byte[] buf ) { return xINT1(buf,14); }
    private static final int PWSA_sc ( byte[] buf ) { return xINT1(buf,15); }
    /**
     * Channel ii is stored at bytes 16+2ii and 17+2ii, so channels 0..15 fill bytes 16..47 of the
     * 48-byte record.
     */
    private static final int PWSA_dn ( byte[] buf, int ii ) { return xINT2(buf,(ii<<1)+17,(ii<<1)+16); }
    
    private static final int PWSA_year( byte[] buf) { return PWSA_y1900(buf)+1900; }
    private static final int PWSA_day(byte[] buf) { return PWSA_hoy(buf)/24; }
    private static final int PWSA_hour(byte[] buf) { return PWSA_hoy(buf)%24; }
    private static final int PWSA_minute(byte[] buf) { return PWSA_soh(buf)/60; }
    private static final int PWSA_sec(byte[] buf) { return PWSA_soh(buf)%60; }
    private static final int PWSA_msod(byte[] buf) { return PWSA_msec(buf)+PWSA_soh(buf)*1000+PWSA_hour(buf)*1000*3600; }
    
    
    /**
     * Fixed instances that are compared by reference in loadCalTable and readFile. toString gives
     * the label string.
     */
    public static class dataUnit {
        public static final dataUnit ElectricField = new dataUnit("V/m");
        public static final dataUnit SpectralDensity = new dataUnit("V!u2!n/m!u2!n/Hz");
        public static final dataUnit PowerFlux = new dataUnit("W/m!u2!n/Hz");
        private String unitsString;
        dataUnit( String unitString ) {
            this.unitsString= unitString;
        }
        public String toString() {
            return unitsString;
        }
    }
    
    static float [] ton1 = {999.f,999.f,999.f,999.f,999.f,999.f,999.f,999.f,2.f,1.f,-1.f,-2.f,-3.f,1.f,2.f,1.f};
    static float [] ff = {-999.f,0.f,-4.f,10.f,-68.f};
    static int PLShits=0;
    
    /**
     * Returns an index from 1 to 4 into ff; ff[0] is never chosen. soy is (soh + hoy*3600)/86400.
     * For example, hoy=6408 and soh=0 give 267.0, which in a year up to 1977 returns 1.
     */
    int datcorLookupJJ(byte[] pbuf) {
        int year=PWSA_year(pbuf);
        float soy=(PWSA_soh(pbuf) +PWSA_hoy(pbuf)*3600.f)/86400.f;
        // Records from 1979 on always give 2. Records from 1978 give 3 only at or below the first
        // threshold.
        if (year > 1977) {
            if(year >= 1979) return(2);
            if(soy > 10.835995)  return(2);
            return(3); }
        else {
            if(soy <= 267.032638889) return(1);
            if(soy <= 283.666666667) return(2);
            if(soy <= 312.841666667) return(3);
            if(soy <= 335.912222222) return(4);
            return(3); }
    }
    
    
    private static void PLSInterferenceCorrection(byte[] buf, int [] dn) {
        double t0 = TimeUtil.convert(1960,0,1,0,0,0., Units.us2000);
        double t1 = TimeUtil.convert(2000,0,193,07,0,0., Units.us2000);
        double t2 = TimeUtil.convert(2003,0,157,07,0,0., Units.us2000);
        double t3 = TimeUtil.convert(2100,0,1,0,0,0., Units.us2000);
        double t = TimeUtil.convert(PWSA_year(buf), 0, PWSA_day(buf), PWSA_hour(buf), PWSA_minute(buf),
                PWSA_sec(buf) + PWSA_msec(buf) / 1000.0, Units.us2000);
        
        // && binds tighter than ||, so this reads (sc==1 and inside either window) or sc==2. Every
        // spacecraft-2 record qualifies, whatever its time.
        boolean kpls = (PWSA_sc(buf) == 1) && (t0 < t && t < t1 || t2 < t && t < t3) || PWSA_sc(buf) == 2;
        if ( kpls ) {
            // Static, so hits from all instances add up. readFile resets it to zero at the start
            // of each read.
            PLShits++;
            int j= PWSA_line(buf);
            int i= PWSA_mod60(buf);
            // Channels 6 and 7 are set to 0 only when line is 1 or 267 and mod60 leaves remainder
            // 3 modulo 4. Zeroed channels later become zFill.
            if (j == 1 && i % 4 == 3) { dn[7]=0; dn[6]=0; }
            if (j == 267 && i % 4 == 3) { dn[7]=0; dn[6]=0; }
        }
    }
    
    
    //   [Get the data for the current scan]
    private XTaggedYScan vg1pwssd(byte[] buf, TimeLocationUnits units) throws IOException {
        int[] dn = new int[16];
        float[] zz = new float[16];
        
        for ( int jj = 0; jj < 16; jj++) {
            dn[jj]= PWSA_dn(buf, jj);
            // A count with its top bit set is taken as 0, which the mode branches treat as no
            // data.
            if ((dn[jj] & 0x8000) == 0x8000) dn[jj] = 0;
        }
        
        if ( filterPLS ) {
            PLSInterferenceCorrection(buf,dn);
        }
        
        // The first group of modes uses the count directly as the cal row. CR5A and UV5A use
        // count/4 as a fractional row and interpolate between rows. Any other mode throws and ends
        // the whole readFile call.
        switch ( PWSA_mode(buf) ) {
            
            case CR2:  case CR3:
            case CR4:  case CR5:
            case CR6:  case CR1:
            case GS10A: case GS3:
            case GS7:  case GS6:
            case OC2:  case OC1:
            case GS10: case GS8:

                for ( int jj = 0; jj < 16; jj++) {
                    if (dn[jj] > 0) {
                        // Spacecraft-2 channels 8..15 are remapped before lookup. With i=2
                        // (ff=-4), jj=8 and c0=70: 70<72, so cf = 2+255-(235+8.6*64-8.6*70) =
                        // 73.6, which gives row 73.
                        if ( (PWSA_sc(buf) == 2) && (jj > 7) ) {
                            double c0= dn[jj];
                            int i= datcorLookupJJ(buf);
                            // Counts at or below 65 are raised to 64 before the formula is
                            // applied.
                            if (c0 <= 65.0) c0 = 64.0;
                            double cf;
                            if (c0 < 76.0f + ff[i]) {
                                cf = ton1[jj] + 255. - (235.0+8.6f*(68.0+ff[i]) - 8.6*c0 );
                            } else {
                                cf = ton1[jj] + 255. - (95.0+.99*(145.3+ff[i]) - .99f*c0 );
                            }
                            int ii= ((int)cf);
                            if ( ii < 1   ) ii = 1;
                            if ( ii > 255 ) ii = 255;
                            zz[jj] = cal[ii][jj] ;
                        } else {
                            // The count itself is the row, so it must lie in 1..256 to stay inside
                            // the 257-row table.
                            zz[jj] = cal[dn[jj]][jj];
                        }
                    } else {//check for no data
                        zz[jj] = 0;
                    }
                } 
                
                break;
            case CR5A:  case UV5A:
                int sc= PWSA_sc(buf);
                for (int jj = 0; jj < 16; jj++) {
                    if ( dn[jj] > 0 ) {
                        // For example, dn=402 gives cf=100.5, so ci=100 and cfrac=0.5, which is
                        // the midpoint of cal[100] and cal[101].
                        float cf= ((float)dn[jj])/4.f;                         
                        if ( (sc == 2) && (jj > 7) ) {
                            if ( cf <= 65.f ) cf = 64.f;
                            if ( cf <= 72.f ) cf = ton1[jj] - 530.4f + 8.6f * cf;
                            else cf = ton1[jj] + 20.113f + .99f * cf;                            
                        }
                        int ci= (int)cf;
                        
                        // Rows are clamped to 1..255 so that ci+1 is at most 256. Outside that
                        // range cfrac can drop below 0 or exceed 1.
                        if ( ci < 1 ) ci = 1;
                        if ( ci > 255 ) ci = 255;
                        
                        // linear interpolation between adjacent calibration entries
                        float cfrac = cf-ci;
                        float cc1= cal[ci][jj];
                        float cc2= cal[ci+1][jj];
                        zz[jj] = cc1+(cc2-cc1)*cfrac;
                        
                    } else {
                        zz[jj] = 0;
                    }
                }
                
                break;
            default:
                DasApplication.getDefaultApplication().getLogger(DasApplication.DATA_TRANSFER_LOG).severe("ERROR unexpected telemetry mode " + PWSA_mode(buf));
                throw new IOException("unexpected telemetry mode " + PWSA_mode(buf));
        }
        
        for ( int jj= 0; jj<16; jj++ ) {
            // This also catches channels with no data and cal entries that stayed 0 because the
            // units matched no branch in loadCalTable.
            if (zz[jj] <= 0.0) zz[jj] = zFill;
        }
        
        XTaggedYScan data = new XTaggedYScan();
        data.z = zz;
        data.x = TimeUtil.convert(PWSA_year(buf), 0, PWSA_day(buf), PWSA_hour(buf), PWSA_minute(buf),
                PWSA_sec(buf) + PWSA_msec(buf) / 1000.0, units);
        return data;
    }
    
    public TableDataSet readFile(String filename, dataUnit units) throws IOException {
        
        // The static counter is reset here, so the fine-level log at the end reports hits for this
        // file only.
        PLShits= 0;
        
        TimeLocationUnits timeLocationUnits= Units.us2000;
        
        long taskBase= 0;
        if ( progressIndicator!=null ) {
            // Progress is reported as this base plus the bytes read, so it continues from the
            // monitor's current value.
            taskBase = progressIndicator.getTaskProgress();
        }
        
        File file= null;
        file = new java.io.File(filename);
        java.nio.channels.FileChannel fileChannel = new java.io.FileInputStream(file).getChannel();
        ByteBuffer buf;
        try {
            // The file is mapped read-only before its size is checked, so an empty file is
            // rejected only after mapping.
            buf = fileChannel.map( java.nio.channels.FileChannel.MapMode.READ_ONLY, 0, fileChannel.size() );
            if ( fileChannel.size()==0 ) throw new IOException( "zero-length file: " + filename );
        } finally {
            fileChannel.close(); // closes the stream too; the mapping stays valid
        }
        
        int bytesread= 0;
        
        
        DasApplication.getDefaultApplication().getLogger().info("Reading url "+filename);
        
        byte[] pbuf = new byte[PWSA_RECSIZE];
        
        double xTagWidth= java.lang.Double.MAX_VALUE;
        
        java.util.Vector vds= new Vector();//getdatset result
        
        // Read the first record to find the spacecraft
        buf.get(pbuf);
        bytesread+=PWSA_RECSIZE;
        
        // Read calfile (only when spacecraft or units have changed)
        int sc= PWSA_sc(pbuf);
        // The cal table is reloaded only when the first record's spacecraft or the units differ
        // from the previous call's. It is loaded from a file next to the data file, and it applies
        // to every record in this file.
        if ( spacecraft0 !=  sc || unit0 != units )  {
            String resrc="";
            // The table's name depends on the spacecraft byte and is looked up in the data file's
            // own directory.
            if ( sc == 1 ) {
                resrc= file.getAbsoluteFile().getParent()+File.separator+ "VG1PWSCL.TAB";
            } else if ( sc == 2 ) {
                resrc= file.getAbsoluteFile().getParent()+File.separator+ "VG2PWSCL.TAB";
            } else {
                DasDie.println("Invalid spacecraft (PWSA_sc()), aborting");
                // This check runs only when the table is being reloaded. With a cached table, the
                // first record's spacecraft has already matched a valid one.
                throw new IOException("invalid spacecraft " + sc + ": " + filename);
            }
            
            DasLogger.getLogger().info("Reading calibration from "+resrc);
            
            loadCalTable(sc,resrc,units);
            
            spacecraft0= sc; //TODO: what if data contains multiple spacecraft?
            unit0= units;
            
        }
        
        // The buffer is rewound so that the first record, which was read only to find the
        // spacecraft, is also parsed as data, and counted once.
        buf.rewind();
        bytesread= 0;
        
        // Any trailing bytes fewer than one full record are ignored.
        while ( buf.remaining() >= PWSA_RECSIZE ) {
            
            buf.get(pbuf);
            
            bytesread+=PWSA_RECSIZE;
            
            vds.add( vg1pwssd(pbuf,timeLocationUnits) );
            
            double tmpTagWidth;
            switch ( PWSA_mode(pbuf) ) {
                case CR5A: case UV5A:
                    tmpTagWidth= 4 * 4.f;
                    break;
                default:
                    tmpTagWidth= 4.f;
            }
            // The smallest width wins. The tag width is 16 s only if every record is CR5A or UV5A;
            // a single record in another mode makes it 4 s.
            xTagWidth= tmpTagWidth< xTagWidth ? tmpTagWidth : xTagWidth;
            
            if ( progressIndicator!=null ) progressIndicator.setTaskProgress( taskBase+bytesread );
        }
        
        TableDataSetBuilder builder= new TableDataSetBuilder(timeLocationUnits,Units.dimensionless,Units.dimensionless);
        
        builder.setProperty( "xTagWidth", Datum.create( xTagWidth, Units.seconds ) );
        builder.setProperty( "yTagWidth", Datum.create( 80, Units.percentIncrease ) );
        
        double[] f= new double[PWSA_freq.length];
        for ( int j = 0; j < PWSA_freq.length; j++ ) {
            f[j] = PWSA_freq[j];
        }
        
        // A single buffer is refilled for each record before it is passed to insertYScan.
        double[] tmp= new double[f.length];
        
        for ( int j = 0; j < vds.size(); j++ ) {
            XTaggedYScan xz = (XTaggedYScan) vds.get(j);
            copyFloatToDouble(xz.z,tmp);
            builder.insertYScan(Datum.create(xz.x,timeLocationUnits),DatumVector.newDatumVector(f,Units.dimensionless),
                    DatumVector.newDatumVector( tmp, Units.dimensionless));
        }
        DasApplication.getDefaultApplication().getLogger().fine("PLS hits="+PLShits);
        if ( progressIndicator!=null ) progressIndicator.finished();
        return builder.toTableDataSet();
    }
    
    /**
     * Copies as many values as dst holds, so src must be at least that long. Here both have 16
     * values.
     */
    private static void copyFloatToDouble( float[] src, double[] dst ) {
        for ( int i=0; i<dst.length; i++ ) {
            dst[i]= src[i];
        }
    }
    
    /**
     * Must be called before readFile for progress to be reported. Passing null turns reporting
     * off.
     */
    void setDasProgressMonitor(ProgressMonitor monitor) {
        this.progressIndicator= monitor;
    }
    
}
