package prilalio;

import org.das2.CancelledOperationException;
import org.das2.DasException;
import org.das2.dataset.CacheTag;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Datum;
import org.das2.datum.Units;
import org.das2.datum.format.TimeDatumFormatter;
import org.das2.util.TimeParser;
import edu.cyroza.physics.pw.pds.PdsField;
import edu.cyroza.physics.pw.pds.PdsFile;
import edu.cyroza.physics.pw.pds.PdsIndexTable;
import edu.cyroza.physics.pw.pds.PdsProduct;
import edu.cyroza.physics.pw.pds.PdsSpreadsheet;
import edu.cyroza.physics.pw.pds.PdsVolume;
import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import edu.cyroza.physics.pw.pds.search.PdsRowList;
import edu.cyroza.physics.pw.pds.search.PdsTblSearcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.das2.util.monitor.ProgressMonitor;

import pds.label.PDSException;
import pds.util.PPITime;

/**
 * Scalar data set whose x axis is time and Y axis is
 * electron number density
 * 
 * X = time of each record
 * Y = density
 * 
 */
public class VgDensDataDSD extends DataSetDescriptor {

    // identify the PDS data set supported by this DSD
    protected String m_sPdsDataSet;

    /**
     * Shared with the caller that opened it. The index table reached from it is locked while it is
     * searched.
     */
    protected PdsVolume g_vol; // PDS volume corresponding to this DSD

    // data parsers, yes two because PPI search time is in day-of-year format
    protected TimeParser m_tpDOY_US2K = TimeParser.create("%Y-%jT%H:%M:%S.%{milli}");

    /**
     * Writes times in year-day-of-year form. The PDS time searches and the per-row string
     * comparisons both depend on this format.
     */
    protected TimeDatumFormatter m_tfUS2K_DOY;
    
    /**
     * The index rows for this data set only, worked out once here and ANDed into every time
     * search.
     */
    protected PdsRowList m_rlDataSet;

    /**
     * Create a data set descriptor for Voyager DDRs
     * 
     * @param vol PDS volume to scan for data
     * @param nVgr Voyager number (1 or 2)

     * @throws DasException standard Das2 error message
     * @throws PDSException standard PDS error message
     */
    public VgDensDataDSD(PdsVolume vol, int nVgr) 
            throws DasException, PDSException {

        // The descriptor URL and m_sPdsDataSet must build the same data set id. nVgr is checked
        // only after this call, so an invalid value still reaches the superclass.
        super(
            "class://prilalio.VgDensDataDSD?root=" + vol.getRootStr() + "&data_set_id=" + "VG" + nVgr +
                "-J-PWS-5-DDR-PLASMA-DENSITY-1S-V1.0"
        );
        
        try {
            m_tfUS2K_DOY = new TimeDatumFormatter("yyyy-DDD'T'HH:mm:ss.SSS");
        } catch (ParseException ex) {
            throw new DasException(ex);
        }
        
        if(nVgr < 1 || nVgr > 2) {
            throw new IllegalArgumentException("nVgr must be 1 or 2");
        }
        
        m_sPdsDataSet = "VG" + nVgr + "-J-PWS-5-DDR-PLASMA-DENSITY-1S-V1.0";
        g_vol = vol;

        // go ahead and grab the list of data files, they'll be useful later
        try {
            m_rlDataSet = g_vol.getIndexTable().getSearcher().findEq("DATA_SET_ID", m_sPdsDataSet);
        } catch (IOException ex) {
            throw new DasException(ex);
        }

    }

    /**
     * Just returns whether this data set is Voyager 1 or Voyager 2
     * @return 
     */
    public int getVgr() {
        // Worked out from the stored id. For example "VG1-J-..." gives 1, and every other id gives
        // 2.
        if (m_sPdsDataSet.startsWith("VG1")) {
            return 1;
        }

        return 2;
    }

