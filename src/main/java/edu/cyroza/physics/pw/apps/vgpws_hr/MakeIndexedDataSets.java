/*
 * Command-line tool that rebuilds one Voyager's daily density files into a local directory. It
 * takes each time interval from the source type named in a remote index file. doit walks the index
 * in time order. For each indexed interval it copies matching records from that type's files
 * (doDay). Any gap before, between or after intervals is filled by merging all four types second
 * by second (doDayImplicit). getDataSetRange supplies the outer bounds. Output files are opened
 * for appending, so a rerun adds lines to files already present. The sc field sets the spacecraft
 * number in every input and output file name.
 */
package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;

import org.das2.components.DasProgressPanel;
import org.das2.dataset.VectorDataSet;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumRangeUtil;
import org.das2.datum.EnumerationUnits;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.fsm.FileStorageModelNew;
import org.das2.util.TimeParser;
import org.das2.util.filesystem.FileSystem;
import org.das2.util.filesystem.FileSystem.FileSystemOfflineException;
import org.das2.util.monitor.ProgressMonitor;

public class MakeIndexedDataSets {
    /**
     * spacecraft number used in the file names
     */
    String sc = "2";

    /**
     * Files are one per day of year under type.dir; for sc "2", day 60 of 1979 is
     * v2den1979060.data.
     */
    private org.das2.fsm.FileStorageModelNew getFSM(DensityFileDataSetDescriptor.SourceType type) throws FileSystemOfflineException {
        FileSystem fs;
        try {
            fs = FileSystem.create(new java.net.URL("http://data.example/voyager/" + type.dir + "/"));
        } catch (java.net.MalformedURLException ex) {
            throw new RuntimeException(ex);
        }
        return FileStorageModelNew.create(fs, "v" + sc + "den%Y%j.data");
    }

    /**
     * Union of the spans of every file of every source type found between 1960 and 2009; returns
     * null when no file is found.
     */
    private DatumRange getDataSetRange() throws IOException {
        DatumRange result = null;
        for (Iterator it = DensityFileDataSetDescriptor.sourceTypeInstances.values().iterator(); it.hasNext();) {
            Object st = it.next();
            FileStorageModelNew fsm = getFSM((DensityFileDataSetDescriptor.SourceType) st);
            String[] names = fsm.getNamesFor(DatumRangeUtil.parseTimeRangeValid("1960-2009"));
            for (int i = 0; i < names.length; i++) {
                DatumRange r1 = fsm.getRangeFor(names[i]);
                if (result == null) {
                    result = r1;
                } else {
                    // Widening by both ends of each file gives one continuous range, so any gaps
                    // between files lie inside the result.
                    result = result.include(r1.min()).include(r1.max());
                }
            }
        }
        return result;
    }

    /**
     * Each non-comment line of the index holds three whitespace-separated fields: start time, type
     * letter and width in seconds. The result keeps the type as y and the width in a parallel
     * "width" plane at the same x.
     */
    private VectorDataSet getIndexDS() throws java.net.MalformedURLException, FileSystemOfflineException, FileNotFoundException, ParseException, IOException {

        EnumerationUnits u = new EnumerationUnits("digitizeType");
        u.createDatum("L");
        u.createDatum("R");
        u.createDatum("P");
        FileSystem fs = FileSystem.create(new java.net.URL("http://data.example/voyager/index/"));

        File file = fs.getFileObject("v" + sc + "index_20080807.txt").getFile();
        BufferedReader reader = new BufferedReader(new FileReader(file));

        VectorDataSetBuilder builder = new VectorDataSetBuilder(Units.us1980, u); // U is Enum with "L", "R", "P"
        builder.addPlane("width", Units.seconds);
        String line;
        TimeParser tparser = TimeParser.create("%Y-%m-%dT%H:%M:%S.%{milli}Z");
        // Starting from an empty line lets the first pass skip straight to reading; the loop ends
        // when readLine returns null.
        line = "";
        try {
            while (line != null) {
                if (!line.startsWith("#") && !line.equals("")) {
                    String ss[] = line.split("\\s+");
                    Datum x = (tparser.parse(ss[0])).getTimeDatum();
                    Datum y = u.createDatum(ss[1]);
                    Datum w = Units.seconds.parse(ss[2]);
                    builder.insertY(x, y, "");
                    builder.insertY(x, w, "width");
                }
                line = reader.readLine();
            }
        } finally {
            reader.close();
        }
        return builder.toVectorDataSet();

    }

