/*
 * Opens the test volume from the filesystem and through a local HTTP server, checks its children
 * and keywords, and searches its index table by data set and by time. Each search returns a row
 * list that AND and OR combine in place, and getProducts turns rows into label paths. The HTTP
 * test reaches its server only because das2.hostmap rewrites the example host.
 */
package edu.cyroza.physics.pw.pds;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import edu.cyroza.physics.pw.pds.search.PdsRowList;
import edu.cyroza.physics.pw.pds.search.PdsTblSearcher;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import pds.label.PDSException;
import pds.util.PPITime;

class PdsVolumeTest {

    /**
     * Parses with PPITime's "T" conversion and fails the test if the text is not accepted.
     */
    static PPITime t(String s) {
        PPITime t = new PPITime();
        assertTrue(t.convert("T", s));
        return t;
    }

    @Test
    void opensVolumeSearchesIndexAndOpensProducts() throws Exception {
        PdsVolume vol = new PdsVolume(TestVol.url());
        assertEquals(Set.of("DATA_PRODUCER", "DATA_SUPPLIER", "CATALOG"), vol.childNameSet());
        assertEquals("TST_0001", vol.singleVal("VOLUME_ID"));
        PdsIndexTable idx = vol.getIndexTable();
        // The index table is built once and then the same object is returned.
        assertSame(idx, vol.getIndexTable());

        // the density readers' search: one data set, products overlapping a time range
        PdsTblSearcher s = idx.getSearcher();
        PdsRowList wfrm = s.findEq("DATA_SET_ID", "VG1-J-PWS-1-EDR-WFRM-60MS-V1.0");
        PPITime tStart = t("1979-063T06:00"), tEnd = t("1979-064T00:30");
        // Products that overlap [tStart, tEnd]: those starting inside, those stopping inside and
        // those spanning the whole range, OR'd into rl.
        PdsRowList rl = s.findGtEq("START_TIME", tStart).AND(s.findLt("START_TIME", tEnd));
        rl.OR(s.findGt("STOP_TIME", tStart).AND(s.findLtEq("STOP_TIME", tEnd)));
        rl.OR(s.findLt("START_TIME", tStart).AND(s.findGtEq("STOP_TIME", tEnd)));
        // AND changes rl in place, keeping only rows of the waveform data set.
        rl.AND(wfrm);
        assertEquals(List.of("DATA/WF.LBL", "DATA/ATT.DAT"), idx.getProducts(rl));
        // Both waveform products overlap the range, so the time filter drops neither of them here.
        assertEquals(List.of("DATA/WF.LBL", "DATA/ATT.DAT"), idx.getProducts(wfrm));

        // Takes plain time strings; only DENS.LBL overlaps day 063 up to 00:30.
        assertEquals(List.of("DATA/DENS.LBL"), vol.getProdByTimeRng("1979-063", "1979-063T00:30"));
        PdsFile file = vol.getProduct("DATA/DENS.LBL").getFile();
        // The data path is relative to the volume root, and localFileName turns it into a file on
        // disk.
        assertEquals("DATA/DENS.CSV", file.getDataRelPath());
        assertTrue(file.isLocal());
        assertTrue(new File(vol.localFileName(file.getDataRelPath())).isFile());
        // A missing label is a FileNotFoundException, not a PDSException.
        assertThrows(FileNotFoundException.class, () -> vol.getProduct("DATA/NONE.LBL"));
    }

    @Test
    void indexSearchByTimeRangeIncludesItsEnds() throws Exception {
        PdsVolume vol = new PdsVolume(TestVol.url());
        // 1979-03-04 is day 063 (31 + 28 + 4). Moving each end in by a millisecond finds nothing,
        // so a range that meets a product only at its edge still includes it.
        assertEquals(List.of("DATA/DENS.LBL", "DATA/WF.LBL"),
                vol.getProdByTimeRng("1979-03-04T00:02", "1979-03-04T12:00"));
        assertEquals(List.of(), vol.getProdByTimeRng("1979-063T00:02:00.001", "1979-063T11:59:59.999"));
        // Unparseable time text is an IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> vol.getProdByTimeRng("1979-063", "soon"));
        // FILE_SPECIFICATION_NAME is a column searches refuse, with a message saying it is
        // excluded.
        PDSException ex = assertThrows(PDSException.class,
                () -> vol.getIndexTable().getSearcher().findEq("FILE_SPECIFICATION_NAME", "DATA/WF.LBL"));
        assertTrue(ex.getMessage().contains("excluded"), ex.getMessage());
    }

    @Test
    void opensHttpVolumeThroughTheHostMap() throws Exception {
        Path root = TestVol.dir().getParent();
        String sPrefix = "/t" + System.nanoTime();   // a new path, so no cached copy from an earlier run
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext(sPrefix, ex -> {
            // Strips the prefix and its slash and resolves the rest under the directory above the
            // volume, so a request for the prefix followed by /vol/X serves vol/X.
            Path f = root.resolve(ex.getRequestURI().getPath().substring(sPrefix.length() + 1));
            byte[] b = Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
            // Length -1 tells HttpServer that no body follows the 404.
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) ex.getResponseBody().write(b);
            ex.close();
        });
        srv.start();
        // Rewrites data.example to the local server, so the volume URL below is fetched from it.
        System.setProperty("das2.hostmap", "data.example=http://127.0.0.1:" + srv.getAddress().getPort());
        try {
            PdsVolume vol = new PdsVolume("http://data.example" + sPrefix + "/vol/");
            // Nine is the number of CATALOG children PdsCatalogTest lists.
            assertEquals(9, vol.sub("CATALOG").childNameSet().size());
            // A range starting 50 ms after 12:00 still overlaps WF.LBL.
            assertEquals(List.of("DATA/WF.LBL"), vol.getProdByTimeRng("1979-063T12:00:00.05", "1979-063T13"));
            PdsFile file = vol.getProduct("DATA/WF.LBL").getFile();
            assertFalse(file.isLocal());
            // Fetches the data so the file becomes local, and the engineering table is then read
            // from it.
            file.mkLocal();
            assertTrue(file.isLocal());
            assertEquals("VG1 79-063 12:00", file.subTbl("ENGINEERING_TABLE").subCol("PWS_LABEL").getString());
        } finally {
            System.clearProperty("das2.hostmap");
            srv.stop(0);
        }
    }
}
