/*
 * Runs the generated JAX-RPC client stub against a local SatelliteSituationServer that answers
 * from a text file of satellites. One test calls six operations in turn and then expects a SOAP
 * fault for an unknown satellite. The expected names, times and coordinates are those the stub
 * server serves from stubs/ssc/satellites.txt.
 */
package edu.cyroza.physics.pw.apps.orbit;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistryImpl;

import java.nio.file.Path;
import java.rmi.RemoteException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.rpc.Stub;

import org.junit.jupiter.api.Test;

import ssc.SatelliteSituationServer;

class SatelliteSituationCenterTest {

    /**
     * A UTC Calendar at the given ISO instant, since the operations take Calendar arguments.
     */
    private static Calendar utc(String time) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(Instant.parse(time).toEpochMilli());
        return c;
    }

    @Test
    void sixOperationsThenFault() throws Exception {
        // Port 0 asks for any free port. The real port is read back from the server's address for
        // the endpoint URL.
        HttpServer server = SatelliteSituationServer.start(Path.of("stubs/ssc/satellites.txt"), 0);
        try {
            // The stub is wired by hand: an empty handler chain, a type mapping built from the
            // generated serializer registry, and the local endpoint. Its calls fail until
            // _initialize has run.
            SatelliteSituationCenter_Stub stub = new SatelliteSituationCenter_Stub(new HandlerChainImpl(new ArrayList()));
            stub._initialize(new InternalTypeMappingRegistryImpl(new SSCWS_SerializerRegistry().getRegistry()));
            stub._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/ssc");
            SatelliteSituationCenter ssc = stub;
            String[] both = { "ace", "wind" };

            assertArrayEquals(new String[][] { { "ace", "Advanced Composition Explorer" }, { "wind", "Wind" } },
                    ssc.getAllSatellites());
            Calendar[] time = ssc.getSatelliteTime("wind");
            assertEquals(Instant.parse("1994-11-01T12:00:00Z"), time[0].toInstant());
            assertEquals(Instant.parse("1994-11-01T12:20:00Z"), time[1].toInstant());
            assertEquals(720, ssc.getSatelliteResolution("ace"));

            // Location results come back in the order of the ids passed, so ace is first and wind
            // second.
            SatelliteLocation[] location = ssc.getSatelliteLocation(both, "GSE", 0, time[0], time[1]);
            assertEquals("Advanced Composition Explorer", location[0].getSatelliteName());
            assertEquals(Instant.parse("1997-08-25T00:36:00Z"), location[0].getEndTime().toInstant());
            assertEquals("GSE", location[1].getCoordinateSystem());
            assertArrayEquals(new double[] { 6.2, 6.3, 6.4 }, location[1].getCoordinates()[1]);

            // The CDF file names join id, coordinate system, and start and end times in compact
            // form.
            assertArrayEquals(new String[] { "ace_GSE_19970825T000000_19970825T003600.cdf", "wind_GSE_19941101T120000_19941101T122000.cdf" },
                    ssc.getSatelliteLocationCDF(both, "GSE", 0, time[0], time[1]));
            // The graph name also carries the 60 s resolution passed in.
            assertArrayEquals(new String[] { "wind_GSE_19941101T120500_19941101T122000_60s.gif" },
                    ssc.getSatelliteGraphs(new String[] { "wind" }, "GSE", 60, utc("1994-11-01T12:05:00Z"),
                            utc("1994-11-02T00:00:00Z"), new GraphOptions()));

            // A server fault reaches the client as a RemoteException whose message keeps the
            // server's text.
            RemoteException fault = assertThrows(RemoteException.class, () -> ssc.getSatelliteTime("nosuch"));
            assertTrue(fault.getMessage().contains("unknown satellite id: nosuch"), fault.getMessage());
        } finally {
            // Stopped in finally so a failing assertion does not leave the port bound.
            server.stop(0);
        }
    }
}
