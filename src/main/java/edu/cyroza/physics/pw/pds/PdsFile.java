/*
 * Represents a FILE object in a PDS label and gives byte-level access to the data file it
 * describes. parse() reads the label items between parseSetup() and parseFinish(). Data pointers
 * go into a temporary parse state, child OBJECTs are parsed, and other keywords are stored.
 * parseFinish() then matches each child object to its pointer, sets that child's base offset in
 * bytes and drops the state. Reads go through open(), which lazily maps the whole data file
 * read-only from the volume's channel after checking its length against FILE_RECORDS times
 * RECORD_BYTES; close() releases the mapping so that a later open() maps it again.
 */
package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsDataObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.das2.util.monitor.NullProgressMonitor;
import org.das2.util.monitor.ProgressMonitor;

import pds.label.PDSElement;
import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

public class PdsFile extends PdsChildObj {
    public static List<String> g_reqElements = new ArrayList<String>();

    public static List<String> g_allowedElements = new ArrayList<String>();

    public static List<Class> g_reqObjects = new ArrayList<Class>();

    public static List<Class> g_allowedObjects = new ArrayList<Class>();

    static { // Class initializer
        // RECORD_TYPE is the only keyword required here; validate() adds the rules that depend on
        // the record type.
        g_reqElements.add("RECORD_TYPE");

        g_allowedElements.addAll(g_reqElements);
        g_allowedElements.add("RECORD_BYTES");
        g_allowedElements.add("FILE_RECORDS");
        g_allowedElements.add("LABEL_RECORDS");

        g_allowedElements.add("DESCRIPTION");
        g_allowedElements.add("ENCODING_TYPE");
        g_allowedElements.add("FILE_NAME");
        g_allowedElements.add("INTERCHANGE_FORMAT");
        g_allowedElements.add("REQUIRED_STORAGE_BYTES");
        g_allowedElements.add("SEQUENCE_NUMBER");
        g_allowedElements.add("UNCOMPRESSED_FILE_NAME");

        g_allowedObjects.add(PdsIndexTable.class);
        g_allowedObjects.add(PdsSeries.class);
        g_allowedObjects.add(PdsSpreadsheet.class);
        g_allowedObjects.add(PdsTable.class);
    }


    /**
     * Directory of the data file, copied from the label's own directory when a data pointer is
     * parsed; together with the basename it forms getDataRelPath().
     */
    protected String m_sDataRelDir = null;
    protected String m_sDataBasename = null;

    /**
     * True when the data lives in the label's own file, i.e. the pointer gave only a record or
     * byte offset; false for a named data file.
     */
    protected boolean m_bAttachedFile = false;


    /**
     * Both stay null until open(); open() treats a null channel as not yet mapped, and close()
     * resets both.
     */
    protected FileChannel m_channel = null;
    protected MappedByteBuffer m_buffer = null;


    /**
     * Three lists filled in step, one entry per data pointer: the name without '^', its 0-based
     * offset, and whether that offset counts records (true) or bytes (false). They share an index,
     * so entries must always be added together.
     */
    protected class PdsFileParseState {
        protected List<String> sSubNames = new ArrayList<String>();
        protected List<Integer> nSubOffsets = new ArrayList<Integer>();
        protected List<Boolean> bSubOffsetInRecs = new ArrayList<Boolean>();
    }

    /**
     * Exists only from parseSetup() to the end of parseFinish(); parseElementOrObject() needs it
     * to be non-null.
     */
    protected PdsFileParseState m_parseState = null;


    public String getDataBasename() {
        return m_sDataBasename;
    }

    public String getDataRelDir() {
        return m_sDataRelDir;
    }

    /**
     * E.g. dir "DATA" and basename "X.TAB" give "DATA/X.TAB"; an empty dir yields just the
     * basename.
     */
    public String getDataRelPath() {
        return "".equals(getDataRelDir()) ? getDataBasename() :
                getDataRelDir() + "/" + getDataBasename();
    }



    protected PdsFile(PdsObj parent) throws PDSException {
        super("FILE", parent);
    }




