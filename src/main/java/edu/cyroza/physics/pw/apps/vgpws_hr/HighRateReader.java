package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;

/**
 *
 * Supports access to "high rate" waveform data files.
 * <p>
 * The file is made of 1024-byte records.  The first record is the file header,
 * with the ascii dataset identifier in bytes 248-1023.  Each following record
 * holds one 60ms line:
 * <p>
 *          offset  definition
 *          22      line counter: HI BYTE
 *          23      line counter: LO BYTE
 *          220-1019 1600 4-bit samples, two packed into each byte
 * 
 */
public class HighRateReader {
    private ByteBuffer buf;
    private String fileTitle;
    private Datum baseTime;
    private int recordCount;
    private File file;

    public HighRateReader(File f) throws IOException {
        openFile(f);
    }

    private void openFile(File f) throws IOException {
        FileChannel fc=
		new FileInputStream(f).getChannel();

        long fileSize;
        try {
            fileSize = fc.size();
            buf = fc.map(FileChannel.MapMode.READ_ONLY,0,fileSize);
        } finally {
            fc.close();
        }
        
        // The file is 1024-byte records with a leading header record; 801*1024 bytes gives 800
        // data records.
        recordCount = (int)(fileSize / 1024) - 1;
        // 776 = 1024 - 248, the rest of the header record.
        byte[] titleBytes = new byte[776];

        // The title is header bytes 248..1023; position and limit are restored so record slicing
        // sees the whole buffer.
        buf.position(248);
        buf.limit(248+titleBytes.length);
        buf.get(titleBytes);
        buf.position(0);
        buf.limit(buf.capacity());

        fileTitle = new String(titleBytes);
        // The title ends at the first NUL; with no NUL, indexOf gives -1 and substring throws.
        int idxNull = fileTitle.indexOf((char)0x00);
        fileTitle = fileTitle.substring(0, idxNull);

        // The text from index 26 of the title holds the base time; getFileTitle keeps the first 25
        // characters.
        baseTime = TimeUtil.createValid(fileTitle.substring(26)); // this lines up with line counter

	file= f;
    }

    public class LineVectorDataSet extends EZVectorDataSet {
        double[] saveData= new double[1600];
	double baseUs2000;
        
        LineVectorDataSet(ByteBuffer recbuf, Datum baseTime) {
            // Line counter is a big-endian unsigned 16-bit value at record bytes 22-23.
            int line= ((recbuf.get(22)&0xFF)<<8) | (recbuf.get(23)&0xFF);
            // Bytes 220..1019 hold 800 bytes of two 4-bit samples each, high nibble first, 1600
            // samples in all, centred by subtracting 7.5, so 0 becomes -7.5 and 15 becomes 7.5.
            for (int i=220; i<1020; i++) {
                double sample = ((recbuf.get(i)&0xF0) >>> 4) & 0xF;
                saveData[(i-220)*2] = sample - 7.5;
                sample = recbuf.get(i) & 0xF;
                saveData[(i-220)*2+1] = sample - 7.5;
            }

            // Lines count from 1 at 60000 us apart; line 3 starts 120000 us after the file base
            // time.
            baseUs2000= baseTime.doubleValue(Units.us2000) + (line-1) * 60000.;
	    properties.put( "baseTime", Units.us2000.createDatum(baseUs2000) );
        }
        
        public double getDouble(int i, Units units) {
            return Units.dimensionless.convertDoubleTo(units,saveData[i]);
        }

        public int getXLength() {
            return 1600;
        }

        public double getXTagDouble(int i, Units units) {
            // samples are spaced at a rate of 28800 per second, about 34.72 us, so 1600 samples
            // span about 55.6 ms of the 60 ms line.
            return Units.us2000.convertDoubleTo(units,baseUs2000 + i*1e6/28800);
        }

        public Units getXUnits() {
            return Units.us2000;
        }

        public Units getYUnits() {
            return Units.dimensionless;
        }
    }

    protected int getLineCounter( int record ) {
        // The offset skips the header record, as readRecord does.
        return ((buf.get((record+1)*1024+22) & 0xFF) << 8) | (buf.get((record+1)*1024+23) & 0xFF);
    }

    /**
     * return the zero-based record containing the time given, or max
     * record number if time is too big.
     */
    public int getLineContainingTime(Datum time) {
        // floor( (time-progStart)/progWidth + 1 )
        double msDiff= time.subtract(baseTime).doubleValue(Units.milliseconds);

        // Estimates the line from 60 ms spacing, then walks to the matching counter; 250 ms gives
        // line 5 and starts at record 4.
        int line= (int)(msDiff/60.) + 1;
        line= Math.max(1,Math.min(line,recordCount()));

        int result = line - 1;  // guess a record which has line

        // scan forward
        while ( result<recordCount()-1 && getLineCounter(result)<line ) result++;
        // scan back
        while ( result>0 && getLineCounter(result)>line ) result--;
        return result;
    }

    public int recordCount() {
        return recordCount;
    }

    /**
     * The slice covers just this record, so index 0 in the slice is the record's first byte. The
     * shared buffer's position and limit are changed and then restored, so one reader must not be
     * read from several threads at once.
     */
    public VectorDataSet readRecord(int recordNumber) {
        try {
            // Limit is set before position because position may not exceed the limit; an
            // out-of-range record throws IllegalArgumentException, rethrown with the record
            // number.
            buf.limit(1024*(recordNumber+2));
            buf.position(1024*(recordNumber+1));
            ByteBuffer recBuffer = buf.slice();
            buf.position(0);
            buf.limit(1024*(recordCount+1));
            return new LineVectorDataSet(recBuffer,baseTime);
        } catch ( IllegalArgumentException e ) {
            throw new IllegalArgumentException( "Bad line: "+recordNumber+" file size="+buf.capacity() );
        }
    }

    public String getFileTitle() {
        return fileTitle.substring(0,25);
    }

    public Datum getBaseTime() {
        return baseTime;
    }
}