    /**
     * Get the data requested as a scalar time series
     * 
     * @param start Start time
     * @param end End time
     * @param resolution requested resolution, not used
     * @param monitor the progress monitor
     * @return The Das2 data set for just this range
     * @throws DasException on Das2 error
     */
    @Override
    protected DataSet getDataSetImpl(Datum start, Datum end, Datum resolution, ProgressMonitor monitor) throws DasException {

        PdsFile file;
        PdsSpreadsheet sheet;
        PdsField fldDate, fldDens;

        String sStart, sEnd;

        // X values are microseconds since 2000, and the density is stored without units.
        VectorDataSetBuilder builder = new VectorDataSetBuilder(Units.us2000, Units.dimensionless);

        // the rest of the function simply fills in this data set object from the indexed PDS products
        // that lie within the requested time limits
        sStart = m_tfUS2K_DOY.format(start, Units.us2000);
        sEnd = m_tfUS2K_DOY.format(end, Units.us2000);
        
        // standard Das2 progress monitor ceremony
        if (monitor.isCancelled()) {
            throw new CancelledOperationException();
        }
        monitor.setLabel("Loading Data");

        if (monitor.isCancelled()) {
            throw new CancelledOperationException();
        }
        monitor.setProgressMessage("Finding Products");

        if (monitor.isCancelled()) {
            throw new CancelledOperationException();
        }
        monitor.started();

        try {

            // convert between Das2 and PDS time objects
            PPITime tStart = new PPITime();
            
            // The PDS searches take PPITime values, so the Das2 times go through the day-of-year
            // text first.
            if(!tStart.convert("T", sStart)) {
                throw new IllegalArgumentException("Could not convert " + sStart + " to a timestamp.");
            }

            PPITime tEnd = new PPITime();
            if(!tEnd.convert("T", sEnd)) {
                throw new IllegalArgumentException("Could not convert " + sEnd + " to a timestamp.");
            }

            // the PDS index tables are reall y just CSV spreadsheets with flags so they can be read fairly
            // quickly. Searching them is another story.
            PdsIndexTable idx = g_vol.getIndexTable();
            List<String> prodAry = null;
            // Searches run while holding the index table's lock, since the table can be shared
            // with other descriptors on the same volume.
            synchronized(idx) {

                // break up our search criteria a bit because it warps my mind to do multiple search logic
                // all in one fell swoop.
                PdsRowList rl, rlNext;
                PdsTblSearcher searcher = idx.getSearcher();
                // Keeps a product when its start falls in [start, end), or its stop falls in
                // (start, end], or it covers the whole interval.
                rl = searcher.findGtEq("START_TIME", tStart). // file start is inside Start to End
                        AND(searcher.findLt("START_TIME", tEnd));

                rlNext = searcher.findGt("STOP_TIME", tStart). // or file end is inside Start to End
                        AND(searcher.findLtEq("STOP_TIME", tEnd));

                rl.OR(rlNext);

                rlNext = searcher.findLt("START_TIME", tStart).// or file span Start to End
                        AND(searcher.findGtEq("STOP_TIME", tEnd));

                rl.OR(rlNext);

                // only search rows pertinent to this data set (table is shared between many DDRs)
                rl.AND(m_rlDataSet);

                // convert the index table rows to simple file paths
                prodAry = idx.getProducts(rl);
                
            }

            // When no product matches, NoDataInIntervalException is thrown instead of returning an
            // empty data set.
            if (prodAry.isEmpty()) {
                throw new NoDataInIntervalException("");
            }

            if (monitor.isCancelled()) {
                throw new CancelledOperationException();
            }
            
            // there really isn't anything quantitive to control the progress mointor, so the
            // task size will be 100*products, with each product worth 100 steps
            int iSheet, nRowFrac;
            // Each product counts as 100 steps. For example, 3 products give a task size of 300,
            // and the second product starts at 100.
            monitor.setTaskSize(prodAry.size()*100);
            iSheet = -1;

            // examine each PDS product matching our search results from the index table, and read
            // all contained records within the input time range into the data set.
            for(String sRelPath : prodAry) {

                // the monitor progress is controlled here
                monitor.setProgressMessage("Reading " + sRelPath);
                iSheet += 1; // just used for making an assumed uniform progress.

                if (monitor.isCancelled()) {
                    throw new CancelledOperationException();
                }
                monitor.setTaskProgress(iSheet*100);
                
                // read the product
                PdsProduct prod = g_vol.getProduct(sRelPath);
                file = prod.getFile();
                sheet = file.subSpreadsheet("DENSITY"); // PDS3 ascii tables can be in OBJECT = TABLE blocks, spreadsheets are just tables without units

                // columns for data we need to insert
                fldDate = sheet.subField("SCET");
                fldDens = sheet.subField("ELECTRON_NUMBER_DENSITY");
                
                // This is integer division, so a sheet with more than 100 rows gives 0 and
                // progress only moves between products. An empty sheet is counted as one row.
                nRowFrac = 100 / Math.max(1, sheet.size()); // for progress, how many rows before we're at the next full percent?
                
                // loop through rows in sheet (sheet could be large)
                String sDate;
                double dDens, dTime;
                for (int i = 0; i < sheet.size(); i++) {
                    
                    sheet.setRow(i);

                    sDate = fldDate.getString();
                    
                    // after end of requested interval, the index table should have prevented this
                    if (sDate.compareTo(sEnd) > 0) {
                        break;
                    }

                    // skip rows before begin of requested interval and empty density items
                    if(sDate.compareTo(sStart) >= 0 && fldDens.getItemSize() > 0) {

                        // just inserting raw values because we're not doing fancy units
                        // with this dataset
                        dDens = fldDens.doubleVal();
                        // Parsed again from the row text, with milliseconds, to give the x value
                        // in us2000.
                        dTime = m_tpDOY_US2K.parse(sDate).getTime(Units.us2000);

                        builder.insertY(dTime, dDens); // assumes both datasets are aligined so only one index parameter is needed (the X tag)
                    }

                    if (monitor.isCancelled()) {
                        throw new CancelledOperationException();
                    }
                    monitor.setTaskProgress((iSheet*100) + ((i+1)*nRowFrac));
                }
            }

        } catch (PDSException ex) {
            throw new DasException(ex);
        } catch (FileNotFoundException ex) { // should never happen, but hey, you happen to have a fubar, broken volume to debug?
            throw new DasException(ex);
        } catch (IOException ex) { // don't have read permission for file? broken volume link?
            throw new DasException(ex);
        } catch (ParseException pe) { // time string couldn't be parsed?
            throw new DasException(pe);
        } catch (PdsRangeException ex) { // attempting to read columns out of range?
            throw new DasException(ex);
        }

        // Tagged with the requested interval and no resolution, so the cache treats the result as
        // covering start to end.
        builder.setProperty("cacheTag", new CacheTag(start, end, null));
        builder.setProperty("xTagWidth", Units.seconds.createDatum(20)); // nominal spacing between x tags
        if (monitor.isCancelled()) {
            throw new CancelledOperationException();
        }
        
        monitor.finished();
        return builder.toVectorDataSet();
    }

    @Override
    public Units getXUnits() {
        return Units.us2000;
    }

    @Override
    public void requestDataSet(Datum start, Datum end, Datum resolution, ProgressMonitor monitor, Object lockObject) {

        super.requestDataSet(start, end, resolution, monitor, lockObject);
        
    }

}
