/*
 * Builds a JAX-RPC client stub for the satellite-situation service, pointed at the endpoint given
 * as a system property, then calls getAllSatellites once and, for each chosen id, asks in turn for
 * its time span, resolution, location, location CDF and graphs, printing every answer. The stub
 * needs its handler chain, its type-mapping registry and its endpoint set before any call. Each id
 * runs in its own try block, so a RemoteException for one id prints its message and the loop goes
 * on to the next.
 */
package orbit;

import com.sun.xml.rpc.client.HandlerChainImpl;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistryImpl;

import edu.cyroza.physics.pw.apps.orbit.GraphOptions;
import edu.cyroza.physics.pw.apps.orbit.SSCWS_SerializerRegistry;
import edu.cyroza.physics.pw.apps.orbit.SatelliteLocation;
import edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter;
import edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_Stub;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import javax.xml.rpc.Stub;

/**
 * Example: calls each operation of the satellite-situation SOAP client and prints the answers.
 * The endpoint is the system property ssc.endpoint (e.g. the stand-in ssc.SatelliteSituationServer);
 * the arguments are satellite ids, by default every satellite getAllSatellites lists.
 */
public class SatelliteSituationExample {

    public static void main(String[] args) throws Exception {
        String endpoint = System.getProperty("ssc.endpoint");
        if (endpoint == null) {
            System.err.println("usage: java -Dssc.endpoint=URL orbit.SatelliteSituationExample [ID...]");
            System.exit(1);
        }
        // An empty handler chain: no handlers run on requests or responses.
        SatelliteSituationCenter_Stub stub = new SatelliteSituationCenter_Stub(new HandlerChainImpl(new ArrayList()));
        // The registry from SSCWS_SerializerRegistry tells the stub how to encode and decode the
        // service's own types.
        stub._initialize(new InternalTypeMappingRegistryImpl(new SSCWS_SerializerRegistry().getRegistry()));
        stub._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, endpoint);
        // From here on the service is used only through its interface.
        SatelliteSituationCenter ssc = stub;

        String[][] all = ssc.getAllSatellites();
        System.out.println("getAllSatellites: " + Arrays.deepToString(all));
        String[] ids = args;
        if (ids.length == 0) {
            // With no ids given, the first entry of each getAllSatellites row, the satellite id,
            // is used.
            ids = new String[all.length];
            for (int i = 0; i < all.length; i++) {
                ids[i] = all[i][0];
            }
        }
        for (String id : ids) {
            try {
                String[] one = { id };
                // time[0] and time[1] are the start and end of the satellite's span, and every
                // later call for this id asks for that whole span.
                Calendar[] time = ssc.getSatelliteTime(id);
                System.out.println(id + " getSatelliteTime: " + time[0].toInstant() + " .. " + time[1].toInstant());
                int resolution = ssc.getSatelliteResolution(id);
                System.out.println(id + " getSatelliteResolution: " + resolution);
                // One id is sent, so the first element of the answer is its location.
                SatelliteLocation location = ssc.getSatelliteLocation(one, "GSE", 0, time[0], time[1])[0];
                System.out.println(id + " getSatelliteLocation: " + location.getSatelliteName() + ", "
                        + location.getCoordinateSystem() + ", " + location.getBeginTime().toInstant() + " .. "
                        + location.getEndTime().toInstant() + ", x y z: " + Arrays.deepToString(location.getCoordinates()));
                System.out.println(id + " getSatelliteLocationCDF: "
                        + Arrays.toString(ssc.getSatelliteLocationCDF(one, "GSE", 0, time[0], time[1])));
                System.out.println(id + " getSatelliteGraphs: "
                        + Arrays.toString(ssc.getSatelliteGraphs(one, "GSE", resolution, time[0], time[1], new GraphOptions())));
            } catch (RemoteException e) {
                // Only RemoteException is caught here; any other exception ends the run.
                System.out.println(id + ": RemoteException: " + e.getMessage());
            }
        }
    }
}