    private void doit() throws FileSystemOfflineException, java.net.MalformedURLException, FileNotFoundException, ParseException, IOException {
        DatumRange dataSetRange = getDataSetRange();
        VectorDataSet indexDs = getIndexDS();
        VectorDataSet widths = (VectorDataSet) indexDs.getPlanarView("width");
        ProgressMonitor mon;

        mon = DasProgressPanel.createFramed("indexed dataset");

        // Progress counts index entries; the loop runs one extra step.
        mon.setTaskSize(indexDs.getXLength());
        mon.started();
        Datum lastTime = dataSetRange.min();
        DatumRange dr;
        dr = DatumRangeUtil.parseTimeRange("1979-060 21:35:48.500 span 1 s");
        // The extra iteration, with i equal to the length, treats the end of the data set range as
        // the next start, so the stretch after the last indexed interval is also filled.
        for (int i = 0; i < (indexDs).getXLength() + 1; i++) {
            mon.setTaskProgress(i);
            Datum nextTime = i == (indexDs).getXLength() ? dataSetRange.max() : (indexDs).getXTagDatum(i);
            // A gap exists only when the next indexed start lies after the end of the previous
            // interval. For example, an interval ending at 10:00 followed by one starting at 10:05
            // gives an implicit fill from 10:00 to 10:05; adjacent or overlapping intervals give
            // none.
            if (nextTime.gt(lastTime)) {
                dr = new DatumRange(lastTime, nextTime);
                System.err.println("implicit: " + dr);
                doDayImplicit(dr);
            }
            if (i < indexDs.getXLength()) {
                // Interval is start plus width, for example start 12:00:00 with width 600 s covers
                // 12:00:00 to 12:10:00.
                dr = new DatumRange((indexDs).getXTagDatum(i), (indexDs).getXTagDatum(i).add(widths.getDatum(i)));
                Datum type = (indexDs).getDatum(i);
                // The type letter's string form selects the source type, and so the directory to
                // copy from.
                DensityFileDataSetDescriptor.SourceType tt = (DensityFileDataSetDescriptor.SourceType) DensityFileDataSetDescriptor.sourceTypeInstances.get(type.toString());
                FileStorageModelNew fsm = getFSM(tt);
                File[] ff = fsm.getFilesFor(dr);
                for (int j = 0; j < ff.length; j++) {
                    doDay(dr, ff[j]);
                }
                // Later gap checks measure from the end of this interval.
                lastTime = dr.max();
            }
        }
        mon.finished();
    }

