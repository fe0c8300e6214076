package edu.cyroza.physics.pw.apps.vgpws_hr;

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
import org.das2.util.monitor.ProgressMonitor;

import pds.label.PDSException;
import pds.util.PPITime;

/**
 * Reads one density column from the Voyager PWS plasma density tables on a PDS volume, limited to
 * the products of a single data set found through the volume index.
 */
public class VgDensDataDSD extends DataSetDescriptor {
    protected String                        m_sPdsDataSet;
    protected PdsVolume                     g_vol;
    protected TimeParser                    m_tpDOY_US2K = TimeParser.create("%Y-%jT%H:%M:%S.%{milli}"); //"yyyy-DDDTHH:mm:ss.SSS"
    protected TimeDatumFormatter            m_tfUS2K_DOY;
    protected PdsRowList                    m_rlDataSet;
    private   String                        column;
    
    /** Instantiates a VgDensDataDSD for the specified Voyager.
     * @param vol Reference to the PdsVolume.
     * @param nVgr Voyager 1 or 2?
     * @param plane Which frequency column of the density table to read.
     * @throws DasException The time formatter could not be created or the index table could not be read.
     * @throws PDSException Declared for errors in the PDS data set. */
    public VgDensDataDSD(PdsVolume vol, int nVgr, DensityFileDataSetDescriptor.PlaneType plane) 
      throws DasException, PDSException {
        super("class://prilalio.VgDensDataDSD?root=" + vol.getRootStr() + "&data_set_id=VG" + nVgr + "-J-PWS-5-DDR-PLASMA-DENSITY-1S-V1.0");
        try {
            m_tfUS2K_DOY = new TimeDatumFormatter("%Y-%jT%H:%M:%S.%{milli}");
        } catch (ParseException ex) {
            throw new DasException(ex);
        }
        
        // The range check runs after super() and the formatter, so the descriptor id string is
        // already built from nVgr before a bad value is rejected.
        if (nVgr < 1 || nVgr > 2) throw new IllegalArgumentException("nVgr must be 1 or 2");
        m_sPdsDataSet = "VG" + nVgr + "-J-PWS-5-DDR-PLASMA-DENSITY-1S-V1.0";
        g_vol = vol;
        
        //Let's hold onto the rows for this reader...
        try {
            // The rows for this data set are found once here and ANDed into every time search, so
            // each request only narrows by time.
            m_rlDataSet = g_vol.getIndexTable().getSearcher().findEq("DATA_SET_ID", m_sPdsDataSet);
        } catch (IOException ex) {
            throw new DasException(ex);
        }
        // A plane type that matches none of these leaves column null, and the later
        // subField(column) lookup is then made with null.
        if (plane == DensityFileDataSetDescriptor.FCE_PLANE_TYPE) column = "FCE";
        else if (plane == DensityFileDataSetDescriptor.FL_PLANE_TYPE) column = "L_FREQ";
        else if (plane == DensityFileDataSetDescriptor.FR_PLANE_TYPE) column = "R_FREQ";
        else if (plane == DensityFileDataSetDescriptor.FPE_PLANE_TYPE) column = "PLASMA_FREQ";
        else if (plane == DensityFileDataSetDescriptor.FUH_PLANE_TYPE) column = "UH_FREQ";
        
    }
    
    /** Returns the Voyager to which this VgDensDataDSD applies.  1 or 2, respectively. */
    public int getVgr() { 
        // Any data set id not starting with "VG1" is reported as Voyager 2; the constructor only
        // builds ids for 1 or 2.
        if (m_sPdsDataSet.startsWith("VG1")) return(1); return(2);
    }

