/*
 * Opens the test volume and checks that its CATALOG object is parsed into the typed catalog
 * classes, comparing the child name sets at several levels. The sets are compared with Set.of, so
 * only membership counts and order does not.
 */
package edu.cyroza.physics.pw.pds;

import static org.junit.jupiter.api.Assertions.*;

import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.catalog.PdsDataProducer;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSet;
import edu.cyroza.physics.pw.pds.catalog.PdsDataSetCollection;
import edu.cyroza.physics.pw.pds.catalog.PdsMissionHost;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PdsCatalogTest {

    static final String DENS = "VG1-J-PWS-5-DDR-PLASMA-DENSITY-1S-V1.0";

    @Test
    void parsesAndValidatesTheCatalogFiles() throws Exception {
        PdsVolume vol = new PdsVolume(TestVol.url());
        assertInstanceOf(PdsDataProducer.class, vol.sub("DATA_PRODUCER"));
        PdsObj cat = vol.sub("CATALOG");
        assertEquals(Set.of("VOYAGER", "VG1", "VG1-PWS", DENS, "VG-PWS", "NN", "R1", "RD", "JUPITER"),
                cat.childNameSet());
        assertInstanceOf(PdsDataSet.class, cat.sub(DENS));
        assertEquals(Set.of("VG1 DENSITY", "JUPITER", "VG1", "VOYAGER", "R1"), cat.sub(DENS).childNameSet());
        assertInstanceOf(PdsDataSetCollection.class, cat.sub("VG-PWS"));
        assertEquals(Set.of("VG PWS", DENS, "R1"), cat.sub("VG-PWS").childNameSet());
        // Under a mission, a host child is keyed by a comma-joined name, here a spacecraft and a
        // target.
        assertInstanceOf(PdsMissionHost.class, cat.sub("VOYAGER").sub("VG1,JUPITER"));
        assertEquals(Set.of("N N", "M"), cat.sub("NN").childNameSet());
    }
}
