/*
 * Loads high-rate waveform files into a spectrogram: each file's records are read one line at a
 * time, lines with any positive sample are turned into spectrum scans by the selected FftAvg, and
 * the scans are gathered into one TableDataSet. Loading runs on its own thread, started either by
 * doLoad or by the file-chooser action, and the result is handed to the renderer and its x axis.
 * After a load, files and fileRanges are replaced together under the loader's lock, so
 * getFileContaining and getRangeForFile can map a time back to its file.
 */
package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.das2.components.DasProgressPanel;
import org.das2.components.propertyeditor.Enumeration;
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

/**
 * This DataLoader is used to load archived data files stored on disk
 *
 * @see HighRateReader
 */
public class HighRateFilesDataLoader extends DataLoader {
    
    static Logger logger= DasLogger.getLogger();
    
    /**
     * Parallel to fileRanges: entry i of each describes the same file.
     */
    File[] files;
    /**
     * Entry i spans from the first record's base time to the last record read plus 60 ms; entries
     * for files not reached before a cancel stay null.
     */
    DatumRange[] fileRanges;  // ranges of files
    
    /**
     * Turns one 1600-sample line into one or more spectrum scans in the builder.
     * Shared spectral methods; each constant is static, so its ytags cache and scratch arrays are
     * shared by every loader that selects it.
     */
    static abstract class FftAvg implements Enumeration {
        
        /**
         * Set by each subclass constructor with the window length that its doFftAvg clips to.
         */
        GeneralFFT fft;
        
        public static final FftAvg fft512x3= new Fft512x3();
        public static final FftAvg fft512x3av= new Fft512x3av();
        public static final FftAvg fft1600= new Fft1600();
        
        /**
         * Filled from the first spectrum computed and reused for every later scan, since each
         * constant always uses the same FFT length.
         */
        DatumVector ytags;
        
        /**
         * Edge-cosine window of the same length as the FFT, applied before the power is taken.
         */
        VectorDataSet weights;
        
        /**
         * Adds scans to the builder for one line of 1600 samples; the line must hold at least 1600
         * samples.
         */
        abstract void doFftAvg( final VectorDataSet ds, TableDataSetBuilder builder );
        
        abstract String getListLabel();
        
        /**
         * No icon, so the property editor's list shows only the label.
         */
        public Icon getListIcon() {
            return null;
        }
        
    }
    
    static final class Fft512x3 extends FftAvg {
        Fft512x3() {
            fft= new GeneralFFT(512, true, true);                
            weights= FFTUtil.getWindow10PercentEdgeCosine(512);
        }
        
        public void doFftAvg( final VectorDataSet ds, TableDataSetBuilder builder) {

            // The windows start at sample 64 so that the three 512-sample blocks end exactly at
            // the last sample: 64 + 3*512 = 1600.
            int ii=64;
            
            VectorDataSet powDs= FFTUtil.fftPower( fft, new ClippedVectorDataSet( ds, ii, 512 ), weights );            
            if ( ytags==null ) {
                ytags= getXTags(powDs);
            }
            // Each scan is stamped with its window's first sample; sample 64 falls 64*1e6/28800,
            // about 2222 us, after the line's base time.
            builder.insertYScan( ds.getXTagDatum(ii), ytags,  getYValues(powDs) );
            
            ii+= 512;
            
            powDs= FFTUtil.fftPower( fft, new ClippedVectorDataSet( ds, ii, 512 ), weights );            
            builder.insertYScan( ds.getXTagDatum(ii), ytags,  getYValues(powDs));

            ii+= 512;
            
            powDs= FFTUtil.fftPower( fft, new ClippedVectorDataSet( ds, ii, 512 ), weights );            
            builder.insertYScan( ds.getXTagDatum(ii), ytags,  getYValues(powDs));
            
        }
        
        String getListLabel() {
            return "FFT 512x3";
        }

    }
    
    /**
     * Averages the power of the same three 512-point windows as Fft512x3 into one scan per line.
     */
    static final class Fft512x3av extends FftAvg {
        double[] s;
        Fft512x3av() {
            fft= new GeneralFFT(512, true, true);                
            weights= FFTUtil.getWindow10PercentEdgeCosine(512);
            // Holds the averaged spectrum; it is wrapped into a new DatumVector on each call.
            s= new double[256];
        }
        
        public synchronized void doFftAvg( final VectorDataSet ds, TableDataSetBuilder builder) {

            int ii=64;
            
            for ( int i=0; i<256; i++ ) s[0]= 0.0;
            
            VectorDataSet powDs1= FFTUtil.fftPower( fft, new ClippedVectorDataSet( ds, ii, 512 ), weights );
            ii+= 512;
            VectorDataSet powDs2= FFTUtil.fftPower( fft, new ClippedVectorDataSet( ds, ii, 512 ), weights );                                
            ii+= 512;
            VectorDataSet powDs3= FFTUtil.fftPower( fft, new ClippedVectorDataSet( ds, ii, 512 ), weights );                                
            
            if ( ytags==null ) {
                ytags= getXTags(powDs1);
            }  
            
            // Reads 256 bins from each spectrum, so each must have at least 256 entries; s is
            // overwritten on every call, which is synchronized since s is shared by every loader.
            for ( int i=0; i<256; i++ ) {
                s[i]= powDs1.getDouble(i,Units.dimensionless) + powDs2.getDouble(i,Units.dimensionless) + powDs3.getDouble(i,Units.dimensionless);
                s[i]/=3.0;
            }                            
            
            // One scan per line, stamped with the line's base time rather than with a window
            // start.
            builder.insertYScan( (Datum)ds.getProperty("baseTime"), ytags, DatumVector.newDatumVector( s, Units.dimensionless ) );            
            
        }
        
