/*
 * Each test copies the test volume with TestVol.changed, edits one file by a regular expression
 * and then opens the copy. The first three tests check that reading still works after fields are
 * reordered, after a byte column is turned into a bit string and after a FILE object is added. The
 * parameterized test checks that each broken label throws a PDSException whose message holds the
 * expected text.
 */
package edu.cyroza.physics.pw.pds;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import pds.label.PDSException;

/** The rules labels are read by; labels and catalogs that break one are rejected naming the file. */
class PdsRulesTest {

    /** A first field of several items takes that many values before the next field starts. */
    @Test
    void firstFieldWithItemsTakesItsValues(@TempDir Path tmp) throws Exception {
        // Swaps the numbers of fields 1 and 3 while $1 keeps the text between them, so FLAGS, a
        // field of several items, becomes the first field.
        String url = TestVol.changed(tmp, "DATA/DENS.LBL", "(?s)FIELD_NUMBER = 1(.*)FIELD_NUMBER = 3",
                "FIELD_NUMBER = 3$1FIELD_NUMBER = 1");
        PdsSpreadsheet sheet = PdsSpreadsheetTest.sheet(url);
        // Row 1 holds a time, an empty value and then 1, 2, 3; with FLAGS first, its three items
        // take the time, the empty value and 1, density takes 2 and SCET takes 3, so item 2 is 1.
        sheet.setRow(1);
        PdsField flags = sheet.subField("FLAGS");
        flags.setItem(2);
        assertEquals(1, flags.intVal());
        assertEquals(2.0, sheet.subField("ELECTRON_NUMBER_DENSITY").doubleVal());
        assertEquals("3", sheet.subField("SCET").getString());
    }

