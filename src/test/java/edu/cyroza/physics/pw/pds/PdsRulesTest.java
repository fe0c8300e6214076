package edu.cyroza.physics.pw.pds;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import pds.label.PDSException;

/** Labels and catalogs that break a rule are rejected with a message naming the file. */
class PdsRulesTest {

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
        String sProduct = sFile.startsWith("DATA/") ? sFile : "DATA/DENS.LBL";
        PDSException ex = assertThrows(PDSException.class,
                () -> new PdsVolume(url).getProduct(sProduct).getFile().open());
        assertTrue(ex.getMessage().contains(sMsg), ex.getMessage());
    }
}
