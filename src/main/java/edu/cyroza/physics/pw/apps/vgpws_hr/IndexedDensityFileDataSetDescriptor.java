package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.util.HashMap;

import org.das2.DasException;
import org.das2.dataset.CacheTag;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.VectorDataSet;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.Units;
import org.das2.util.filesystem.FileSystem;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Serves one plane of the density files for the intervals of an index, as MakeIndexedDataSets
 * does in batch: each interval of the index (x its start, y its source type "L", "R", "P"..., plane
 * "width" its length) takes its points from the density files of that source type only.
 */
public class IndexedDensityFileDataSetDescriptor extends DataSetDescriptor {

    String voyagerNum;
    DensityFileDataSetDescriptor.PlaneType plane;
    VectorDataSet indexDs;

    /**
     * One DensityFileDataSetDescriptor for each source type, made when first needed.
     */
    HashMap dsds= new HashMap();

    public IndexedDensityFileDataSetDescriptor( String voyagerNum, DensityFileDataSetDescriptor.PlaneType plane, VectorDataSet indexDs ) {
        this.voyagerNum= voyagerNum;
        this.plane= plane;
        this.indexDs= indexDs;
    }

    private DataSetDescriptor getDescriptor( DensityFileDataSetDescriptor.SourceType type ) throws FileSystem.FileSystemOfflineException {
        // Entries are keyed by SourceType and never removed, so each type's descriptor and its
        // caching are reused across requests.
        DataSetDescriptor dsd= (DataSetDescriptor)dsds.get(type);
        if ( dsd==null ) {
            dsd= new DensityFileDataSetDescriptor( voyagerNum, type, plane );
            dsds.put( type, dsd );
        }
        return dsd;
    }

    /**
     * The points of the intervals that overlap start to end, in Hz. An index type that names no
     * source type throws DasException.
     */
    protected DataSet getDataSetImpl( Datum start, Datum end, Datum resolution, ProgressMonitor monitor ) throws DasException {
        VectorDataSetBuilder builder= new VectorDataSetBuilder( Units.us2000, Units.hertz );
        DatumRange range= new DatumRange( start, end );
        // With no index, the result is an empty data set that is still tagged for start to end.
        if ( indexDs!=null ) {
            VectorDataSet widths= (VectorDataSet)indexDs.getPlanarView("width");
            for ( int i=0; i<indexDs.getXLength(); i++ ) {
                Datum t0= indexDs.getXTagDatum(i);
                DatumRange dr= new DatumRange( t0, t0.add( widths.getDatum(i) ) );
                // Intervals wholly outside the request are skipped before any file is looked up.
                if ( !dr.intersects(range) ) continue;
                String type= indexDs.getDatum(i).toString();
                DensityFileDataSetDescriptor.SourceType tt= (DensityFileDataSetDescriptor.SourceType) DensityFileDataSetDescriptor.sourceTypeInstances.get(type);
                if ( tt==null ) throw new DasException( "no density files of type "+type );
                VectorDataSet ds;
                try {
                    // The whole interval is fetched with a null resolution, and its points are
                    // clipped below.
                    ds= (VectorDataSet) getDescriptor(tt).getDataSet( dr.min(), dr.max(), null, ProgressMonitor.NULL );
                } catch ( FileSystem.FileSystemOfflineException ex ) {
                    throw new DasException(ex);
                }
                if ( ds==null ) continue;
                for ( int j=0; j<ds.getXLength(); j++ ) {
                    Datum x= ds.getXTagDatum(j);
                    // A point must lie in both the interval and the request. An interval that only
                    // partly overlaps therefore contributes just the shared part.
                    if ( dr.contains(x) && range.contains(x) ) {
                        builder.insertY( x.doubleValue(Units.us2000), ds.getDouble(j,Units.hertz) );
                    }
                }
            }
        }
        // The tag covers the whole request with a null resolution, even where no interval
        // contributed points.
        builder.setProperty( "cacheTag", new CacheTag( start, end, null ) );
        return builder.toVectorDataSet();
    }

    public Units getXUnits() {
        return Units.us2000;
    }

}