    /** Bit fields are read out of a 4-byte bit string whose high bit is set. */
    @Test
    void bitStringHandsOnAll32Bits(@TempDir Path tmp) throws Exception {
        // Makes the column at start byte 5 an MSB_BIT_STRING: ITEMS 12 becomes 3 and ITEM_BYTES 1
        // becomes 4, while the bit column's ITEMS 2 becomes 8. $1, $2 and $3 keep the text between
        // the edits.
        String url = TestVol.changed(tmp, "DATA/WF.LBL",
                "(?s)MSB_UNSIGNED_INTEGER(\\r\\n    START_BYTE = 5\\r\\n    ITEMS = )12(.*?ITEM_BYTES = )1(.*?ITEMS = )2",
                "MSB_BIT_STRING$13$24$38");
        PdsSeries series = new PdsVolume(url).getProduct("DATA/WF.LBL").getFile().subSeries("TIME_SERIES");
        PdsColumn col = series.subCol("WAVEFORM_BYTE");
        PdsBitColumn bits = col.subBitCol("WAVEFORM_SAMPLES");
        // The same shift PdsTableTest takes from ROW_PREFIX_BYTES, fixed here at 4.
        col.adjStartByte(-4);
        series.setRow(0);
        // Item 2 is the third 4-byte word, bytes 8 to 11 of row 0, which PdsTableTest reads as a9
        // be d3 e8; the eight 4-bit items print one hex digit each, and a9 has its high bit set.
        col.setItem(2);
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < bits.size(); k++) {
            bits.item(k);
            sb.append(Integer.toHexString(bits.intVal()));
        }
        assertEquals("a9bed3e8", sb.toString());
    }

    /** Loose file keywords before a FILE object, as CDF products have, and the FILE object are two files. */
    @Test
    void looseFileKeywordsAndFileObjectAreTwoFiles(@TempDir Path tmp) throws Exception {
        // $0 puts the matched END_OBJECT line back, then a FILE object is appended whose
        // 16-byte-record table points at record 1 of WF.DAT, with its structure in ENG.FMT.
        String url = TestVol.changed(tmp, "DATA/DENS.LBL", "END_OBJECT = SPREADSHEET", "$0\nOBJECT = FILE\n"
                + "RECORD_TYPE = FIXED_LENGTH\nRECORD_BYTES = 16\nFILE_RECORDS = 3\n^TABLE = (\"WF.DAT\", 1)\n"
                + "OBJECT = TABLE\nINTERCHANGE_FORMAT = BINARY\nROWS = 1\nCOLUMNS = 1\nROW_BYTES = 16\n"
                + "^STRUCTURE = \"ENG.FMT\"\nEND_OBJECT = TABLE\nEND_OBJECT = FILE");
        PdsProduct prod = new PdsVolume(url).getProduct("DATA/DENS.LBL");
        assertEquals(Set.of("DENS.CSV", "WF.DAT"), prod.getFileBasenames());
        PdsFile wf = (PdsFile) prod.sub("WF.DAT");
        // The same engineering label PdsTableTest reads through WF.LBL, so the added FILE object
        // reads WF.DAT's first record.
        assertEquals("VG1 79-063 12:00", wf.subTbl("TABLE").subCol("PWS_LABEL").getString());
        PdsSpreadsheet sheet = ((PdsFile) prod.sub("DENS.CSV")).subSpreadsheet("DENSITY");
        // The loose-keyword file is still read as before: row 2 has density 2.25.
        sheet.setRow(2);
        assertEquals(2.25, sheet.subField("ELECTRON_NUMBER_DENSITY").doubleVal());
    }

    /**
     * Each row gives the file, the regex, the replacement and a fragment of the expected message.
     * The column delimiter is | and the backtick is the quote character, so `` is an empty
     * replacement that deletes the match while double quotes stay literal; \\ in the text block
     * becomes one backslash in the regex.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', quoteCharacter = '`', textBlock = """
        DATA/DENS.LBL        | "COMMA"                 | "COMMA            | DATA/DENS.LBL line 9: unterminated
        DATA/DENS.LBL        | ROWS = 3                | ROWS 3            | DATA/DENS.LBL line 6: '=' expected after ROWS
        DATA/DENS.LBL        | ROWS = 3                | ROWS = 3 4        | DATA/DENS.LBL line 6: unexpected '4'
        DATA/DENS.LBL        | RECORD_TYPE = STREAM    | ``                | DATA/DENS.LBL:  Missing required keyword RECORD_TYPE
        DATA/WF.LBL          | ROW_BYTES = 4\\r\\n     | ``                | DATA/WF.LBL:  TABLE missing required keyword ROW_BYTES
        DATA/WF.LBL          | \\^WF_ROW_PREFIX_TABLE  | ^WF_PREFIX_TABLE  | Ambiguous TABLE pointer
        DATA/WF.LBL          | FILE_RECORDS = 3        | FILE_RECORDS = 4  | This file is 48 bytes long, but FILE_RECORDS * RECORD_BYTES = 64
        VOLDESC.CAT          | VOLUME_ID = TST_0001    | ``                | VOLDESC.CAT:  VOLUME missing required keyword VOLUME_ID
        VOLDESC.CAT          | "TARGET\\.CAT"          | "NONE.CAT"         | CATALOG/NONE.CAT
        CATALOG/DATASET.CAT  | DATA_SET_NAME = .*      | ``                | CATALOG/DATASET.CAT:  DATA_SET_INFORMATION missing required keyword DATA_SET_NAME
        CATALOG/DATASET.CAT  | (?s)OBJECT = DATA_SET_MISSION.*DATA_SET_MISSION | `` | must have at least one child of type class edu.cyroza.physics.pw.pds.catalog.PdsDataSetMission
        CATALOG/REF.CAT      | REFERENCE_DESC          | FOO               | Elements of type FOO not permitted in REFERENCE objects
        CATALOG/TARGET.CAT   | TARGET_REFERENCE_INFO   | MISSION_REFERENCE_INFO | must be a type of MISSION not a TARGET
        CATALOG/TARGET.CAT   | OBJECT = TARGET_INFO.*  | OBJECT = WIDGET   | Could not find an appropriate object for name WIDGET
        """)
    void brokenLabelIsRejected(String sFile, String sRegex, String sRepl, String sMsg, @TempDir Path tmp)
            throws Exception {
        String url = TestVol.changed(tmp, sFile, sRegex, sRepl);
        // Files outside DATA/ are not products, so DENS.LBL is opened instead; the exception may
        // come from opening the volume, the product or its file.
        String sProduct = sFile.startsWith("DATA/") ? sFile : "DATA/DENS.LBL";
        PDSException ex = assertThrows(PDSException.class,
                () -> new PdsVolume(url).getProduct(sProduct).getFile().open());
        // Only a substring must match; the full message is shown if it does not.
        assertTrue(ex.getMessage().contains(sMsg), ex.getMessage());
    }
}