    //
    // PdsChildObj-like functionality
    //
    public String getLabelRelPath() {
        return m_parent.getLabelRelPath();
    }


    //
    // PdsDataObj-like functionality
    //
    public boolean isElementAllowed(String sElementName) {
        return g_allowedElements.contains(sElementName);
    }

    public boolean isObjectAllowed(Class childClass) {
        return g_allowedObjects.contains(childClass);
    }

    protected List<String> getRequiredElements() { return g_reqElements; }

    protected List<Class> getRequiredObjs() { return new ArrayList<Class>(); }

    /**
     * Prefixes the message with the data file's relative path, for errors about the data contents.
     */
    public void pdsDataExcept(String sMsg) throws PDSException {
        throw new PDSException(getDataRelPath() + ":  " + sMsg);
    }

    protected void parseSetup() {
        m_parseState = new PdsFileParseState();
    }

    /**
     * Pair returned by parseElementOrObject(): the next label item, and whether parse() should
     * keep reading.
     */
    public class ParseElementOrObject_ret {
        public PDSItem item;
        public boolean more;

        public ParseElementOrObject_ret(PDSItem one, boolean two) {
            item = one;
            more = two;
        }
    }

    /**
     * Returns the following item with more = true for OBJECTs, data pointers and accepted
     * keywords; a keyword that addElement() rejects gives more = false, which ends the loop in
     * parse().
     */
    protected ParseElementOrObject_ret parseElementOrObject(PDSLabel label,
                                                            PDSItem item)
            throws PDSException {
        PDSElement element = label.getElement(item);
        String sKey = element.mKeyword;
        if (sKey.equals("OBJECT"))
            return new ParseElementOrObject_ret(parseSubObject(label, item),
                    true);
        else if (sKey.charAt(0) == '^' && ptrType(sKey) == PdsObj.PdsPtrType.DATA) {
            String sPtrName = sKey.substring(1);

            // Names must be unique because parseFinish() looks children up by pointer name.
            if (m_parseState.sSubNames.contains(sPtrName))
                pdsExcept("Duplicate pointer name " + sPtrName + " encountered");
            m_parseState.sSubNames.add(sPtrName);

            // A single value is either an offset into the label's own file or the name of a
            // separate data file; several values mean a file name plus an offset.
            if (element.valueSize() <= 1) {
                String sVal = element.value(0);
                boolean bIsInt = true;
                for (int i = 0; i < sVal.length(); ++i)
                    if (!Character.isDigit(sVal.charAt(i))) {
                        bIsInt = false;
                        break;
                    }

                // E.g. "5" stores 4 in records, "1201<BYTES>" stores 1200 in bytes, and "DATA.TAB"
                // is a separate file read from byte 0.
                if (bIsInt || sVal.endsWith("<BYTES>")) {
                    m_sDataBasename = getLabelBasename();
                    m_bAttachedFile = true;

                    if (bIsInt) {
                        // A bare integer is a 1-based record number, made 0-based here and
                        // scaled by RECORD_BYTES in parseFinish().
                        m_parseState.nSubOffsets.add(Integer.valueOf(Integer.parseInt(sVal) - 1));
                        m_parseState.bSubOffsetInRecs.add(Boolean.valueOf(true));
                    } else {
                        String sTmp = sVal.substring(0, sVal.lastIndexOf('<'));
                        // The offset text ends in <BYTES>: a 1-based byte offset.
                        m_parseState.nSubOffsets.add(Integer.valueOf(Integer.parseInt(sTmp) - 1));
                        m_parseState.bSubOffsetInRecs.add(false);
                    }
                } else { // Detached data file, the data starts at its beginning.
                    m_sDataBasename = element.value(0);
                    m_bAttachedFile = false;

                    m_parseState.nSubOffsets.add(0);
                    m_parseState.bSubOffsetInRecs.add(false);
                }
            } else {
                m_sDataBasename = element.value(0);
                m_bAttachedFile = false;

                // The second value is a 1-based offset, stored 0-based; it counts bytes only when
                // its units are BYTES, otherwise records.
                int nVal = Integer.parseInt(element.value(1));
                m_parseState.nSubOffsets.add(nVal - 1);

                if (element.units(1).equals("BYTES")) {
                    m_parseState.bSubOffsetInRecs.add(Boolean.valueOf(false));
                } else {
                    m_parseState.bSubOffsetInRecs.add(Boolean.valueOf(true));
                }
            }

            // The data file is resolved relative to the directory of the label.
            m_sDataRelDir = m_parent.getLabelRelDir();

            return new ParseElementOrObject_ret(label.nextItem(item), true);
        } else if (addElement(element))
            return new ParseElementOrObject_ret(label.nextItem(item), true);
        else
            return new ParseElementOrObject_ret(label.nextItem(item), false);
    }