        String getListLabel() {
            return "FFT 512x3 avg";
        }

    }
    
    static final class Fft1600 extends FftAvg {
        Fft1600() {
            fft= new GeneralFFT(1600, true, true);                
            weights= FFTUtil.getWindow10PercentEdgeCosine(1600);
        }        
        
        public void doFftAvg( final VectorDataSet ds, TableDataSetBuilder builder) {
            // The whole line is one 1600-point window, giving one scan per line stamped at sample
            // 0.
            VectorDataSet powDs= FFTUtil.fftPower( fft, ds, weights );
            if ( ytags==null ) {
                ytags= getXTags(powDs);
            }
            builder.insertYScan( ds.getXTagDatum(0), ytags, getYValues(powDs));
        }
        
        String getListLabel() {
            return "FFT 1600";
        }
    }
        
    /**
     * Chosen spectral method; shared state inside it belongs to the static constant, not to this
     * loader.
     */
    FftAvg fftAvg;
    
    public void setFftMethod( FftAvg fftAvg ) {
        this.fftAvg= fftAvg;
    }
    
    public FftAvg getFftMethod() {
        return this.fftAvg;
    }
    
    public HighRateFilesDataLoader( Renderer r ) {
        super( r );
        
        // The default method ends up as the averaged three-window spectrum.
        Object o= FftAvg.fft512x3;          
        o= FftAvg.fft512x3av;
        fftAvg= (FftAvg)o;
        
    }
    
    
    
    
    public void update() {
    }
    
    /**
     * Reloads the last files given; does nothing until setFiles or a load has supplied them.
     */
    public void doLoad() {
        if ( files==null ) return;
        Runnable run= new Runnable() {
            public void run() {
                try {
                    // Runs off the calling thread; the monitor lets the user cancel, which still
                    // returns the scans built so far.
                    TableDataSet tds= loadFiles( files, getMonitor("reading high rate data") );
                    getRenderer().setDataSet( tds );
                    // Zooms the x axis to exactly the time span of the loaded scans.
                    getRenderer().getParent().getXAxis().setDatumRange( DataSetUtil.xRange(tds) );
                } catch ( IOException ex ) {
                    // Read failures are reported through the das2 exception handler rather than
                    // thrown from the thread.
                    DasExceptionHandler.handle(ex);
                }
            }
        };
        new Thread( run, "loadHighRateFiles" ).start();        
    }

    /**
     * For a power spectrum the x tags are the frequencies, so this yields the y tags of a
     * spectrogram scan, in the spectrum's own x units.
     */
    private static DatumVector getXTags( DataSet ds ) {
        Units u= ds.getXUnits();
        double[] d= new double[ds.getXLength()];
        for ( int i=0; i<d.length; i++ ) {
            d[i]= ds.getXTagDouble(i,u);
        }
        return DatumVector.newDatumVector( d, u );
    }
    
    private static DatumVector getYValues( final VectorDataSet ds ) {
        Units u= ds.getYUnits();
        // Uses the x length as the count, since a vector dataset has one value per x tag.
        double[] d= new double[ds.getXLength()];
        for ( int i=0; i<d.length; i++ ) {
            d[i]= ds.getDouble(i,u);
        }
        return DatumVector.newDatumVector( d, u );
    }
    
