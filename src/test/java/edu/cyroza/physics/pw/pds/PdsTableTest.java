/*
 * Reads binary tables and series from two products of the test volume. WF.LBL is detached, and its
 * waveform bytes are split into 4-bit bit-column items; ATT.DAT is attached and holds a container
 * of repeated columns and a series of reals. A value is read by selecting a row on the table or
 * series and an item on the column, then asking the column or bit column for it. Values are
 * printed into a string row by row and compared in one go.
 */
package edu.cyroza.physics.pw.pds;

import static org.junit.jupiter.api.Assertions.*;

import edu.cyroza.physics.pw.pds.base.PdsRangeException;
import org.junit.jupiter.api.Test;

class PdsTableTest {

    static PdsFile file(String sLabel) throws Exception {
        return new PdsVolume(TestVol.url()).getProduct(sLabel).getFile();
    }

    /** The reading Ex_VgrHighRate does, on a detached label with 16-byte records. */
    @Test
    void readsWaveformTablesAndSeries() throws Exception {
        PdsFile file = file("DATA/WF.LBL");
        assertFalse(file.isAttached());
        assertEquals("VG1 79-063 12:00", file.subTbl("ENGINEERING_TABLE").subCol("PWS_LABEL").getString());
        PdsTable table = file.subTbl("WF_ROW_PREFIX_TABLE");
        PdsSeries series = file.subSeries("TIME_SERIES");
        PdsColumn col = series.subCol("WAVEFORM_BYTE");
        PdsBitColumn bits = col.subBitCol("WAVEFORM_SAMPLES");
        // Moves the waveform column's start back by ROW_PREFIX_BYTES, the same adjustment the
        // app's reading makes.
        col.adjStartByte(-series.positiveSingleVal("ROW_PREFIX_BYTES"));
        assertEquals(0.06f, series.floatSingleVal("SAMPLING_PARAMETER_INTERVAL"));
        StringBuilder sb = new StringBuilder();
        // The series and the prefix table move to the same row together, so each output line
        // starts with that row's FDS line count.
        for (int i = 0; i < series.size(); i++) {
            series.setRow(i);
            table.setRow(i);
            sb.append(table.subCol("FDS_LINE_COUNT").intVal()).append(' ');
            for (int j = 0; j < col.size(); j++) {
                col.setItem(j);
                // Each byte gives two 4-bit items printed as hex digits, so 12 bytes give 24
                // digits per row, e.g. 01 16 2b ...
                for (int k = 0; k < bits.size(); k++) {
                    bits.item(k);
                    sb.append(Integer.toHexString(bits.intVal()));
                }
            }
            sb.append('\n');
        }
        assertEquals("1 01162b40556a7f94a9bed3e8\n2 fedcba987654321000ff0ff0\n", sb.toString());
        // Only rows 0 and 1 exist; selecting row 2 throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> series.setRow(2));
    }

    /** An attached label in an OBJECT = FILE, 8-byte records, ^TABLE = record, ^SERIES = n <BYTES>. */
    @Test
    void readsAttachedTableContainerBitColumnAndSeries() throws Exception {
        PdsFile file = file("DATA/ATT.DAT");
        assertTrue(file.isAttached());
        PdsTable table = file.subTbl("TABLE");
        // PAIR repeats within a row, and setItem on the container chooses which repetition V and F
        // read.
        PdsContainer pair = (PdsContainer) table.sub("PAIR");
        PdsColumn v = (PdsColumn) pair.sub("V"), f = (PdsColumn) pair.sub("F");
        PdsBitColumn b = f.subBitCol("B");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < table.size(); i++) {
            table.setRow(i);
            sb.append(table.subCol("N").intVal());
            for (int r = 0; r < pair.size(); r++) {
                pair.setItem(r);
                sb.append(' ').append(v.intVal()).append(' ').append(f.intVal());
                for (int k = 0; k < b.size(); k++) {
                    b.item(k);
                    // A bit item's string is its bits as binary digits, two per item here.
                    sb.append(' ').append(b.getString());
                }
            }
            sb.append('\n');
        }
        assertEquals("-2 300 180 10 01 -7 45 00 11\n513 1 0 00 00 2 255 11 11\n", sb.toString());

        PdsSeries series = file.subSeries("SERIES");
        PdsColumn x = series.subCol("X"), y = series.subCol("Y");
        // The series is read at row 0 before any setRow.
        assertEquals(1.5, x.doubleVal());
        assertEquals(-2.25, y.doubleVal());
        // 1.5 has a fraction and 1e10 is beyond int range, so each read as int throws
        // PdsRangeException.
        assertThrows(PdsRangeException.class, x::intVal);
        series.setRow(1);
        assertEquals(1e10, x.doubleVal());
        assertEquals(0.5, y.doubleVal());
        assertThrows(PdsRangeException.class, x::intVal);
    }
}
