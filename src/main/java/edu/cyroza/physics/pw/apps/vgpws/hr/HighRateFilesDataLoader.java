/*
 * Turns high rate waveform files into a spectrogram and remembers which time range each file
 * covered. loadFiles opens each file with HighRateReader and hands each record that has a positive
 * sample to the FftAvg strategy chosen in the constructor. That strategy inserts one or more
 * power-spectrum scans into a shared TableDataSetBuilder. The action from getSelectFilesAction
 * runs loadFiles on a new thread and gives the result to the renderer. After a load, files and
 * fileRanges are replaced together under the object lock, where getFileContaining and
 * getRangeForFile also read them.
 */
package edu.cyroza.physics.pw.apps.vgpws.hr;

import org.das2.components.DasProgressPanel;
import org.das2.dataset.ClippedVectorDataSet;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetUtil;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.TableDataSetBuilder;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumVector;
import org.das2.datum.Units;
import org.das2.graph.DataLoader;
import org.das2.graph.Renderer;
import org.das2.math.fft.FFTUtil;
import org.das2.math.fft.GeneralFFT;
import org.das2.system.DasLogger;
import org.das2.util.DasExceptionHandler;
import org.das2.util.monitor.ProgressMonitor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * This DataLoader is used to load archived data files stored on disk
 *
 * @see HighRateReader
 */
public class HighRateFilesDataLoader extends DataLoader {

    static Logger logger = DasLogger.getLogger();    

    /**
     * Files of the last finished load, parallel to fileRanges index for index; null until a load
     * ends.
     */
    File[] files;
    /**
     * Each entry runs from the first record's time to the last record's time plus 60 ms; an entry
     * stays null for a file not reached before a cancel.
     */
    DatumRange[] fileRanges;  // ranges of files
    FftAvg fftAvg;

    /**
     * Strategy for turning one 1600-sample record into spectrum scans. ytags is filled from the
     * first power spectrum computed and reused for every later scan, in later loads too, so all
     * scans share one set of frequency tags.
     */
    private abstract class FftAvg {
        GeneralFFT fft;
        DatumVector ytags;
        VectorDataSet window;
        abstract void doFftAvg(VectorDataSet ds, TableDataSetBuilder build);
    }

    /**
     * Three 512-point spectra per record, each its own scan: windows start at samples 64, 576 and
     * 1088, so the last ends at 1600 and the first 64 samples are not used. Each scan is tagged
     * with the time of its window's first sample.
     */
    final class Fft512x3 extends FftAvg {
        Fft512x3() {
            fft = new GeneralFFT(512, true, true);
            window = FFTUtil.getWindow10PercentEdgeCosine(512);
        }

        public void doFftAvg(VectorDataSet ds, TableDataSetBuilder build) {
            int offset = 64;
            VectorDataSet powDs = FFTUtil.fftPower(fft, new ClippedVectorDataSet(ds, offset, 512), window);
            if (ytags == null) ytags = getXTags(powDs);
            build.insertYScan(ds.getXTagDatum(offset), ytags, getYValues(powDs));
            offset += 512;
            powDs = FFTUtil.fftPower(fft, new ClippedVectorDataSet(ds, offset, 512), window);
            build.insertYScan(ds.getXTagDatum(offset), ytags, getYValues(powDs));
            offset += 512;
            powDs = FFTUtil.fftPower(fft, new ClippedVectorDataSet(ds, offset, 512), window);
            build.insertYScan(ds.getXTagDatum(offset), ytags, getYValues(powDs));
        }
    }

    /**
     * Same three 512-point windows as Fft512x3, but bins 0..255 of the three power spectra are
     * averaged bin by bin into one scan, tagged with the record's first sample time; e.g. powers
     * 2, 4 and 9 in one bin give 5. s is reused on each call.
     */
    final class Fft512x3av extends FftAvg {
        double s[];
        Fft512x3av() {
            fft = new GeneralFFT(512, true, true);
            window = FFTUtil.getWindow10PercentEdgeCosine(512);
            s = new double[256];
        }

