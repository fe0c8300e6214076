package edu.cyroza.physics.pw.apps.vgpws.hr;

import edu.cyroza.physics.pw.apps.vgpws_hr.EZVectorDataSet;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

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
        
        FileChannel fc = new FileInputStream(f).getChannel();
        long fileSize;
        try {
            fileSize = fc.size();
            buf = fc.map(FileChannel.MapMode.READ_ONLY, 0, fileSize);
        } finally {
            fc.close();
        }

        // the first record is the file header
        recordCount = (int) (fileSize / 1024) - 1;
        // 776 = 1024 - 248, the rest of the header record.
        byte[] titleBytes = new byte[776];

        buf.position(248);
        buf.limit(248 + titleBytes.length);
        buf.get(titleBytes);
        buf.position(0);
        // The full limit is restored so later absolute reads reach every record.
        buf.limit(buf.capacity());
        fileTitle = new String(titleBytes);
        // The title must contain a zero byte; otherwise indexOf returns -1 and substring throws.
        int idxNull = fileTitle.indexOf(0);
        fileTitle = fileTitle.substring(0, idxNull); // cut off at the first null
        baseTime = TimeUtil.createValid(fileTitle.substring(26)); // this lines up with line counter
        file = f;
    }

    class LineVectorDataSet extends EZVectorDataSet {

        double[] saveData = new double[1600];
        double baseUs2000;
        
        LineVectorDataSet(ByteBuffer recbuf, Datum baseTime) {
            int line = ((recbuf.get(22) & 0xff) << 8) | (recbuf.get(23) & 0xff);

            for (int i=220; i<1020; i++) {
                // There are two samples packed into each byte, the upper nibble first.
                double y1 = (((recbuf.get(i) & 0xf0)>>>4) & 0xf);
                // Each nibble (0..15) is centred, so 0 becomes -7.5 and 15 becomes 7.5.
                saveData[(i-220)*2] = y1 - 7.5;
                double y0 = (recbuf.get(i) & 0xf);
                saveData[(i-220)*2+1] = y0 - 7.5;
            }
            
            // Line 1 starts at baseTime, and each later line is 60000 µs after the one before.
            baseUs2000 = baseTime.doubleValue(Units.us2000) + (line-1) * 60000.;  // line counters are one-based
            
        }

        public double getDouble(int i, Units units) {
            return Units.dimensionless.convertDoubleTo(units, saveData[i]);
        }

        public int getXLength() {
            return 1600;
        }

        public double getXTagDouble(int i, Units units) {
            // Sample spacing is 1e6/28800, about 34.72 µs, so 1600 samples span about 55.6 ms of
            // the 60 ms line.
            return baseUs2000 + i * 1000000 / 28800.;
        }

        public Units getXUnits() {
            return Units.us2000;
        }

        public Units getYUnits() {
            return Units.dimensionless;
        }


    }

    protected int getLineCounter(int record) {
            return ((buf.get((record+1)*1024 + 22) & 0xff)<<8) | (buf.get((record+1)*1024 + 23) & 0xff);
    }

    /**
     * Guesses the record from elapsed time at 60 ms per line, then moves it by the actual line
     * counters. For example, 125 ms after the base time gives line 3, so the first guess is record
     * 2.
     */
    public int getLineContainingTime(Datum time) {
        double msDiff = time.subtract(baseTime).doubleValue(Units.milliseconds);
        int line = (int) (msDiff / 60.) + 1;
        line = Math.max(1, Math.min(line, recordCount()));
        int result = line - 1;  // guess a record which has line
        // scan forward
        while (result < recordCount() - 1 && getLineCounter(result) < line) {
            result++;
        }
        // scan back
        while (result > 0 && getLineCounter(result) > line) {
            result--;
        }
        return result;
    }

    public int recordCount() {
        return recordCount;
    }

    /**
     * The slice covers just this record, so index 0 in the slice is the record's first byte. The
     * shared buffer's position and limit are changed and then restored, so one reader must not be
     * read from several threads at once. A record number past the end makes limit throw, and the
     * exception is rethrown with the number.
     */
    public VectorDataSet readRecord(int recordNumber) {
        try {
            buf.limit(1024 * (recordNumber + 2));
            buf.position(1024 * (recordNumber + 1));
            ByteBuffer recBuffer = buf.slice();
            buf.position(0);
            buf.limit(1024 * (recordCount + 1));
            return new LineVectorDataSet(recBuffer, baseTime);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Bad line: " + recordNumber + " file size=" + buf.capacity());
        }
    }

    public String getFileTitle() {
        return fileTitle.substring(0, 25);
    }

    public Datum getBaseTime() {
        return baseTime;
    }

 
}
