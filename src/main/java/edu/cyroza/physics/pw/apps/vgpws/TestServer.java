/*
 * Fetches one day of a remote spectrum data set at 60-second resolution and prints it together
 * with its "peaks" planar view. The class has no instances, and all the work is done in main.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.datum.Datum;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.util.monitor.ProgressMonitor;

public class TestServer {
    private TestServer() throws Exception {
    }
    public static void main(String[] args) throws Exception {
    Datum t1 = TimeUtil.createValid("1979-3-4");
            Datum t2 = TimeUtil.createValid("1979-3-5");
            Datum res = Datum.create(60, Units.seconds);
            DataSetDescriptor dsd1 = DataSetDescriptor.create("http://data.example/das/das2Server?das2_1/voyager1/pws/sa-4s-pf");
            // ProgressMonitor.NULL reports no progress.
            DataSet ds = dsd1.getDataSet(t1, t2, res, ProgressMonitor.NULL);
            System.out.println(ds);
            System.out.println(ds.getPlanarView("peaks"));
    }
    
}