    /**
     * Holds one line per whole second of the range, nrec = width + 1 slots, so a one-hour gap
     * gives 3601. Types are read in the order L, R, U, P, and a later type overwrites an earlier
     * one at the same second. P is therefore preferred wherever it has data.
     */
    private void doDayImplicit(DatumRange dr) throws FileSystemOfflineException, FileNotFoundException, ParseException, IOException {
        int nrec = (int) dr.width().doubleValue(Units.seconds) + 1;
        String[] values = new String[nrec];
        DensityFileDataSetDescriptor.SourceType[] types = new DensityFileDataSetDescriptor.SourceType[]{
            DensityFileDataSetDescriptor.L_SOURCE_TYPE,
            DensityFileDataSetDescriptor.R_SOURCE_TYPE,
            DensityFileDataSetDescriptor.U_SOURCE_TYPE,
            DensityFileDataSetDescriptor.P_SOURCE_TYPE};

        TimeParser tparser = TimeParser.create("%Y %j %H %M %S.%{milli}");
        for (int i = 0; i < types.length; i++) {
            DensityFileDataSetDescriptor.SourceType tt = types[i];
            FileStorageModelNew fsm = getFSM(tt);
            File[] ff = fsm.getFilesFor(dr);
            for (int j = 0; j < ff.length; j++) {
                File file = ff[j];
                BufferedReader reader = new BufferedReader(new FileReader(file));
                try {
                    String line = "";
                    while (line != null) {
                        if (!line.startsWith("#") && !line.equals("")) {
                            // The first 21 characters of each record hold the timestamp as year,
                            // day of year, hour, minute and seconds with milliseconds.
                            Datum td = tparser.parse(line.substring(0, 21)).getTimeDatum();
                            if (dr.contains(td)) {
                                // The slot is the whole seconds since the range start, truncated.
                                // contains keeps it between 0 and the truncated width, which fits
                                // in nrec.
                                int idx = (int) (td.subtract(dr.min())).doubleValue(Units.seconds);
                                values[idx] = line;
                            }
                        }
                        line = reader.readLine();
                    }
                } finally {
                    reader.close();
                }
            }
        }
        // step through the range one output file at a time
        Datum f0 = dr.min();
        // f0 and f1 bound one calendar day; after the first pass f0 moves to the next midnight.
        Datum f1 = TimeUtil.next(TimeUtil.DAY, f0);
        while (f0.lt(dr.max())) {
            TimeUtil.TimeStruct ts = TimeUtil.toTimeStruct(f0);
            String outName = "v" + sc + String.format("den%04d%03d.data", ts.year, ts.doy);
            File root = new File("/home/example/public_html/voyager/index_data_temp/" + outName);
            // Each day's share is clipped to the range. For a range from day 60 23:00 to day 61
            // 01:00, slots 0 to 3599 go to the day-60 file and slots 3600 to 7199 to the day-61
            // file. The end index is exclusive.
            Datum d0 = dr.min().gt(f0) ? dr.min() : f0;
            Datum d1 = dr.max().lt(f1) ? dr.max() : f1;
            int idx0 = (int) (d0.subtract(dr.min())).doubleValue(Units.seconds);
            int idx1 = (int) (d1.subtract(dr.min())).doubleValue(Units.seconds);
            BufferedWriter writer;
            if (root.exists()) {
                writer = new BufferedWriter(new FileWriter(root, true));
            } else {
                writer = new BufferedWriter(new FileWriter(root));
            }
            int n = 0;
            for (int i = idx0; i < idx1; i++) {
                if (values[i] != null) {
                    writer.write(values[i] + "\n");
                    n++;
                }
            }
            writer.close();
            // Removes an output file that is still empty after writing, so days with no records
            // leave no file behind.
            if (root.length() == 0) {
                root.delete();
            }
            f0 = TimeUtil.next(TimeUtil.DAY, f0);
            f1 = TimeUtil.next(TimeUtil.DAY, f0);
        }
    }

    /**
     * Copies the lines of one source file whose timestamps fall in the range, appending them to
     * the same-named file in the output directory. Each record therefore keeps its original day
     * file.
     */
    private void doDay(DatumRange dr, File file) throws IOException, ParseException {
        File root = new File("/home/example/public_html/voyager/index_data_temp/" + file.getName());
        BufferedWriter writer;
        if (root.exists()) {
            writer = new BufferedWriter(new FileWriter(root, true));
        } else {
            writer = new BufferedWriter(new FileWriter(root));
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line = "";
        TimeParser tparser = TimeParser.create("%Y %j %H %M %S.%{milli}");
        try {
            while (line != null) {
                if (!line.startsWith("#") && !line.equals("")) {
                    if (dr.contains(tparser.parse(line.substring(0, 21)).getTimeDatum())) {
                        writer.write(line);
                        writer.newLine();
                    }
                }
                line = reader.readLine();
            }
        } finally {
            writer.close();
            reader.close();
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws FileSystemOfflineException, java.net.MalformedURLException, FileNotFoundException, ParseException, IOException {
        new MakeIndexedDataSets().doit();

    }
}