    /** Returns a VectorDataSet with its cache tagged.  The interval is converted to DOY strings to
     * search the index and compare against the SCET column.  The resolution is ignored.
     * @param start Start of the interval.
     * @param end End of the interval.
     * @param resolution Resolution requested.  (Ignored)
     * @param monitor ProgressMonitor.
     * @return VectorDataSet with tagged cache with y as frequency in Hz and x as us2000 time.     */
    protected DataSet getDataSetImpl(Datum start, Datum end, Datum resolution, 
      ProgressMonitor monitor) throws DasException {
        // Both bounds become DOY strings in the same fixed-width format as the SCET column, so
        // plain string comparison below orders times correctly.
        String sStart = m_tfUS2K_DOY.format(start, Units.us2000);
        String sEnd   = m_tfUS2K_DOY.format(end, Units.us2000);

        VectorDataSetBuilder builder = new VectorDataSetBuilder(Units.us2000, Units.hertz);
        
        if (monitor.isCancelled()) throw new CancelledOperationException();
        monitor.setLabel("Loading Data");
        if (monitor.isCancelled()) throw new CancelledOperationException();
        monitor.setProgressMessage("Finding Products");
        if (monitor.isCancelled()) throw new CancelledOperationException();
        monitor.started();
        
        try {
            PPITime tStart = new PPITime();
            if (!tStart.convert("T", sStart)) {
                throw new IllegalArgumentException("Could not convert " + sStart + " to a timestamp.");
            }
            PPITime tEnd = new PPITime();
            if (!tEnd.convert("T", sEnd)) {
                throw new IllegalArgumentException("Could not convert " + sEnd + " to a timestamp.");
            }

            PdsIndexTable idx = g_vol.getIndexTable();
            List<String>  prodAry = null;
            // The index searcher is shared through the volume, so the whole search runs under the
            // index table's lock.
            synchronized (idx) {
                PdsTblSearcher searcher = idx.getSearcher();
                PdsRowList     rl;
                PdsRowList      rlNext;
                // Products starting inside the interval, ORed with those stopping inside it, ORed
                // with those that span it entirely, give every product overlapping [start, end].
                rl = searcher.findGtEq("START_TIME", tStart).AND(searcher.findLt("START_TIME", tEnd));
                rlNext  = searcher.findGt("STOP_TIME", tStart).AND(searcher.findLtEq("STOP_TIME", tEnd));
                rl.OR(rlNext);
                rlNext = searcher.findLt("START_TIME", tStart).AND(searcher.findGtEq("STOP_TIME", tEnd));
                rl.OR(rlNext);
                rl.AND(m_rlDataSet);
                prodAry = idx.getProducts(rl);
            }
            
            // An interval with no matching products is reported as NoDataInIntervalException
            // rather than as an empty data set.
            if (prodAry.isEmpty()) {
                throw new NoDataInIntervalException("");
            }
            if (monitor.isCancelled()) throw new CancelledOperationException();
            // Each product takes 100 progress units; for example 3 products give a task size of
            // 300, and the second product starts at 100.
            monitor.setTaskSize(prodAry.size() * 100);
            int iSheet   = -1;
            for (String sRelPath : prodAry) {
                monitor.setProgressMessage("Reading " + sRelPath);
                iSheet++;
                if (monitor.isCancelled()) throw new CancelledOperationException();
                monitor.setTaskProgress(iSheet * 100);
                
                PdsProduct     prod      = g_vol.getProduct(sRelPath);
                PdsFile        file      = prod.getFile();
                PdsSpreadsheet sheet     = file.subSpreadsheet("DENSITY");
                PdsField       fldDate  =                 sheet.subField("SCET");
                PdsField       fldDens = sheet.subField(column);
                // Integer division: a sheet of 40 rows gives 2 units per row, and one with more
                // than 100 rows gives 0, so progress then only moves between sheets.
                int            nRowFrac = 100 / sheet.size();  //To scale the progress meter by rows within sheet
                
                for (int i = 0; i < sheet.size(); i++) {
                    sheet.setRow(i);
                    String sDate = fldDate.getString();
                    // Rows are taken to be in time order, so the first SCET after the end string
                    // ends this sheet.
                    if (sDate.compareTo(sEnd) > 0) {
                        break;  //Once the sheet is past the end, we don't need to read the rest
                    }
                    // Rows before the start are skipped, as are rows whose density field has an
                    // item size of zero.
                    if (sDate.compareTo(sStart) >= 0 && fldDens.getItemSize() > 0) {
                        double dDens = fldDens.doubleVal();
                        double dTime = m_tpDOY_US2K.parse(sDate).getTime(Units.us2000);
                        builder.insertY(dTime, dDens);
                    }
                    if (monitor.isCancelled()) throw new CancelledOperationException();
                    monitor.setTaskProgress((iSheet * 100) + (i+1) * nRowFrac);
                }
            }

        } catch (PDSException ex) {
            throw new DasException(ex);
        } catch (FileNotFoundException ex) {
            throw new DasException(ex);
        } catch (IOException ex) {
            throw new DasException(ex);
        } catch (ParseException pe) { 
            throw new DasException(pe);
        } catch (PdsRangeException ex) {
            throw new DasException(ex);
        }

        // The cache tag covers the requested interval with a null resolution, so the cached result
        // is keyed on the interval alone.
        builder.setProperty("cacheTag", new CacheTag(start, end, null));
        builder.setProperty("xTagWidth", Units.seconds.createDatum(20));
        if (monitor.isCancelled()) throw new CancelledOperationException();
        monitor.finished();
        return (builder.toVectorDataSet());
    }
    
    public Units getXUnits() { return(Units.us2000); }
    
    public void requestDataSet(Datum start, Datum end, Datum resolution, ProgressMonitor monitor, Object lockObject) {
        super.requestDataSet(start, end, resolution, monitor, lockObject);
    }
}
