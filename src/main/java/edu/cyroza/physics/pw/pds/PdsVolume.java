package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.catalog.PdsDataProducer;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSupplier;
import edu.cyroza.physics.pw.pds.search.PdsRowList;
import edu.cyroza.physics.pw.pds.search.PdsTblSearcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.das2.util.filesystem.FileSystem;
import org.das2.util.monitor.NullProgressMonitor;
import org.das2.util.monitor.ProgressMonitor;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;
import pds.util.PPITime;

/** 
* A PdsVolume is the root of the object tree: the VOLUME object of a
* volume's VOLDESC.CAT.  The volume is read through a das FileSystem, so
* its root may be a file:// or an http:// URL; files of an http volume are
* copied to a local cache before they are read.  VOLDESC.CAT, with the
* catalog files its CATALOG object points to, is parsed when the volume is
* opened; the index table (INDEX/INDEX.LBL) when it is first asked for.
*/
public class PdsVolume extends PdsObj {

/// The REQUIRED elements that must be found in a VOLUME object.
    public static List<String> g_reqElements     = new ArrayList<String>();
/// The elements that can be found in a VOLUME object.
    public static List<String> g_allowedElements = new ArrayList<String>();
/// The REQUIRED objects that must be found in a VOLUME object.
    public static List<Class>  g_reqObjects      = new ArrayList<Class>();
/// The objects that can be found in a VOLUME object.
    public static List<Class>  g_allowedObjects  = new ArrayList<Class>();

    static {
        g_reqElements.add("DATA_SET_ID");
        g_reqElements.add("DESCRIPTION");
        g_reqElements.add("MEDIUM_TYPE");
        g_reqElements.add("PUBLICATION_DATE");
        g_reqElements.add("VOLUME_FORMAT");
        g_reqElements.add("VOLUME_ID");
        g_reqElements.add("VOLUME_NAME");
        g_reqElements.add("VOLUME_SERIES_NAME");
        g_reqElements.add("VOLUME_SET_NAME");
        g_reqElements.add("VOLUME_SET_ID");
        g_reqElements.add("VOLUME_VERSION_ID");
        g_reqElements.add("VOLUMES");

        g_allowedElements.addAll(g_reqElements);
        g_allowedElements.add("BLOCK_BYTES");
        g_allowedElements.add("DATA_SET_COLLECTION_ID");
        g_allowedElements.add("FILES");
        g_allowedElements.add("HARDWARE_MODEL_ID");
        g_allowedElements.add("LOGICAL_VOLUMES");
        g_allowedElements.add("LOGICAL_VOLUME_PATH_NAME");
        g_allowedElements.add("MEDIUM_FORMAT");
        g_allowedElements.add("NOTE");
        g_allowedElements.add("OPERATING_SYSTEM_ID");
        g_allowedElements.add("PRODUCT_TYPE");
        g_allowedElements.add("TRANSFER_COMMAND_TEXT");
        g_allowedElements.add("VOLUME_INSERT_TEXT");

        g_reqObjects.add(PdsDataProducer.class);
        g_reqObjects.add(PdsCatalog.class);
        g_allowedObjects.addAll(g_reqObjects);
        g_allowedObjects.add(PdsDataSupplier.class);
    }

/// The root URL, without a final '/'.
    protected String m_sRoot = null;
/// The file system the volume's files are read from.
    protected FileSystem m_fs = null;
/// The volume's index table, once read.
    protected PdsIndexTable m_index = null;

/** 
* Open the volume at a file:// or http:// root and parse its VOLDESC.CAT.
* @param sRootUrl The URL of the volume's top directory.
* @throws IOException if the root can't be read (FileSystemOfflineException)
*         or is not a URL (MalformedURLException).
* @throws PDSException if VOLDESC.CAT or a catalog file is not a valid label.
*/
    public PdsVolume(String sRootUrl) throws IOException, PDSException {
        super("VOLUME");
        m_sRoot = sRootUrl.endsWith("/") ? sRootUrl.substring(0, sRootUrl.length()-1) : sRootUrl;
        // Exactly one '/' is appended, so both spellings of the root open the same directory.
        m_fs = FileSystem.create(new URL(m_sRoot + "/"));

        PDSLabel label = new PDSLabel();
        // The label is copied into the local cache first, because it is parsed from a local path.
        label.parse(localFileName(getLabelBasename()));
        PDSItem item = label.findObject("VOLUME");
        if (!item.isValid())
            pdsExcept("contains no VOLUME object");
        // Parsing starts at the item after VOLUME, so the object's own keywords and children are
        // read from there.
        parse(label, label.nextItem(item));
    }