        public void doFftAvg(VectorDataSet ds, TableDataSetBuilder build) {
            int offset = 64;
            for (int i = 0; i < 256; i++) s[0] = 0.0;
            VectorDataSet powDs1 = FFTUtil.fftPower(fft, new ClippedVectorDataSet(ds, offset, 512), window);
            offset += 512;
            VectorDataSet powDs2 = FFTUtil.fftPower(fft, new ClippedVectorDataSet(ds, offset, 512), window);
            offset += 512;
            VectorDataSet powDs3 = FFTUtil.fftPower(fft, new ClippedVectorDataSet(ds, offset, 512), window);

            if (ytags == null) ytags = getXTags(powDs1);
            for (int i = 0; i < 256; i++) {
                s[i] = powDs1.getDouble(i, Units.dimensionless) + powDs2.getDouble(i, Units.dimensionless) + powDs3.getDouble(i, Units.dimensionless);
                s[i] /= 3;
            }
            build.insertYScan(ds.getXTagDatum(0), ytags, DatumVector.newDatumVector(s, Units.dimensionless));
        }
    }

    /**
     * One 1600-point spectrum over the whole record, giving one scan per record at its first
     * sample time.
     */
    final class Fft1600 extends FftAvg {
        Fft1600() {
            fft = new GeneralFFT(1600, true, true);
            window = FFTUtil.getWindow10PercentEdgeCosine(1600);
        }

        public void doFftAvg(VectorDataSet ds, TableDataSetBuilder build) {
            VectorDataSet powDs = FFTUtil.fftPower(fft, ds, window);
            if (ytags == null) ytags = getXTags(powDs);
            build.insertYScan(ds.getXTagDatum(0), ytags, getYValues(powDs));
        }
    }

    public HighRateFilesDataLoader(Renderer r) {
        super(r);
        // Averaging three 512-point spectra is the strategy used for every load.
        fftAvg = new Fft512x3av();
    }

    /**
     * Left empty, so new data come only from loadFiles.
     */
    public void update() {
    }

    /**
     * Copies a spectrum's x tags, one per bin, in the dataset's own x units; the result serves as
     * the y tags of each scan.
     */
    private DatumVector getXTags(DataSet ds) {
        Units u = ds.getXUnits();
        double[] d = new double[ds.getXLength()];
        for (int i = 0; i < d.length; i++) {
            d[i] = ds.getXTagDouble(i, u);
        }
        return DatumVector.newDatumVector(d, u);
    }

    /**
     * Copies a spectrum's values in its y units, one per x tag, to be the z values of a scan.
     */
    private DatumVector getYValues(VectorDataSet ds) {
        Units u = ds.getYUnits();
        double[] d = new double[ds.getXLength()];
        for (int i = 0; i < d.length; i++) {
            d[i] = ds.getDouble(i, u);
        }
        return DatumVector.newDatumVector(d, u);
    }


    /**
     * Builds one table with time in us2000 on x, kHz on y and dimensionless power on z, each
     * record 60 ms wide. Progress counts 800 steps per file: record 10 of the second file reports
     * 1*800+10 = 810.
     */
    public TableDataSet loadFiles(File[] files, ProgressMonitor mon) throws IOException {
        Datum xTagWidth = Units.milliseconds.createDatum(60);
        DatumRange[] ranges = new DatumRange[files.length];
        TableDataSetBuilder builder = new TableDataSetBuilder(Units.us2000, Units.kiloHertz, Units.dimensionless);
        builder.setProperty("xTagWidth", xTagWidth);

        DatumVector ytags = null;
        mon.setTaskSize(files.length * 800);
        mon.started();
        for (int i = 0; i < files.length; i++) {
            HighRateReader reader = new HighRateReader(files[i]);

            Datum min = null, max = null;
            // min is the first record's start, and max moves to the latest record's start plus 60
            // ms, so a file's range ends one line width after its last record starts.
            for (int j = 0; j < reader.recordCount(); j++) {
                VectorDataSet ds = reader.readRecord(j);
                if (j == 0) {
                    min = ds.getXTagDatum(0);
                }
                max = ds.getXTagDatum(0).add(xTagWidth);
                // skip the line if all values are 0.
                boolean nonZero = ds.getDouble(0, Units.dimensionless) > 0.;
                // The scan stops at the first positive sample; a record whose samples are all zero
                // or negative adds no scan but still extends the file's range.
                for (int k = 0; !nonZero && k < 1600; k++) {
                    if (ds.getDouble(k, Units.dimensionless) > 0.) nonZero = true;
                }
                if (nonZero) {
                    fftAvg.doFftAvg(ds, builder);
                }
                mon.setTaskProgress(i * 800 + j);
                Thread.currentThread().yield();
                // Cancelling ends the load: ranges[i] is still set from the records read so far,
                // and the later files are not read and keep no range.
                if (mon.isCancelled()) break;
            }
            ranges[i] = new DatumRange(min, max);
            if (mon.isCancelled()) break;
        }
        mon.finished();
        TableDataSet spectrum = builder.toTableDataSet();
        logger.info("loaded " + DataSetUtil.xRange(spectrum));
        // The fields are set only after the load ends, so lookups see the previous load until
        // this one finishes.
        synchronized (this) {
            this.fileRanges = ranges;
            this.files = files;
        }
        return spectrum;
    }

