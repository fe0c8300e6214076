package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.das2.util.monitor.ProgressMonitor;

import pds.label.PDSElement;
import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

/**
 * A PdsProduct object is designed to contain one or more PdsFile objects
 * that are part of the same logical data product.  In additional this
 * object is designed to represent PDS objects and elements that
 * exist outside of a FILE object within a PDS file.  As an example
 * take a CDF file.  Typically elements and objects exist both before
 * and after the OBJCT = FILE/END_OBJECT = FILE.   A PdsProduct object,
 * therefore, is designed only to support the multiple
 * files handling for CDF files and also support elements and objects
 * that are outside of the context of a FILE object.
 */
public class PdsProduct extends PdsChildObj {

/// The REQUIRED elements that must be found in a PdsProduct object.
    public static List <String> g_reqElements = new ArrayList<String>();
/// The REQUIRED objects that must be found in a PdsProduct object.
    public static List<Class> g_reqObjects  = new ArrayList<Class>();
/// The elements that are found in a FILE object that we pull up into
/// our PdsProduct object.
    private static List <String> m_fileOnlyElements = new ArrayList<String>();

/// Our label's relative path.  This is also the directory in which the
/// file is expected to exist.
    protected String m_sLblRelDir  = null;
/// Our label's basename.  So {volume}/{lblRelDir}/{lblBasename} will produce
/// the full file object path.
    protected String m_sLblBasename = null;
/// The elements that we are capturing from our FILE object.
    protected Map<String,PDSElement> m_elements = new HashMap<String,PDSElement>();

/// The static constructor sets up required elements for the volume label and
/// elements that we want to pull from the FILE object.
    static {
        // These FILE-level keywords may appear outside any FILE object, as in CDF products; they
        // are handed to a FILE object rather than stored on the product.
        m_fileOnlyElements.add("RECORD_TYPE");          //stuff that appears inside File object
        m_fileOnlyElements.add("RECORD_BYTES");         //but we are using outside object for .cdf
        m_fileOnlyElements.add("FILE_RECORDS");         //
        m_fileOnlyElements.add("LABEL_RECORDS");        //CCSDS packet products
        m_fileOnlyElements.add("ENCODING_TYPE");
        m_fileOnlyElements.add("FILE_NAME");
        m_fileOnlyElements.add("INTERCHANGE_FORMAT");
        m_fileOnlyElements.add("REQUIRED_STORAGE_BYTES");
        m_fileOnlyElements.add("SEQUENCE_NUMBER");
        m_fileOnlyElements.add("UNCOMPRESSED_FILE_NAME");

        g_reqElements.add("PDS_VERSION_ID");
        // At least one FILE object is required, though it may be the implicit one built during
        // parsing.
        g_reqObjects.add(PdsFile.class);            //we must have at least one file object
    }
/** 
* Check if this keyword can be found as an element or object for this
* PDS keyword container.
* @param sElementName     The name of the keyword.
* @return     True if we allow this keyword.
*/
    protected boolean isElementAllowed(String sElementName) {
      // Any keyword is accepted at product level; unrecognized ones end up in m_elements.
      return true;                      //product isn't picky like others
    }
/** 
* Check if this object can be found as an object for this
* PDS keyword container.
* @param childClass     The name of the keyword.
* @return     True if we allow this keyword.
*/
    protected boolean isObjectAllowed(Class childClass) {
        return childClass == PdsFile.class;
    }
/** 
* Get the elements and objects that must be found for this
* PDS keyword container.
* @return     A list of required elements.
*/
    protected List<String> getRequiredElements() { return g_reqElements; }
    protected List<Class> getRequiredObjs()      { return g_reqObjects; }
/** 
* Get the label's basename as specified by the PdsProduct's label or FILE.
* @return The label's basename.
*/
    public String getLabelBasename()    { return m_sLblBasename; }
/** 
* Get the label's relative directory as specified by the PdsProduct's label
* or FILE
* @return The label's relative directory.
*/
    public String getLabelRelDir()      { return m_sLblRelDir; }
/**
* Constructor initializes a PdsProduct object given a PDS file's parent
* PdsObj (PdsVolume) and full path.
* @param parent   A PdsObj which is the parent of this object.
* @param sRelPath The document path relative to the parent object's
*                 local path.
* @param prog     A Java ProgressMonitor object used for tracking progress
*                 and optionally indicating that a task be interrupted.
* @throws FileNotFoundException if the parent's local path
*                               for the volume label could not be found.
* @throws PDSException if the parent cannot properly access its file system.
* @throws IOException. 
*/
    public PdsProduct(PdsVolume parent, String sRelPath, ProgressMonitor prog)                 
        throws FileNotFoundException, PDSException, IOException {
        super("product", parent);

        // This check runs after the superclass constructor has already been called with the
        // parent.
        if (!(parent instanceof PdsVolume))
            throw new PDSException("The parent of a PdsProduct object must be "+
                "a type of VOLUME not a " + parent.getType());

        // The local file name is resolved before label parsing, so an unresolvable path fails here
        // with FileNotFoundException.
        String sLocalPath = getVolume().localFileName(sRelPath, prog);
        
        // The directory part is normalized to forward slashes and becomes "" when the path has
        // none, e.g. "DATA\\A\\X.LBL" gives "DATA/A" and basename "X.LBL".
        File fnTmp = new File(sRelPath);
               m_sLblRelDir = fnTmp.getParent();
        if (m_sLblRelDir == null)
               m_sLblRelDir = "";
        else
               m_sLblRelDir = m_sLblRelDir.replaceAll("\\\\", "/");
               m_sLblBasename = fnTmp.getName();
        PDSLabel label   = new PDSLabel();
        PDSElement element = null;
        label.parse(sLocalPath); 

        // A product label holding a VOLUME object is a volume label, not a product, and is
        // rejected.
        PDSItem item = label.findObject("VOLUME");
        if (item!=null && item.isValid())
            pdsExcept("contains a VOLUME object");

        // Parsing starts from PDS_VERSION_ID, so keywords placed before it are never visited.
        item = label.findItem("PDS_VERSION_ID");
        if (!item.isValid())
            pdsExcept("doesn't contain PDS_VERSION_ID, is this really a label?");

        // STRUCTURE pointers are expanded before the walk so inserted keywords are parsed like
        // inline ones; this uses m_sLblRelDir, which must already be set.
        expandStructure(label);
        PdsFile curFile = null;
        String sKey  = null;
        boolean bImplicit = false;
        // Explicit FILE objects, file-only keywords and data pointers go to a PdsFile; everything
        // else is kept on the product until END.
        while (item.isValid()) {
            element = label.getElement(item);

            // skip comment entries
            if (element.mType == 4 || 
                element.mType == 3) {
               item = label.nextItem(item);
               continue;
            }

            sKey = element.mKeyword;
            if (sKey.equals("OBJECT") || m_fileOnlyElements.contains(sKey) || 
                PdsObj.ptrType(sKey) == PdsObj.PdsPtrType.DATA) {
                // An OBJECT whose value ends in FILE is parsed as a whole; the returned item
                // already points past its END_OBJECT.
                if (sKey.equals("OBJECT") && element.valueString().endsWith("FILE")) {
                    PdsFile file = new PdsFile(this);  //PDS FILE object, this will advance across the object
                    item = file.parse(label, label.nextItem(item));
                    m_objects.put(file.getDataBasename(), file);
                } else {
                    // The first loose file keyword starts an implicit file, which gathers all
                    // loose keywords, before and after FILE objects, and is finished only after
                    // the loop.
                    if (curFile==null) {   //The PdsProduct basically needs to create a fake FILE object.
                        curFile = new PdsFile(this);   //we aren't nested in an actual object=FILE
                        curFile.parseSetup();
                        bImplicit = true;
                    }
                    // Parsing the element or object advances item, so the loop cannot stall here.
                    PdsFile.ParseElementOrObject_ret tup = curFile.parseElementOrObject(label, item);
                    item = tup.item; 
                }
            }
            else {
                if (sKey.equals("END")) 
                    break;
                // Repeated product-level keywords overwrite earlier ones; only the last value is
                // kept.
                m_elements.put(element.mKeyword, element);
                item = label.nextItem(item);
            }
        }
        // The implicit file is finished and stored after the walk, so it must not be added inside
        // the loop.
        if (bImplicit) {
            curFile.parseFinish();
            m_objects.put(curFile.getDataBasename(), curFile);
        }
    }
/**
* Constructor initializes a PdsProduct object given a PDS file's parent
* PdsObj (PdsVolume) and full path, without a progress monitor.
* @param volume     A PdsVolume which is the parent of this object.
* @param sRelPath   The product's PDS label path, relative to the parent object's
*                   local path.
* @throws FileNotFoundException if the parent's local path
*                               for the volume label could not be found.
* @throws PDSException if the parent cannot properly access its file system.
* @throws IOException. 
*/
    public PdsProduct(PdsVolume volume, String sRelPath) 
        throws FileNotFoundException, PDSException, IOException {
        // A null monitor is passed through to the volume's file lookup.
        this(volume, sRelPath, null);
    }
/**
* Process the label for STRUCTURE references, and replace that insertion
* with the actual label.  Warning, following STRUCTURE children can result
* in node recursion.
* @param label   The label containing the STRUCTURE elements to be replaced.
*/
    protected void expandStructure(PDSLabel label) 
        throws FileNotFoundException, PDSException, IOException {
        PDSElement element = null;
        // The search restarts from the top each time because every replacement changes the label;
        // a structure file that references itself never ends this loop.
        while (true) {
            PDSItem searchItem = label.findItem("^STRUCTURE");
            if (!searchItem.isValid())
                break;
            element = label.getElement(searchItem);
            String sFile = element.value(0);
            String sLocalStructFilePath;
            //first do a relative directory reference ie. product/{sFile}
            try {
                // The label's own directory is tried first and LABEL/ second; a file missing from
                // both lets the second FileNotFoundException escape.
                sLocalStructFilePath = getVolume().
                    localFileName(m_sLblRelDir+"/"+sFile);
            } catch (java.io.FileNotFoundException e) {
                //otherwise fall back to the LABEL directory
                sLocalStructFilePath = getVolume().localFileName("LABEL/"+sFile);
            }
            PDSLabel structLabel = new PDSLabel();
            structLabel.parse(sLocalStructFilePath);
            // The structure contents are inserted before the pointer is removed, so searchItem
            // still marks the insertion point.
            label.insertAfter(searchItem, structLabel);
            label.remove(searchItem);
        }
    }
/**
* Returns the actual file object that this product represents.  Can be
* called only if the product as claimed to contain only one file object.
* @throws PDSException if the product does not contain exactly one Pds
*         File object.
* @return A PdsFile object that this product represents.
* containing the actual data for this product.
*/
    public PdsFile getFile() throws PDSException {
        // Exactly one file is required, whether explicit or implicit.
        if (m_objects.size() == 0)
            pdsExcept("does not contain a file object, can't use PdsProduct::getFile.");
        if (m_objects.size() > 1)
            pdsExcept("contains multiple file objects, can't use PdsProduct::getFile.");
        PdsFile fTmp = null;
        for (PdsChildObj obj : m_objects.values())
            if (obj instanceof PdsFile) {
                fTmp = (PdsFile)obj;
                break;
            }
        return fTmp;
    }
/** 
* Returns the number of files contained by the product, typically
* only 1.
* @return Returns the number of files contained by the product.
*/
    public int numFiles() {
        return m_objects.size();
    }
/** 
* Returns the set of file names contained by the product,
* typically it can be a length of 1.  The file names representing 
* the keys of the internal hash map so they do not contain any
* directory information.  Product relative directory information needs
* to be added back and PdsFile::getName requires a fully qualified name.
* @return    Returns the set of file names for a particular product.
*/
    public Set<String> getFileBasenames() {
        // The returned set is the live key view of the child map, not a copy.
        return m_objects.keySet();
    }

}