    /**
     * Validates first when g_bValidate is set, then gives every child object its byte offset from
     * the matching pointer.
     */
    protected void parseFinish() throws PDSException {
        if (g_bValidate) validate();

        for (Map.Entry<String, PdsChildObj> entry : m_objects.entrySet()) {
            String sName = entry.getKey();
            PdsDataObj obj = (PdsDataObj) entry.getValue();

            // A child is first matched by its own name.
            int i = m_parseState.sSubNames.indexOf(sName);

            if (i == -1) {
                // Fall back to a pointer named after the object type, which
                // is only unambiguous if there is one object of that type.
                int nTmp = 0;
                // Counts the children that are instances of this child's class.
                for (PdsChildObj objCheck : m_objects.values())
                    if (obj.getClass().isInstance(objCheck))
                        ++nTmp;
                if (nTmp > 1)
                    pdsExcept("Ambiguous " + obj.getType() + " pointer, " +
                            "use the form NAME_TYPE " + "for the pointer name.");

                i = m_parseState.sSubNames.indexOf(obj.getType());
                if (i == -1)
                    pdsExcept("Couldn't find data file pointer for " +
                            obj.getType() + " " + sName);
            }

            int nOffset = m_parseState.nSubOffsets.get(i).intValue();

            // A zero offset is left as it is, so RECORD_BYTES is read only for nonzero record
            // offsets; e.g. 4 records with RECORD_BYTES 80 give 320.
            if (m_parseState.bSubOffsetInRecs.get(i).booleanValue()
                    && nOffset != 0)
                nOffset *= Integer.parseInt(m_elements.get("RECORD_BYTES").value(0));

            try {
                obj.setBaseOffset(nOffset);
            } catch (IOException ex) {
                // An IOException from setBaseOffset() is turned into a PDSException.
                pdsExcept(ex.toString());
            }
        }

        // Drops the state; the next parse() builds a fresh one in parseSetup().
        m_parseState = null;
    }


    public boolean isAttached() { return m_bAttachedFile; }


    /**
     * Throws through pdsExcept() when the keyword is missing; _checkReqHelper_na() throws when it
     * is present.
     */
    protected void _checkReqHelper(String sKey, String sType)
            throws PDSException {
        if (!m_elements.containsKey(sKey))
            pdsExcept("Files of type " + sType + " require the " +
                    sKey + " keyword");
    }
    protected void _checkReqHelper_na(String sKey, String sType)
            throws PDSException {
        if (m_elements.containsKey(sKey))
            pdsExcept("For files of type " + sType + " the keyword" +
                    sKey + " is not applicable");
    }
    /**
     * FIXED_LENGTH and VARIABLE_LENGTH need RECORD_BYTES and FILE_RECORDS, and need LABEL_RECORDS
     * only for attached data, where detached data forbids it. STREAM is accepted only for detached
     * data, and UNDEFINED forbids all three keywords. Any other value throws. The method reads
     * m_bAttachedFile, so it must run after the pointers are parsed, as in parseFinish().
     */
    public void validate() throws PDSException {
        if (!m_elements.containsKey("RECORD_TYPE"))
            pdsExcept("Missing required keyword RECORD_TYPE");

        String sVal = m_elements.get("RECORD_TYPE").value(0);
        if (sVal.equals("FIXED_LENGTH")) {
            _checkReqHelper("RECORD_BYTES", sVal);
            _checkReqHelper("FILE_RECORDS", sVal);

            if (m_bAttachedFile)
                _checkReqHelper("LABEL_RECORDS", sVal);
            else
                _checkReqHelper_na("LABEL_RECORDS", sVal);
        } else if (sVal.equals("VARIABLE_LENGTH")) {
            _checkReqHelper("RECORD_BYTES", sVal);
            _checkReqHelper("FILE_RECORDS", sVal);

            if (m_bAttachedFile)
                _checkReqHelper("LABEL_RECORDS", sVal);
            else
                _checkReqHelper_na("LABEL_RECORDS", sVal);
        } else if (sVal.equals("STREAM") && !m_bAttachedFile) {
            _checkReqHelper_na("RECORD_BYTES", sVal);
            _checkReqHelper_na("LABEL_RECORDS", sVal);
        } else if (sVal.equals("UNDEFINED")) {
            _checkReqHelper_na("RECORD_BYTES", sVal);
            _checkReqHelper_na("FILE_RECORDS", sVal);
            _checkReqHelper_na("LABEL_RECORDS", sVal);
        } else pdsExcept("invalid RECORD_TYPE " + sVal);
    }

