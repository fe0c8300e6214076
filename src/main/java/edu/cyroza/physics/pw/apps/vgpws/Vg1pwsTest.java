/*
 * Steps a Vg1pws application through a series of time ranges and saves an image of each one. The
 * constructor builds a main window showing the app over January 2004. setState turns a state
 * number into a time range on the app's time axis, then writes the canvas to a PNG file.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import org.das2.DasApplication;
import org.das2.datum.Datum;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.graph.DasAxis;
import org.das2.graph.DasCanvas;
import org.das2.util.DasMath;

import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFrame;

import testNew.graph.StressTool;
import testNew.graph.Stressable;

public class Vg1pwsTest implements Stressable {

	Vg1pws app;
	
	private Vg1pwsTest() throws Exception {
		JFrame appFrame = DasApplication.getDefaultApplication().createMainFrame("vg1pwsTest");
		app = new Vg1pws(false,false,false,Preferences.userNodeForPackage(Vg1pws.class));
		JComponent appComp =
			app.createApplication(
				TimeUtil.createValid("2004-1-1"),
				TimeUtil.createValid("2004-2-1"),
				800,600
				);
		appFrame.setContentPane(appComp);
		appFrame.pack();
		appFrame.setVisible(true);
	}
	
	public DasCanvas getCanvas() {
		return app.getCanvas();
	}
	
	public boolean setState(int state) {
		Datum baseTime = TimeUtil.createValid("1979-1-1");
		// The last digit sets the start, in 360-day steps from 1979-1-1. The higher digits set the
		// width as 86.4 times ten to that power, in seconds. For example, state 23 starts 1080
		// days in and is 8640 s wide.
		int ibase = state%10;
		int iwidth = state / 10;
		Datum startTime = baseTime.add(Datum.create(ibase * 86400.0*360,Units.seconds));
		Datum width = Datum.create(86.4 * DasMath.exp10(iwidth),Units.seconds);
		
		System.out.println(""+startTime+"  "+ startTime.add(width));
		DasAxis timeAxis = app.getTimeAxis();
		timeAxis.setDataRange(startTime,startTime.add(width));
		
		try {
			// The file is named after the state, as in 23.png. If the write fails, the method
			// returns false instead of throwing.
			app.getCanvas().writeToPng(""+state+".png");
			return true;
		} catch ( IOException e ) {
			return false;
		}
	}
	
	public int getMaxStateNumber() {
		return 100;
	}
	
	public static void main(String[] args) throws Exception {
		Vg1pwsTest app = new Vg1pwsTest();
		StressTool st = new StressTool(app);
		st.runBatch(app.getCanvas());
	}


}