    protected boolean isElementAllowed(String sElementName) {
        return g_allowedElements.contains(sElementName);
    }
    protected boolean isObjectAllowed(Class childClass) {
        return g_allowedObjects.contains(childClass);
    }
    protected List<String> getRequiredElements() { return g_reqElements; }
    protected List<Class>  getRequiredObjs()     { return g_reqObjects; }

    public PdsVolume getVolume()        { return this; }
    public String    getLabelBasename() { return "VOLDESC.CAT"; }
    /**
     * The empty directory means the volume label sits at the root, and children ask up the tree to
     * here.
     */
    public String    getLabelRelDir()   { return ""; }

/** The root URL of the volume, without a final '/'. */
    public String getRootStr() { return m_sRoot; }

/** 
* Returns the INDEX_TABLE of INDEX/INDEX.LBL, read on the first call.
*/
    public synchronized PdsIndexTable getIndexTable()
        throws FileNotFoundException, PDSException, IOException {
        // The method is synchronized so the index is looked up only once. If the file holds
        // several INDEX_TABLEs, the last one seen is kept.
        if (m_index == null) {
            for (PdsChildObj obj : getProduct("INDEX/INDEX.LBL").getFile().objectValues())
                if (obj instanceof PdsIndexTable)
                    m_index = (PdsIndexTable)obj;
            if (m_index == null)
                pdsExcept("INDEX/INDEX.LBL has no INDEX_TABLE");
        }
        return m_index;
    }

/** Read the product whose label is at sRelLabelPath in the volume. */
    public PdsProduct getProduct(String sRelLabelPath)
        throws FileNotFoundException, PDSException, IOException {
        // Every call builds a new PdsProduct, and nothing is cached here.
        return new PdsProduct(this, sRelLabelPath);
    }

/** 
* Returns the label paths of the products in the index whose START_TIME
* to STOP_TIME overlaps sStart to sEnd (PDS times, ends included).
*/
    public List<String> getProdByTimeRng(String sStart, String sEnd)
        throws FileNotFoundException, PDSException, IOException {
        PPITime tStart = new PPITime();
        PPITime tEnd = new PPITime();
        // Both bounds must convert, or nothing is searched.
        if (!tStart.convert("T", sStart) || !tEnd.convert("T", sEnd))
            throw new IllegalArgumentException("Could not convert " + sStart + " or " +
                sEnd + " to a timestamp.");
        PdsIndexTable idx = getIndexTable();
        // The search holds the index table's lock, so concurrent calls on the same volume do not
        // interleave on it.
        synchronized (idx) {
            PdsTblSearcher searcher = idx.getSearcher();
            // The test is for overlap: START_TIME <= end and STOP_TIME >= start. Example: a
            // product spanning 10 to 20 matches a query of 15 to 30.
            PdsRowList rl = searcher.findLtEq("START_TIME", tEnd).
                AND(searcher.findGtEq("STOP_TIME", tStart));
            return idx.getProducts(rl);
        }
    }

/** The local path of a volume file, copied from the volume first if need be. */
    public String localFileName(String sRelPath) throws FileNotFoundException, IOException {
        return localFileName(sRelPath, null);
    }

/** 
* The local path of a volume file, copied from the volume first if need be.
* @param prog Follows the copy, may be null.
*/
    public String localFileName(String sRelPath, ProgressMonitor prog)
        throws FileNotFoundException, IOException {
        // A null monitor is replaced, so callers may pass null.
        if (prog == null)
            prog = new NullProgressMonitor();
        // For a remote volume this may copy the file before returning its local path.
        return m_fs.getFileObject(sRelPath).getFile(prog).getPath();
    }

/** True when the volume file can be read without copying it first. */
    public boolean isLocalFile(String sRelPath) {
        return m_fs.getFileObject(sRelPath).isLocal();
    }

/** Copy a volume file to the local cache if it is not there yet. */
    public void mkLocal(String sRelPath, ProgressMonitor prog)
        throws FileNotFoundException, IOException {
        localFileName(sRelPath, prog);
    }

/** A channel for reading a volume file. */
    public FileChannel getChannel(String sRelPath) throws IOException {
        // The channel is read-only, and the caller must close it.
        return FileChannel.open(Paths.get(localFileName(sRelPath)), StandardOpenOption.READ);
    }
}