    /**
     * Returns the item after the point where reading stopped, so that the enclosing parser can go
     * on from there.
     */
    public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException {
        parseSetup();
        while (item.isValid()) {
            PDSElement element = label.getElement(item);

            // Blank lines (3) and comments (4) are skipped.
            if (element.mType == 3 || element.mType == 4)
                item = label.nextItem(item);
            else {
                ParseElementOrObject_ret tup = parseElementOrObject(label,item);
                item = tup.item;
                if (!tup.more) break;
            }
        }

        parseFinish();

        return item;
    }






    /**
     * Reads nSize bytes at absolute offset iOffset; an offset past the end makes position() throw
     * IllegalArgumentException, which is rethrown with the data path and the original as cause.
     */
    public byte[] getBytes(int iOffset, int nSize)
            throws IOException, PDSException {
        try {
            open();

            m_buffer.position(iOffset);
            byte[] dest = new byte[nSize];
            m_buffer.get(dest);

            return dest;
        } catch (IllegalArgumentException ex) {
            IllegalArgumentException ex2 = new IllegalArgumentException(
                    getDataRelPath() + ": Error accessing file data");
            ex2.initCause(ex);
            throw ex2;
        }
    }

    /**
     * Counts the bytes from iOffset to the first match of stopBytes by sliding a window one byte
     * at a time; e.g. "ab\r\n" with stopBytes "\r\n" gives 2. A miss within nLimit bytes or before
     * the end of the file throws a PDSException.
     */
    public int getSizeUntil(int iOffset, byte[] stopBytes, int nLimit)
            throws IOException, PDSException {
        open();

        if (stopBytes == null || stopBytes.length < 1)
            throw new IllegalArgumentException("stopBytes null or length is 0");
        if (nLimit < 2)
            throw new IllegalArgumentException("nLimit must be >= 2");

        byte[] test = new byte[stopBytes.length];
        m_buffer.position(iOffset);
        int nSize = 0;

        try {
            m_buffer.get(test);

            while (!Arrays.equals(test, stopBytes)) {
                // Throws once the window's last byte would pass nLimit bytes from iOffset.
                if (nSize + stopBytes.length > nLimit)
                    pdsDataExcept("Pattern '" + stopBytes +
                            "' not found within " + nLimit +
                            "bytes starting at index " + iOffset);

                m_buffer.position(iOffset + nSize + 1);
                ++nSize;
                m_buffer.get(test);
            }
        } catch (BufferUnderflowException ex) {
            pdsDataExcept("Pattern '" + stopBytes +
                    "' not found before the end of the file.");
        } catch (IllegalArgumentException ex) {
            pdsDataExcept("Pattern '" + stopBytes +
                    "' not found before the end of the file.");
        }

        return nSize;
    }

