/*
 * Reads the DENSITY spreadsheet of the test volume's DENS.LBL product row by row, including empty
 * values and the FLAGS field of several items. It also searches the sheet by time and checks that
 * a row short of items is rejected when it is selected. PdsRulesTest reuses the sheet helper on
 * changed copies of the volume.
 */
package edu.cyroza.physics.pw.pds;

import static org.junit.jupiter.api.Assertions.*;

import edu.cyroza.physics.pw.pds.search.PdsRowList;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import pds.label.PDSException;

class PdsSpreadsheetTest {

    static PdsSpreadsheet sheet(String url) throws Exception {
        return new PdsVolume(url).getProduct("DATA/DENS.LBL").getFile().subSpreadsheet("DENSITY");
    }

    @Test
    void readsSpreadsheetFields() throws Exception {
        PdsSpreadsheet sheet = sheet(TestVol.url());
        PdsField scet = sheet.subField("SCET"), dens = sheet.subField("ELECTRON_NUMBER_DENSITY");
        PdsField flags = sheet.subField("FLAGS");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sheet.size(); i++) {
            sheet.setRow(i);
            // An empty density value has item size 0 and prints as "-" instead of being read.
            sb.append(scet.getString()).append(' ').append(dens.getItemSize() > 0 ? dens.doubleVal() : "-");
            for (int k = 0; k < flags.size(); k++) {
                flags.setItem(k);
                // Each FLAGS item is tested for emptiness before intVal is called; row 0 has only
                // its first item, 5.
                sb.append(flags.isEmpty() ? " _" : " " + flags.intVal());
            }
            sb.append('\n');
        }
        assertEquals("1979-063T00:00:00.000 1.5 5 _ _\n1979-063T00:01:00.000 - 1 2 3\n"
                + "1979-063T00:02:00.000 2.25 _ _ _\n", sb.toString());

        // Only the rows at 00:01 and 00:02 fall after 00:00:30; the row list yields their indexes
        // in order.
        PdsRowList rl = sheet.getSearcher().findGt("SCET", PdsVolumeTest.t("1979-063T00:00:30"));
        List<Integer> rows = new ArrayList<>();
        rl.forEach(rows::add);
        assertEquals(List.of(1, 2), rows);
        // Searching a field that holds several items throws.
        assertThrows(PDSException.class, () -> sheet.getSearcher().findEq("FLAGS", "5"));
    }

    @Test
    void rowWithTooFewItemsIsRejected(@TempDir Path tmp) throws Exception {
        // Dropping one comma leaves row 1 a value short. The error comes only when that row is
        // selected, and the message counts rows from 1, so it says row 2.
        PdsSpreadsheet sheet = sheet(TestVol.changed(tmp, "DATA/DENS.CSV", ",,1,2,3", ",1,2,3"));
        PDSException ex = assertThrows(PDSException.class, () -> sheet.setRow(1));
        assertTrue(ex.getMessage().contains("Too few items in field FLAGS in row 2"), ex.getMessage());
    }
}
