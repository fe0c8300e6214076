/*
 * Serves a time series of magnetometer values for one of two spacecraft from day-long files found
 * through a file storage model over a remote file system. The constructor picks the spacecraft's
 * directory once, and getDataSetImpl then either lists the files covering the requested range and
 * returns their spans, or reads each line of each file as a fixed-width timestamp followed by a
 * value. Values can be scaled into hertz, and large values become fill. newDataSetDescriptor
 * builds an instance from string properties, and every result carries a cache tag derived from the
 * range and the files.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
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
import org.das2.datum.DatumRangeUtil;
import org.das2.datum.Units;
import org.das2.fsm.FileStorageModelNew;
import org.das2.graph.GraphUtil;
import org.das2.util.DasExceptionHandler;
import org.das2.util.TimeParser;
import org.das2.util.filesystem.FileSystem;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Provides Voyager magnetometer data read from daily files.
 * Serves magnetometer data from one file per day named "%Y-%m-%d.bmag". It returns either the
 * values or, when availability is set, the time spans covered by files.
 * @see DataSetDescriptor
 */
public class MagDataSetDescriptor extends DataSetDescriptor {

    /**
     * Set only by setSpacecraft; it stays null if the file system was offline, because that
     * exception is passed to DasExceptionHandler and not rethrown.
     */
    FileStorageModelNew fsm;

    /**
     * When true, values are multiplied by 28 and reported in hertz; otherwise they are
     * dimensionless.
     */
    boolean fce;

    /**
     * When true, requests return one point per covering file and no file is read.
     */
    boolean availability;        

    /**
     * Value mode: availability is false.
     */
    public MagDataSetDescriptor(Spacecraft sc, boolean fce) throws FileSystem.FileSystemOfflineException {
        this(sc, fce, false);
    }

    public MagDataSetDescriptor(Spacecraft sc, boolean fce, boolean availability) throws FileSystem.FileSystemOfflineException {
        this.fce = fce;
        this.availability = availability;
        setSpacecraft(sc);
    }

    /**
     * File names follow a day template, so each file covers one calendar day; a
     * MalformedURLException is rethrown unchecked.
     */
    private FileStorageModelNew createFileStorageModel(String sc) throws FileSystem.FileSystemOfflineException {
        FileSystem fs;
        try {
            fs = FileSystem.create(new URL("http://data.example/voyager/mag/vg" + sc + "/"));
        } catch (MalformedURLException ex) {
            throw new RuntimeException(ex);
        }
        return FileStorageModelNew.create(fs, "%Y-%m-%d.bmag");
    }

    /**
     * Maps the spacecraft to directory suffix "1" or "2"; any other value throws
     * IllegalArgumentException, which the catch below does not intercept.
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
        } catch (FileSystem.FileSystemOfflineException e) {
            DasExceptionHandler.handle(e);
        }
    }

    @Override
    protected DataSet getDataSetImpl(Datum start, Datum end, Datum resolution, ProgressMonitor monitor) throws DasException {
        // One range object serves the file lookup and the cache tag.
        final DatumRange range = new DatumRange(start, end);
        File[] files;
        try {
            DataSet result = null;
            if (availability) {

                // Availability mode reads no file contents. Each file name gives one point at its
                // start time, with its width in seconds as the value, so a one-day file gives 86400 s.
                String[] names = fsm.getNamesFor(range);
                VectorDataSetBuilder builder = new VectorDataSetBuilder(Units.us2000, Units.seconds);
                for (int i = 0; i < names.length; i++) {
                    DatumRange r = fsm.getRangeFor(names[i]);
                    builder.insertY(r.min(), r.width());
                }
                // Here the tag is built from the names, because no File objects were fetched in
                // this mode.
                builder.setProperty("cacheTag", FileStorageModelNew.getCacheTagFor(fsm, range, names));
                return builder.toVectorDataSet();
            } else {
                files = fsm.getFilesFor(range, monitor);
            }
        } catch (IOException ex) {
            // IOException from either lookup surfaces as DasException.
            throw new DasException(ex);
        }
        // An empty file list is reported as NoDataInIntervalException rather than as an empty data
        // set.
        if (files.length == 0) {
            throw new NoDataInIntervalException("no files cover: " + new DatumRange(start, end));
        }
        // Parses the first 25 characters of each line as the time; the value is parsed from
        // character 25 on.
        TimeParser tparser = TimeParser.create("%Y-%m-%dT%H:%M:%S.%{milli}Z");

        try {
            Units xunits = Units.us2000;
            Units yunits;
            // The chosen units also decide the fill value used for missing data below.
            if (fce) {
                yunits = Units.hertz;
            } else {
                yunits = Units.dimensionless;
            }
            VectorDataSetBuilder builder = new VectorDataSetBuilder(xunits, yunits);
            // Points from all files go into one builder in file order, with no sorting or removal
            // of duplicates.
            for (int i = 0; i < files.length; i++) {
                BufferedReader reader = new BufferedReader(new FileReader(files[i]));
                try {
                    String line = reader.readLine();
                    while (line != null) {
                        // Double.parseDouble ignores leading and trailing whitespace, so the value
                        // column needs no trimming.
                        double y = Double.parseDouble(line.substring(25));
                        // Values above 9999 mark missing data and become the fill value of the chosen
                        // units. This test comes before the scaling, so fill is never multiplied.
                        if (y > 9999.) {
                            y = yunits.getFillDouble();
                        } else if (fce) {
                            y *= 28; // field magnitude to electron cyclotron frequency
                        }
                        // Times are converted to us2000, matching getXUnits.
                        builder.insertY(tparser.parse(line.substring(0, 25)).getTime(xunits), y);
                        line = reader.readLine();
                    }
                } finally {
                    // Closed in finally, so a parse error part way through a file does not leave
                    // it open.
                    reader.close();
                }
            }
            builder.setProperty("cacheTag", FileStorageModelNew.getCacheTagFor(fsm, range, files));
            return builder.toVectorDataSet();
        } catch (ParseException e) {
            // Only the message is carried over; the original exception is not attached.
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
     * Reads "voyager" as the spacecraft number and "fce" and "availability" as booleans, where a
     * missing boolean means false. A missing or non-numeric "voyager" throws NumberFormatException
     * from Integer.parseInt.
     */
    public static DataSetDescriptor newDataSetDescriptor(Map props) {

        Spacecraft sc = Spacecraft.getByInt(Integer.parseInt((String) props.get("voyager")));
        boolean fce = Boolean.parseBoolean((String) props.get("fce"));
        boolean availability = props.get("availability") == null ? false : Boolean.parseBoolean((String) props.get("availability"));
        try {
            return new MagDataSetDescriptor(sc, fce, availability);
        } catch (FileSystem.FileSystemOfflineException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Null if the file system was offline at construction.
     */
    public FileStorageModelNew getFileStorageModel() {
        return this.fsm;
    }

    /**
     * Fetches a two-day range in hertz for the second spacecraft with a framed progress panel and
     * a null resolution, then plots it.
     */
    public static void main(String[] args) throws DasException, FileSystem.FileSystemOfflineException {
        DataSetDescriptor dsd = new MagDataSetDescriptor(Spacecraft.voyager2, true);
        DatumRange range = DatumRangeUtil.parseTimeRangeValid("1979-07-28 through 1979-07-29");
        DataSet ds = dsd.getDataSet(range.min(), range.max(), null, DasProgressPanel.createFramed("help!!!"));
        GraphUtil.visualize(ds);
    }
}