    /**
     * Returns the number of bytes until the next stopBytes is found
     * after iOffset or the end of the file is reached.
     */
    public int getSizeUntilOrEnd(int iOffset, byte[] stopBytes, int nLimit)
            throws IOException, PDSException, IllegalArgumentException {
        open();

        if (stopBytes == null || stopBytes.length < 1)
            throw new IllegalArgumentException("stopBytes null or length is 0");
        if (nLimit < 2)
            throw new IllegalArgumentException("nLimit must be >= 2");

        byte[] test = new byte[stopBytes.length];
        m_buffer.position(iOffset);
        int nSize = 0;

        try {
            m_buffer.get(test);

            // Stops at a match, or once nSize exceeds nLimit, so a miss can return nLimit + 1.
            while (!Arrays.equals(test, stopBytes) && nSize <= nLimit) {
                m_buffer.position(iOffset + nSize + 1);
                ++nSize;
                m_buffer.get(test);
            }
        } catch (BufferUnderflowException ex) {
            // Turns the count into the bytes left to the end; e.g. a 10-byte file, iOffset 4 and a
            // 2-byte pattern underflow at position 9 with nSize 5, and adding 1 gives 6.
            nSize += stopBytes.length - 1;
        } catch (IllegalArgumentException ex) {
        }

        return nSize;
    }

    /**
     * Local checks and copies are handed to the volume, keyed by the data path.
     */
    public boolean isLocal() throws PDSException {
        return getVolume().isLocalFile(getDataRelPath());
    }

    public void mkLocal() throws FileNotFoundException, IOException, PDSException {
        mkLocal(new NullProgressMonitor());
    }

    public void mkLocal(ProgressMonitor prog) throws FileNotFoundException, IOException, PDSException {
        getVolume().mkLocal(getDataRelPath(), prog);
    }

    /**
     * Does nothing when already open; the size check runs only when both keywords are present,
     * e.g. FILE_RECORDS 100 and RECORD_BYTES 80 require exactly 8000 bytes.
     */
    public void open() throws IOException, PDSException {
        if (m_channel == null) {
            m_channel = getVolume().getChannel(getDataRelPath());
            long lSz = 0;
            long lChSz = 0;

            if (hasKeyword("FILE_RECORDS") && hasKeyword("RECORD_BYTES")) {
                lSz = positiveSingleVal("FILE_RECORDS") *
                        positiveSingleVal("RECORD_BYTES");

                lChSz = m_channel.size();

                // A size mismatch is rejected before mapping, so later offset reads stay
                // consistent with the label; the channel is closed so a later open() tries again.
                if (lChSz != lSz) {
                    close();
                    pdsExcept("This file is " + lChSz + " bytes long, but " +
                            "FILE_RECORDS * RECORD_BYTES = " + lSz + " bytes!");
                }
            }

            // Maps the whole file; every read repositions this one shared buffer.
            m_buffer = m_channel.map(FileChannel.MapMode.READ_ONLY, 0, m_channel.size());
        }
    }

    public void close() throws IOException {
        if (m_channel != null) {
            m_buffer = null;
            m_channel.close();
            m_channel = null;
        }
    }



    /**
     * Looks up a child with sub() and throws unless it is a TABLE; subSeries() and
     * subSpreadsheet() do the same for their own types.
     */
    public PdsTable subTbl(String sObj) throws PDSException {
        PdsChildObj obj = sub(sObj);

        if (!(obj instanceof PdsTable))
            pdsExcept(sObj + " is a " + obj.getType() +
                    " which is not a type of TABLE");

        return (PdsTable)obj;
    }

    public PdsSeries subSeries(String sObj) throws PDSException {
        PdsChildObj obj = sub(sObj);

        if (!(obj instanceof PdsSeries))
            pdsExcept(sObj + " is a " + obj.getType() +
                    " which is not a type of SERIES");

        return (PdsSeries)obj;
    }

    public PdsSpreadsheet subSpreadsheet(String sObj) throws PDSException {
        PdsChildObj obj = sub(sObj);

        if (!(obj instanceof PdsSpreadsheet))
            pdsExcept(sObj + " is a " + obj.getType() +
                    " which is not a type of SPREADSHEET");

        return (PdsSpreadsheet)obj;
    }
}
