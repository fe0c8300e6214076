/*
 * Serves one Voyager's magnetometer series from daily text files on a remote file system, as time
 * against value. The constructor picks the file storage model from the spacecraft, and das2 then
 * calls getDataSetImpl for each requested interval. That method either lists only the time span
 * each file covers (availability mode) or parses every line of the covering files, optionally
 * scaling values and reporting them in hertz. newDataSetDescriptor builds an instance from string
 * properties.
 */
package edu.cyroza.physics.pw.apps.vgpws_hr;

import edu.cyroza.physics.pw.apps.vgpws.Spacecraft;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

import org.das2.DasException;
import org.das2.components.DasProgressPanel;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.Units;
import org.das2.fsm.FileStorageModelNew;
import org.das2.util.DasExceptionHandler;
import org.das2.util.TimeParser;
import org.das2.util.filesystem.FileSystem;
import org.das2.util.filesystem.FileSystem.FileSystemOfflineException;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Provides Voyager magnetometer data read from daily files.
 * @see DataSetDescriptor
 */
public class MagDataSetDescriptor extends DataSetDescriptor {

    /**
     * Set once by setSpacecraft; stays null if the file system is offline, because that exception
     * is only passed to the handler.
     */
    FileStorageModelNew fsm;
    /**
     * When true, values are multiplied by 28 and labelled hertz; otherwise they are dimensionless.
     */
    boolean fce;
    /**
     * When true, getDataSetImpl reports which files exist instead of reading them.
     */
    boolean availability;

    MagDataSetDescriptor(Spacecraft sc, boolean fce) throws FileSystemOfflineException {
        this(sc, fce, false);
    }

    MagDataSetDescriptor(Spacecraft sc, boolean fce, boolean availability) throws FileSystemOfflineException {
        this.fce = fce;
        this.availability = availability;
        setSpacecraft(sc);
    }

    /**
     * One file per day, named by date under vg1 or vg2, for example 1979-07-28.bmag for 28 July
     * 1979.
     */
    private FileStorageModelNew createFileStorageModel(String sc) throws FileSystemOfflineException {
        FileSystem fs;
        try {
            fs = FileSystem.create(new java.net.URL("http://data.example/voyager/mag/vg" + sc + "/"));
        } catch (java.net.MalformedURLException ex) {
            throw new RuntimeException(ex);
        }
        return FileStorageModelNew.create(fs, "%Y-%m-%d.bmag");
    }

    /**
     * An unsupported spacecraft throws IllegalArgumentException, which the catch below does not
     * intercept.
     */
    private void setSpacecraft(Spacecraft sc) {
        try {
            if (sc == Spacecraft.voyager1) {
                fsm = createFileStorageModel("1");
            } else if (sc == Spacecraft.voyager2) {
                fsm = createFileStorageModel("2");
            } else {
                throw new IllegalArgumentException("not supported spacecraft:" + sc);
            }
        } catch (FileSystemOfflineException e) {
            DasExceptionHandler.handle(e);
        }
    }

    @Override
    protected DataSet getDataSetImpl(org.das2.datum.Datum start, org.das2.datum.Datum end, Datum resolution, ProgressMonitor monitor)
            throws DasException {
        DatumRange range = new DatumRange(start, end);
        try {
            DataSet result = null;
            // Each file becomes one point: x is its start and y its span in seconds, so the daily
            // file for 1979-07-28 gives (1979-07-28T00:00, 86400 s).
            if (this.availability) {
                String[] names = fsm.getNamesFor(range);
                VectorDataSetBuilder builder = new VectorDataSetBuilder(Units.us2000, Units.seconds);
                for (int i = 0; i < names.length; i++) {
                    DatumRange r = fsm.getRangeFor(names[i]);
                    builder.insertY(r.min(), r.width());
                }
                // The cache tag records the range and files behind this result so das2 can reuse
                // it for the same request.
                builder.setProperty("cacheTag", FileStorageModelNew.getCacheTagFor(fsm, range, names));
                return builder.toVectorDataSet();
            }
            File[] files = fsm.getFilesFor(range, monitor);
            if (files.length == 0) {
                throw new NoDataInIntervalException("no files cover: " + new DatumRange(start, end));
            }
            TimeParser tparser = TimeParser.create("%Y-%m-%dT%H:%M:%S.%{milli}Z");
            Units xunits = Units.us2000;
            Units yunits;
            if (this.fce) {
                yunits = Units.hertz;
            } else {
                yunits = Units.dimensionless;
            }
            VectorDataSetBuilder builder = new VectorDataSetBuilder(xunits, yunits);
            for (int i = 0; i < files.length; i++) {
                BufferedReader reader = new BufferedReader(new FileReader(files[i]));
                try {
                    String line = reader.readLine();
                    while (line != null) {
                        // The first 25 characters of each line hold the timestamp and the rest the
                        // value; a shorter line throws StringIndexOutOfBoundsException, which is
                        // not caught here.
                        double y = Double.parseDouble(line.substring(25));
                        // Values above 9999 become the unit's fill value and are never scaled; in
                        // fce mode a reading of 0.5 becomes 14 Hz.
                        if (y > 9999.) {
                            y = yunits.getFillDouble();
                        } else if (this.fce) {
                            y = y * 28.;
                        }
                        builder.insertY(tparser.parse(line.substring(0, 25)).getTime(xunits), y);
                        line = reader.readLine();
                    }
                } finally {
                    // Closing in finally releases the file even when a line fails to parse.
                    reader.close();
                }
            }
            builder.setProperty("cacheTag", FileStorageModelNew.getCacheTagFor(fsm, range, files));
            return builder.toVectorDataSet();
        } catch (ParseException e) {
            throw new DasException(e.getMessage());
        } catch (IOException e) {
            throw new DasException(e.getMessage());
        }
    }

    @Override
    public Units getXUnits() {
        return Units.us2000;
    }

    /**
     * All values are strings: "voyager" must parse to 1 or 2, otherwise parseInt or getByInt
     * throws. A missing "fce" parses as false, and a missing "availability" defaults to false.
     */
    public static DataSetDescriptor newDataSetDescriptor(Map props) {
        Spacecraft sc;
        boolean fce;
        boolean availability;
        sc = Spacecraft.getByInt(Integer.parseInt((String) props.get("voyager")));
        fce = Boolean.parseBoolean((String) props.get("fce"));
        availability = props.get("availability") == null ? false : Boolean.parseBoolean((String) props.get("availability"));
        try {
            return new MagDataSetDescriptor(sc, fce, availability);
        } catch (org.das2.util.filesystem.FileSystem.FileSystemOfflineException ex) {
            throw new RuntimeException(ex);
        }
    }

    public FileStorageModelNew getFileStorageModel() {
        return fsm;
    }

    /**
     * Demo: reads two days of Voyager 2 data in fce mode and plots it.
     */
    public static void main(String[] args) throws DasException, FileSystemOfflineException {
        DataSetDescriptor dsd;

        dsd = new MagDataSetDescriptor(Spacecraft.voyager2, true);
        org.das2.datum.DatumRange range = org.das2.datum.DatumRangeUtil.parseTimeRangeValid("1979-07-28 through 1979-07-29");

        org.das2.dataset.DataSet ds = dsd.getDataSet(range.min(), range.max(), null, DasProgressPanel.createFramed("help!!!"));

        org.das2.graph.GraphUtil.visualize(ds);
    }
}