    /** Return an action listener that will run as a separate thread
     * and load all the selected files.
     */
    public Action getSelectFilesAction(final Component parent) {
        // The last directory used is kept in user preferences under loadRoot, defaulting to the
        // working directory. The filter shows directories for browsing plus names ending in .DAT,
        // matched case-sensitively. On success the renderer shows the table and its plot's x axis
        // is set to the table's time range; an IOException goes to DasExceptionHandler.
        return new AbstractAction("Load Files...") {
                    public void actionPerformed(ActionEvent e) {
                        Preferences prefs = Preferences.userNodeForPackage(this.getClass());
                        String currentDirectoryPath = prefs.get("loadRoot", new File("").getAbsolutePath().toString());
                        JFileChooser chooser = new JFileChooser(currentDirectoryPath);
                        chooser.setMultiSelectionEnabled(true);
                        chooser.setFileFilter(new FileFilter() {

                            public boolean accept(File f) {
                                return f.isDirectory() || f.getName().endsWith(".DAT");
                            }

                            public String getDescription() {
                                return "*.DAT";
                            }
                        });

                        int s = chooser.showOpenDialog(parent);
                        if (s == JFileChooser.APPROVE_OPTION) {
                            prefs.put("loadRoot", chooser.getCurrentDirectory().toString());
                            final File[] files = chooser.getSelectedFiles();

                            Runnable run = new Runnable() {

                                public void run() {
                                    try {
                                        TableDataSet tds = loadFiles(files, getMonitor("reading high rate data"));
                                        getRenderer().setDataSet(tds);
                                        getRenderer().getParent().getXAxis().setDatumRange(DataSetUtil.xRange(tds));
                                    } catch (IOException ex) {
                                        DasExceptionHandler.handle(ex);
                                    }
                                }
                            };

                            new Thread(run, "loadHighRateFiles").start();
                        }
                    }
                };
    }

    /** Return the file containing the given time.  Null is returned if no file encloses the time,
     *  or if no files have been loaded.
     */
    public synchronized File getFileContaining(Datum time) {
        // The first range that holds the time wins; null ranges left by a cancelled load are
        // skipped.
        if (fileRanges == null) return null;
        File result = null;
        for (int i = 0; i < fileRanges.length; i++) {
            if (fileRanges[i] != null && fileRanges[i].contains(time)) {
                result = files[i];
                break;
            }
        }
        return result;
    }

    /**
     * Matches the file with equals and returns the first hit; null if no load has finished, the
     * file was not in the last load, or its range was never set.
     */
    public synchronized DatumRange getRangeForFile(File file) {
        if (fileRanges == null) return null;
        DatumRange result = null;
        for (int i = 0; i < fileRanges.length; i++) {
            if (files[i].equals(file)) {
                result = fileRanges[i];
                break;
            }
        }
        return result;
    }


    /**
     * Loads one fixed file with a framed progress panel and prints the table, its time range and
     * the load time; the loader has no renderer here.
     */
    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        HighRateFilesDataLoader loader = new HighRateFilesDataLoader(null);
        File[] f = {new File("B:/voyager/web/data/VGPW_2005/DATA/WFRM/P2/V20503/C4407635.DAT")};
        TableDataSet tds = loader.loadFiles(f, DasProgressPanel.createFramed("reading high rate files"));
        System.err.println(tds);
        System.err.println(DataSetUtil.xRange(tds));
        System.err.println("load took " + (System.currentTimeMillis() - t0) + " millis");
    }

    /**
     * Parses one character at a fixed distance from the end of the first loaded file's path. It
     * needs a finished load, since files is null before one, and parseInt throws if that character
     * is not a digit.
     */
    int getVoyagerSpacecraftNum() {
        String f = files[0].toString();
        String snum = "" + f.charAt(f.length() - 18);
        return Integer.parseInt(snum);
    }
}