    public TableDataSet loadFiles( File[] files, ProgressMonitor mon ) throws IOException {
        // Matches the 60 ms span of one record, so each scan is drawn 60 ms wide.
        Datum xTagWidth= Units.milliseconds.createDatum(60);
        DatumRange[] newFileRanges= new DatumRange[files.length];
        // Scans are timed in us2000, frequencies in kHz and power dimensionless.
        TableDataSetBuilder builder= new TableDataSetBuilder( Units.us2000, Units.kiloHertz, Units.dimensionless );
        
        builder.setProperty( "xTagWidth", xTagWidth );
        DatumVector ytags=null;
        // Each file is given 800 progress units; record j of file i reports i*800+j.
        mon.setTaskSize( files.length * 800 );        
        mon.started();
        for ( int i=0; i<files.length; i++ ) {
            HighRateReader reader= new HighRateReader(files[i]);            
            Datum min = null;
            Datum max = null;
            for ( int j=0; j<reader.recordCount(); j++ ) {
                VectorDataSet ds= reader.readRecord(j);
                if ( j==0 ) {
                    min = (Datum)ds.getProperty( "baseTime" );
                }
                // Updated on every record, so it ends 60 ms past the base time of the last record
                // read.
                max = ((Datum)ds.getProperty( "baseTime" )).add(xTagWidth);
                // Samples are nibbles minus 7.5, so a sample is positive only when its nibble is 8
                // or more; lines with none are skipped and add no scan.
                boolean nonZero= ds.getDouble( 0, Units.dimensionless )>0;
                for ( int k=0; !nonZero && k<1600; k++ ) {
                    if ( ds.getDouble( k,Units.dimensionless )>0 ) nonZero=true;
                }
                if ( nonZero ) {                        
                    fftAvg.doFftAvg( ds, builder );
                }                    
                mon.setTaskProgress( i*800+j );
                // Yields the CPU on each record so the monitor and GUI stay responsive during long
                // loads.
                Thread.currentThread().yield();
                // Cancelling ends the load: newFileRanges[i] is still set from the records read so
                // far, and the later files are not read and keep no range.
                if ( mon.isCancelled() ) break;
            }
            // A file with no records leaves min and max null here.
            newFileRanges[i]= new DatumRange( min, max );
            if ( mon.isCancelled() ) break;
        }
        mon.finished();
        TableDataSet spectrum= builder.toTableDataSet();        
        logger.info("loaded "+DataSetUtil.xRange(spectrum));        
        // Publishes the new files and ranges as one pair so the synchronized lookups never see
        // arrays from different loads.
        synchronized ( this ) {
            fileRanges= newFileRanges;
            this.files= files;
        }
        return spectrum;
    }
    
    public void setFiles(File[] files) {
        this.files = files;
    }
    
    /** Return an action listener that will run as a separate thread
     * and load all the selected files.
     */
    public Action getSelectFilesAction(final Component parent) {
        return new AbstractAction("Load Files...") {
                    public void actionPerformed(ActionEvent e) {
                        // The last used directory is stored per user under "loadRoot" and defaults
                        // to the working directory.
                        Preferences prefs = Preferences.userNodeForPackage(this.getClass());
                        String currentDirectoryPath = prefs.get("loadRoot", new File("").getAbsolutePath().toString());
                        JFileChooser chooser = new JFileChooser(currentDirectoryPath);
                        chooser.setMultiSelectionEnabled(true);
                        chooser.setFileFilter(new FileFilter() {

                            public boolean accept(File f) {
                                // The match is case-sensitive, so names ending in lowercase ".dat"
                                // are hidden unless in a directory being browsed.
                                return f.isDirectory() || f.getName().endsWith(".DAT");
                            }

                            public String getDescription() {
                                return "*.DAT";
                            }
                        });

                        int s = chooser.showOpenDialog(parent);
                        if (s == JFileChooser.APPROVE_OPTION) {
                            // Saved before loading, so the chooser reopens here even if the load
                            // fails.
                            prefs.put("loadRoot", chooser.getCurrentDirectory().toString());
                            final File[] files = chooser.getSelectedFiles();

                            Runnable run = new Runnable() {

                                public void run() {
                                    try {
                                        // Same load path as doLoad; loadFiles also makes these the
                                        // loader's current files.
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

    /**
     * return the file containing the time, or null if it is not found or if no files have been
     * loaded.
     * @param time
     * @return File
     */
    public synchronized File getFileContaining( Datum time ) {
        if ( fileRanges==null ) return null;
        File result=null;
        for ( int i=0; i<fileRanges.length; i++ ) {
            // Returns the first file whose range holds the time; null ranges from cancelled loads
            // are skipped.
            if ( fileRanges[i]!=null && fileRanges[i].contains( time ) ) {
                result= files[i];
                break;
            }
        }
        return result;
    }
    
    public synchronized DatumRange getRangeForFile( File file ) {
        if ( fileRanges==null ) return null;
        DatumRange result=null;
        for ( int i=0; i<fileRanges.length; i++ ) {
            // Matches by File.equals, so the path must be given the same way as when loaded; an
            // unloaded file gives null.
            if ( files[i].equals(file) ) {
                result= fileRanges[i];
                break;
            }
        }
        return result;
    }
    
    public static void main( String[] args ) throws Exception {
        long t0= System.currentTimeMillis();
        HighRateFilesDataLoader loader= new HighRateFilesDataLoader(null);
        File[] f= new File[] { new File( "B:/voyager/web/data/VGPW_2005/DATA/WFRM/P2/V20503/C4407635.DAT" ) };
        TableDataSet tds= loader.loadFiles( f, DasProgressPanel.createFramed("reading high rate files") );
        System.err.println(tds);
        System.err.println(DataSetUtil.xRange(tds));
        System.err.println("load took "+(System.currentTimeMillis()-t0)+" millis");

    }

    /**
     * return the spacecraft number that these files are from, read from the
     * character 18 positions from the end of the first file's path: for a path
     * ending "V20503/C4407635.DAT" it reads the '2' after the 'V'.
     */
    int getVoyagerSpacecraftNum() {
        String f= files[0].toString();
        String snum= ""+f.charAt( f.length() - 18 );
        return Integer.parseInt(snum);
    }

    /**
     * Returns the array itself, so changes made by a caller affect later loads and lookups.
     */
    protected File[] getFiles() {
        return this.files;
    }
}
