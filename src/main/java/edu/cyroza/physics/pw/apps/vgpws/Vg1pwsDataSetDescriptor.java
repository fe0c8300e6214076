/*
 * Builds one table data set for a time range by finding one daily .DAT file per day under a
 * directory built from the root and spacecraft options, reading each file with a Vg1pwsReaderNew,
 * optionally filtering or rebinning it, and appending all days into one table. getDataSetImpl
 * calls readData and then, if asked, filterSpacecraftEvents, which needs
 * setEventsDataSetDescriptor to have been called first. Instances come only from
 * newDataSetDescriptor, which keeps the last instance in static fields. The options map is shared
 * state read by every stage, and readData also overwrites the dataFullDir and ds fields.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import org.das2.CancelledOperationException;
import org.das2.DasApplication;
import org.das2.DasException;
import org.das2.DasIOException;
import org.das2.dataset.AveragePeakTableRebinner;
import org.das2.dataset.CacheTag;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.DataSetUtil;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.dataset.RebinDescriptor;
import org.das2.dataset.SyncUtil;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.TableDataSetBuilder;
import org.das2.dataset.TableUtil;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumVector;
import org.das2.datum.TimeLocationUnits;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.system.UserMessageCenter;
import org.das2.util.DasExceptionHandler;
import org.das2.util.monitor.ProgressMonitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Vg1pwsDataSetDescriptor extends DataSetDescriptor {
    
    /**
     * Options checked by checkoptionsMap; flag values count only when they equal the String
     * "true".
     */
    Map optionsMap;
    Spacecraft spacecraft;
    
    File dataFullDir;
    Vg1pwsReaderNew reader;
    TableDataSet ds=null;
    /**
     * Passed to the reader for every daily file.
     */
    Vg1pwsReaderNew.DataUnit unit=Vg1pwsReaderNew.DataUnit.ElectricField;
    
    
    /**
     * return the TableDataSet for the requested interval, read from the daily files under the file system root.
     */
    public TableDataSet readData(Datum startTime, Datum endTime, Datum resolutionDatum, ProgressMonitor progressMonitor) throws DasException {
        
        if ( progressMonitor==null ) progressMonitor= ProgressMonitor.NULL;
        
        // A null resolution becomes 0, and anything at or below 60 seconds (30, for example) skips
        // rebinning below.
        double resolution= resolutionDatum==null ? 0 : resolutionDatum.doubleValue(Units.seconds);
        
        TableDataSetBuilder builder= null;
        TableDataSet ds1day= null;
        Datum ctStart= null;
        Datum ctEnd= null;
        Datum ctResolution= null;
        CacheTag cacheTag= null;
        
        boolean noFilesFound=true;
        
        Datum itime= startTime;
        
        long totalTaskSize=0;
        
        ArrayList files= new ArrayList();
        ArrayList times= new ArrayList();
        
        // The start snaps back to midnight so each loop step matches one whole daily file, so the
        // cache tag may begin before startTime.
        itime= TimeUtil.prevMidnight(itime);
        
        ctStart= itime;
        
        if ( !fileSystemRoot.isDirectory() ) {
            throw new DasIOException(""+fileSystemRoot+" is not a directory");
        }
        
        String spacecraftString = (String) this.optionsMap.get("spacecraft");
        // For spacecraft "1" this is the DATA/FULL1 directory under the root; it is recomputed on
        // each call from the current options.
        this.dataFullDir = new File(this.fileSystemRoot,"/DATA/FULL"+spacecraftString+"/");
        
        DasApplication.getDefaultApplication().getLogger(DasApplication.DATA_TRANSFER_LOG).info("Loading data from "+fileSystemRoot);
        
        // Only days starting strictly before endTime are visited, so an endTime exactly at
        // midnight excludes that day.
        while ( itime.compareTo(endTime)==-1 ) {
            
            if ( progressMonitor.isCancelled() ) {
                throw new CancelledOperationException();
            }
            
            // Reassigned on every pass, so after the loop it is the end of the last day visited,
            // even when that day had no file.
            ctEnd= itime.add( 1, Units.days );
            TimeUtil.TimeStruct parse = TimeUtil.toTimeStruct(itime);
            
            int year  = parse.year;
            int month = parse.month;
            int day   = parse.day;
            
            String monthRange;
            
            // Files are grouped by four-month blocks: month 6, for example, falls in the 05_08
            // directory.
            if (month<5){
                monthRange = "01_04";
            }else if (month<9){
                monthRange = "05_08";
            }else{
                monthRange = "09_12";
            }
            
            DecimalFormat nf = new DecimalFormat();
            nf.applyPattern("00");
            
            File dir = new File( this.dataFullDir, "T"+nf.format(year%100)+monthRange+"/" );
            // Two-digit zero-padded year, month and day, so year 2001, month 3, day 5 gives
            // T010305.DAT inside T0101_04.
            String file = "T" +nf.format(year%100)+nf.format(month)+nf.format(day)+".DAT";
            
            File f = new File(dir,file);
            
            // Days with no file are skipped here, and their size never enters the progress total.
            if (f.exists()){
                files.add(f);
                times.add(itime);
                if (f.length()>0) totalTaskSize+= f.length();
            }
            
            itime= itime.add( 24*3600, Units.seconds );
            
        }
        
        // The cache tag records the resolution only when the data will actually be rebinned.
        if ( resolution>60 ) {
            ctResolution= resolutionDatum;
        } else {
            ctResolution= null;
        }
        
        cacheTag= new CacheTag( ctStart, ctEnd, ctResolution );
        
        if ( progressMonitor!=null && totalTaskSize>0 ) {
            // Progress is counted in kilobytes; three files of 2048 bytes give a task size of 6.
            progressMonitor.setTaskSize( (int)Math.ceil(totalTaskSize/1024.) );
            progressMonitor.started();
        }
        
        
        Datum xTagWidth= null;
        Datum yTagWidth= null;
        
        if ( progressMonitor.isCancelled() ) throw new CancelledOperationException();
        
        for (int i=0;i<files.size();i++){
            try{
                // A failed read leaves noFilesFound true, so the NoDataInIntervalException below
                // fires only when no read succeeded.
                ds1day = reader.readFile( ((File)files.get(i)).toString(), unit);
                noFilesFound= false;
                if ( progressMonitor.isCancelled() ) throw new CancelledOperationException();
                progressMonitor.setTaskProgress( progressMonitor.getTaskProgress() + (int)((File)files.get(i)).length()/1024 );
                
            }
            catch ( FileNotFoundException ex ) {
                ds1day=null;
            }
            catch ( IOException ex){
                DasExceptionHandler.handle(ex);
                ds1day=null;
            }
            
            if (ds1day != null) {
                
                // The noise filter runs before background removal when both options are set.
                if ( optionsMap.containsKey("noiseFilter") && optionsMap.get("noiseFilter").equals("true") ) {
                    DasApplication.getDefaultApplication().getLogger().warning("using noise filter");
                    ds1day= NoiseFilter.filter( ds1day, optionsMap );
                }
                
                if ( optionsMap.containsKey("removeBackground") && optionsMap.get("removeBackground").equals("true") ) {
                    DasApplication.getDefaultApplication().getLogger().warning("removing background");
                    ds1day= NoiseFilter.removeBackground( ds1day );
                }
                
                if ( resolution>60 ) {
                    
                    Datum itime1= (Datum)times.get(i);
                    
                    // With a resolution of 300 s this gives 288 bins and a tag width of 300 s;
                    // 7000 s gives ceil(12.34)=13 bins, each about 6646 s wide.
                    int nbin= (int)Math.ceil( 86400/resolution );
                    
                    RebinDescriptor xbin= new RebinDescriptor( itime1, itime1.add( 24*3600, Units.seconds ), nbin , false );
                    
                    AveragePeakTableRebinner rebinner= new AveragePeakTableRebinner();
                    
                    ds1day= (TableDataSet)rebinner.rebin( ds1day, xbin, null );
                    
                    xTagWidth= Datum.create(24*3600,Units.seconds).divide(nbin);
                    
                } else {
                    
                    // Without rebinning the tag width is estimated from the day's own tags, so the
                    // last day read decides the final value.
                    xTagWidth= DataSetUtil.guessXTagWidth(ds1day);
                    
                }
                
                // Taken from each day in turn; the value from the last day read is the one stored
                // on the result.
                yTagWidth= (Datum)ds1day.getProperty("yTagWidth");
                
                // Units come from the first day read successfully; the "peaks" plane is declared
                // only in the rebinned case, matching the data passed to append.
                if ( builder==null ) {
                    builder= new TableDataSetBuilder( ds1day.getXUnits(), ds1day.getYUnits(), ds1day.getZUnits() );
                    if ( resolution>60 ) builder.addPlane( "peaks", ds1day.getZUnits() );
                    builder.append(ds1day);
                } else {
                    builder.append(ds1day);
                }
            }
        }
        
        progressMonitor.finished();
        if ( noFilesFound ) throw new NoDataInIntervalException("No files found");
        
        if ( builder!=null ) {
            builder.setProperty( "cacheTag", cacheTag );
            builder.setProperty( "xTagWidth", xTagWidth );
            builder.setProperty( "yTagWidth", yTagWidth );
            // The result is also kept in the ds field.
            return ds = builder.toTableDataSet();
        } else {
            throw new NoDataInIntervalException("");
        }
        
    }
    
    private File fileSystemRoot;
    Vg1pwsEventsDataSetDescriptor eventsDsd;
    
    /**
     * Rebuilds ds scan by scan, blanking channels 5 through 7 wherever the events data is not fill
     * at that time. The events are resampled onto ds's x tags by nearest neighbor, so index i1
     * refers to the same time in both. The input must hold a single table with at least eight
     * channels. A DasException is reported and turns into a null result; a missing events
     * descriptor throws IllegalStateException instead.
     */
    private DataSet filterSpacecraftEvents( TableDataSet ds, Datum start, Datum end ) throws DasException {
        
        try {
            if ( eventsDsd==null ) {
                throw new IllegalStateException("events Data Set Descriptor not defined");
            }
            
            VectorDataSet eventsDs = (VectorDataSet)eventsDsd.getDataSet( start, end, null, null );
            eventsDs= (VectorDataSet) SyncUtil.synchronizeNearestNeighbor( eventsDs, ds );
            
            Units eventUnits= eventsDs.getYUnits();
            Units zunits= ds.getZUnits();
            
            // A "peaks" plane exists only when readData rebinned, and it is carried through and
            // blanked the same way.
            boolean hasPeaks= ds.getPlanarView("peaks")!=null;
            
            TableDataSetBuilder builder= new TableDataSetBuilder( ds.getXUnits(), ds.getYUnits(), ds.getZUnits() );
            if ( hasPeaks ) {
                builder.addPlane( "peaks", zunits );
            }
            
            // All properties of the source, including cacheTag and the tag widths, are copied onto
            // the rebuilt set.
            Map properties= ds.getProperties();
            Iterator i = properties.keySet().iterator();
            while ( i.hasNext()  ) {
                String key= (String)i.next();
                builder.setProperty( key, properties.get(key) );
            }
            
            DatumVector yTags= TableUtil.getYTagsDatumVector( ds, 0 );
            
            // Y tags are read from table 0 only, which is why more than one table is rejected.
            if ( ds.tableCount()>1 ) {
                throw new IllegalStateException("dataset contains more than one table");
            }
            
            double[] peaksData= null;
            for ( int i1=0; i1<ds.getXLength(); i1++ ) {
                double[] data= TableUtil.getDatumVector( ds, i1 ).toDoubleArray(zunits);
                if ( hasPeaks ) {
                    peaksData= TableUtil.getDatumVector( (TableDataSet)ds.getPlanarView("peaks"), i1 ).toDoubleArray(zunits);
                }
                
                // during a spacecraft event, blank out channels 5 through 7
                if ( !eventUnits.isFill( eventsDs.getDouble( i1, eventUnits ) ) ) {
                    data[5]= zunits.getFillDouble();
                    data[6]= zunits.getFillDouble();
                    data[7]= zunits.getFillDouble();
                    if ( hasPeaks ) {
                        peaksData[5]= zunits.getFillDouble();
                        peaksData[6]= zunits.getFillDouble();
                        peaksData[7]= zunits.getFillDouble();
                    }
                }
                
                
                if ( hasPeaks ) {
                    DatumVector[] dv= new DatumVector[]{ DatumVector.newDatumVector( data, zunits ), DatumVector.newDatumVector( peaksData, zunits ) };
                    builder.insertYScan( ds.getXTagDatum(i1), yTags, dv, new String[]{ "", "peaks" } );
                } else {
                    builder.insertYScan( ds.getXTagDatum(i1), yTags, DatumVector.newDatumVector( data, zunits ) );
                }
            }
            return builder.toTableDataSet();
        } catch ( DasException e ) {
            DasExceptionHandler.handle(e);
            return null;
        }
    }
    
    protected DataSet getDataSetImpl( Datum start, Datum end, Datum resolution, ProgressMonitor progressMonitor )  throws DasException {
        // A zero resolution keeps readData from rebinning.
        if (resolution == null) resolution = Datum.create(0.,Units.seconds);
        DataSet ds= readData( start, end, resolution, progressMonitor );
        // Filtering runs only when the option is exactly "true"; the cast holds because readData
        // returns a TableDataSet.
        if ( optionsMap.containsKey("filterSpacecraftEvents") && "true".equals(optionsMap.get("filterSpacecraftEvents")) ) {
            ds= filterSpacecraftEvents( (TableDataSet)ds, start, end );
        }
        return ds;
    }
    
    public Units getXUnits() {
        return TimeLocationUnits.us2000;
    }
    
    public File getFileSystemRoot() {
        return this.fileSystemRoot;
    }
    
    /**
     * Any unknown key throws before the required keys are checked. Spacecraft must be exactly "1"
     * or "2", and root only has to be present. The method either returns true or throws, and its
     * return value is not used.
     */
    private static boolean checkoptionsMap(Map optionsMap){
        
        boolean isSpacecraftSet = "1".equals(optionsMap.get("spacecraft")) || "2".equals(optionsMap.get("spacecraft"));
        boolean isRootSet = optionsMap.containsKey("root");
        
        List validOptions = Arrays.asList(new String[] { "spacecraft", "root", "filterPLS", "filterSpacecraftEvents", "noiseFilter", "removeBackground" });
        
        Iterator i= optionsMap.keySet().iterator();
        
        while (i.hasNext()){
            String option= (String)i.next();
            if ( !validOptions.contains( option ) ) {
                throw new IllegalArgumentException("invalid option: "+option);
            }
        }
        
        if (  !isSpacecraftSet || !isRootSet  ){
            throw new IllegalArgumentException("optionsMap not properly specified, needs spacecraft and root");
        }
        else{
            return true;
        }
    }
    
    
    private Vg1pwsDataSetDescriptor(Map optionsMap) {
        
        checkoptionsMap(optionsMap);
        this.optionsMap = optionsMap;
        eventsDsd=null;
        
        // The root path is taken from the map as a String.
        fileSystemRoot = new File( (String)optionsMap.get("root") );
        
        String spacecraftString = (String) this.optionsMap.get("spacecraft");
        
        // This local variable shadows the field; readData sets the field itself later.
        File dataFullDir = new File(fileSystemRoot,"/DATA/FULL"+spacecraftString+"/");
        
        // A missing data directory only notifies the user, and construction goes on.
        if ( ! dataFullDir.isDirectory() ) UserMessageCenter.getDefault().notifyUser(this,""+dataFullDir+" should exist, but doesn't.  (use volume root for DVD's)" );
        
        this.reader = new Vg1pwsReaderNew( optionsMap );
        
        Hashtable properties= new Hashtable();
        properties.put( "form", "x_tagged_y_scan" );
        // Descriptor properties tell consumers the data is x-tagged y scans with the reader's
        // frequency table as the y coordinate.
        properties.put( "y_coordinate", Vg1pwsReaderNew.PWSA_freq );
        setProperties( properties );
    }
    
    /**
     * Must be called before any request that sets filterSpacecraftEvents, or that request throws
     * IllegalStateException.
     */
    public void setEventsDataSetDescriptor( Vg1pwsEventsDataSetDescriptor dsd ) {
        eventsDsd= dsd;
    }
    
    
    /**
     * Holds only the single most recent instance; an earlier one is no longer returned once a
     * different map arrives.
     */
    private static DataSetDescriptor currentDataSetDescriptor;
    private static int currentDataSetDescriptorHash;
    
    /**
     * Only the most recently created descriptor is kept. A map equal to the last one's, with the
     * hashCode it had then, gets that same instance back.
     */
    public static DataSetDescriptor newDataSetDescriptor(Map properties) {
        // The stored hash is compared first as a quick check, then equality against the cached
        // instance's own map.
        if ( currentDataSetDescriptor!=null && properties.hashCode()==currentDataSetDescriptorHash
                && properties.equals( ((Vg1pwsDataSetDescriptor)currentDataSetDescriptor).optionsMap ) ) {
            return currentDataSetDescriptor;
        } else {
            DataSetDescriptor result=  new Vg1pwsDataSetDescriptor(properties);
            currentDataSetDescriptor= result;
            // The hash is recorded now, so changing the map later makes the hash test fail and a
            // new instance gets built.
            currentDataSetDescriptorHash= properties.hashCode();
            return result;
        }
    }
    
}
