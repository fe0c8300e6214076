/*
 * Runs TestServer and a das2 server descriptor against a local Das2Server that serves files from
 * src/test/resources/das2. The server is started once for the class on a free port, das2.hostmap
 * maps the data host onto it, and both are undone after all tests.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import das2server.Das2Server;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.NoDataInIntervalException;
import org.das2.dataset.TableDataSet;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.util.monitor.ProgressMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TestServerTest {

    static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port, read back for the host map.
        server = Das2Server.start(Path.of("src/test/resources/das2"), 0);
        System.setProperty("das2.hostmap", "data.example=http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stop() {
        System.clearProperty("das2.hostmap");
        server.stop(0);
    }

    @Test
    void printsTheDayAndItsPeaks() throws Exception {
        // Standard output is swapped for a buffer to capture what main prints, and put back in
        // finally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            TestServer.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, so the check does not depend on the platform's line
        // separator.
        String[] lines = buf.toString().split("\\R");
        // The first data set printed carries a peaks plane and the second does not. Both span the
        // served half day.
        assertEquals("TableDataSet[2 x tags, planes [peaks]] 1979-03-04T00:00:00.000 to 1979-03-04T12:00:04.000", lines[0]);
        assertEquals("TableDataSet[2 x tags] 1979-03-04T00:00:00.000 to 1979-03-04T12:00:04.000", lines[1]);
    }

    @Test
    void valuesThenNoData() throws Exception {
        DataSetDescriptor dsd = DataSetDescriptor.create("http://data.example/das/das2Server?das2_1/voyager1/pws/sa-4s-pf");
        TableDataSet ds = (TableDataSet) dsd.getDataSet(TimeUtil.createValid("1979-3-4T12:00"), TimeUtil.createValid("1979-3-5"), null, ProgressMonitor.NULL);
        // Values come from the served files: channel 1 sits at 1000, with average 6e-6 and peak
        // 8e-6.
        assertEquals(1000, ds.getYTagDouble(0, 1, Units.dimensionless));
        assertEquals(6e-6, ds.getDouble(0, 1, Units.dimensionless));
        assertEquals(8e-6, ((TableDataSet) ds.getPlanarView("peaks")).getDouble(0, 1, Units.dimensionless));
        // A range with no served data raises NoDataInIntervalException.
        assertThrows(NoDataInIntervalException.class, () -> dsd.getDataSet(TimeUtil.createValid("1980-1-1"),
                TimeUtil.createValid("1980-1-2"), null, ProgressMonitor.NULL));
    }
}
