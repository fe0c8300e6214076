/*
 * Supplies das2 data sets built from daily density files read over HTTP. The constructor picks a
 * remote directory from the source type and a per-day file name template from the spacecraft
 * number. getDataSetImpl asks the storage model for the files covering a range, parses and appends
 * them with cache tags, and returns the view named by the chosen plane. SourceType and PlaneType
 * instances register themselves by type string in static maps, which newDataSetDescriptor uses to
 * turn string arguments into instances.
 */
package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.das2.DasException;
import org.das2.dataset.CacheTag;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.DataSetUtil;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.Units;
import org.das2.fsm.FileStorageModelNew;
import org.das2.util.DasExceptionHandler;
import org.das2.util.filesystem.FileSystem;
import org.das2.util.monitor.ProgressMonitor;

public class DensityFileDataSetDescriptor extends DataSetDescriptor {
    FileStorageModelNew fsm;
    DensityFileParser parser;
    String plane;

    /**
     * Declared before the SourceType constants so it already exists when their constructors
     * register into it; placed below them it would still be null then.
     */
    static HashMap sourceTypeInstances= new HashMap();

    public static class SourceType {
        String type;
        String dir;
        SourceType(String type, String dir) {
            this.type = type;
            this.dir = dir;
            sourceTypeInstances.put(type,this);
        }
        public String toString() { return type; }
    };

    SourceType source;
    public static SourceType P_SOURCE_TYPE= new SourceType("P","p_data");
    public static SourceType L_SOURCE_TYPE= new SourceType("L","L_data");
    public static SourceType R_SOURCE_TYPE= new SourceType("R","R_data");
    public static SourceType U_SOURCE_TYPE= new SourceType("u","u_data");
    public static SourceType INDEX_SOURCE_TYPE= new SourceType("Index","index_data");
    public static SourceType PDS_SOURCE_TYPE= new SourceType("PDS_LOCAL","");
    public static SourceType PDS_HTTP_SOURCE_TYPE= new SourceType("PDS","");

    /**
     * Same ordering rule: this map must be initialized before the PlaneType constants below.
     */
    static HashMap planeTypeInstances= new HashMap();

    public static class PlaneType {
        String type;
        String plane;
        PlaneType(String type, String plane) {
            this.type= type;
            this.plane= plane;
            planeTypeInstances.put(type,this);
        }
        public String toString() { return type; }
    };

    PlaneType planeType;
    public static PlaneType FPE_PLANE_TYPE= new PlaneType("fpe","fpe");
    public static PlaneType FL_PLANE_TYPE= new PlaneType("f(L=0)","f(L=0)");
    public static PlaneType FR_PLANE_TYPE= new PlaneType("f(R=0)","f(R=0)");
    public static PlaneType FUH_PLANE_TYPE= new PlaneType("fuh","fuh");
    public static PlaneType FCE_PLANE_TYPE= new PlaneType("fce","fce");

    /**
     * A null type or plane throws a NullPointerException when its field is read.
     */
    public DensityFileDataSetDescriptor( String voyagerNum, SourceType type, PlaneType plane ) throws FileSystem.FileSystemOfflineException {
        FileSystem fs;
        try {
            fs= FileSystem.create( new URL( "http://voyager-data.example/voyager/"+type.dir+"/" ) );
        } catch ( MalformedURLException ex ) {
            throw new RuntimeException(ex);
        }
        // For voyagerNum "1" and 1979 day 060 the template gives v1den1979060.data.
        fsm= FileStorageModelNew.create( fs, "v"+voyagerNum+"den%Y%j.data" );
        parser= new DensityFileParser();
        this.plane= plane.plane;
        this.planeType= plane;
        this.source= type;
    }

    protected DataSet getDataSetImpl(Datum start, Datum end, Datum resolution, ProgressMonitor monitor) throws DasException {

        DatumRange range= new DatumRange( start, end );
        try {
            File[] files= fsm.getFilesFor( range, monitor );
            DataSet result= null;
            for ( int i=0; i<files.length; i++ ) {
                DataSet ds;
                // The reader is closed after each file even when parsing throws.
                try ( BufferedReader reader= new BufferedReader( new FileReader( files[i] ) ) ) {
                    ds= parser.parse( reader );
                }
                CacheTag ct= new CacheTag(fsm.getRangeFor(fsm.getNameFor(files[i])),null);
                // result starts as null, so the first file's set is appended to null.
                result= DataSetUtil.append( result, ds,ct );
            }
            // A range with no files returns null rather than an empty set.
            return result==null ? null : result.getPlanarView(plane);
        } catch ( ParseException e ) {
            // Only the message of the parse or I/O error is carried into the DasException.
            throw new DasException(e.getMessage());
        } catch ( IOException e ) {
            throw new DasException(e.getMessage());
        }

    }

    public static DataSetDescriptor newDataSetDescriptor( Map args ) {

        try {

            // Keys are the constructor type strings, such as "P" or "Index" and "fpe" or "f(L=0)";
            // an unknown key yields null, which then fails in the constructor.
            SourceType source= (SourceType) sourceTypeInstances.get( args.get("source") );
            PlaneType plane= (PlaneType) planeTypeInstances.get( args.get("plane") );

            return new DensityFileDataSetDescriptor( (String) args.get("voyager"), source, plane );
        } catch ( FileSystem.FileSystemOfflineException e ) {
            // The offline error is reported through the das2 handler and still rethrown unchecked.
            DasExceptionHandler.handle(e);
            throw new RuntimeException(e);
        }

    }

    public Units getXUnits() {
        return Units.us2000;
    }

    public static void main( String[] args ) throws Exception {
        // Loads the fuh plane for day 1979-060 from the P source of spacecraft 1 and prints it.
        DataSetDescriptor dsd= new DensityFileDataSetDescriptor( "1", P_SOURCE_TYPE,  FUH_PLANE_TYPE );
        org.das2.datum.DatumRange range= org.das2.datum.DatumRangeUtil.parseTimeRangeValid( "1979-060" );
        DataSet ds= dsd.getDataSet(range.min(),range.max(),null,org.das2.util.monitor.ProgressMonitor.NULL);
        System.out.println(ds);
    }

}
