package prilalio;

import org.das2.DasApplication;

import java.util.prefs.Preferences;

import javax.swing.JApplet;

public class VgDensApplet extends JApplet {
	
	// m_prefs should be valid at all points during the execution.
	protected Preferences m_prefs;
	
	// The das group wide default application.
	protected DasApplication g_dasApp;
	
  protected VgDensController m_controller = null;
	
	protected enum PARAM_TYPES{ BOOLEAN, DOUBLE, FLOAT, INT, LONG, STRING };
	
  /** Copy an applet parameter into the preferences tree if the parameter
   * exists, otherwise the preference node is left untouched.
   * @param sParam Applet parameter name.
   * @param sPref Node path separated by ':'s, the last element in the path
   * is the key.
   * @param type The type of data to expect from the parameter.
   */
  protected void param_to_pref( String sParam, String sPref, PARAM_TYPES type ) {
	  
	  // A path of "frame:canvas:drawGrid" gives nodes frame, canvas and the key drawGrid; a path
	  // with no ':' puts the key straight on the root.
	  String[] sPathAry = sPref.split(":");
	  
		Preferences curNode = m_prefs;
		
		for( int i = 0; i < sPathAry.length - 1; i++ ) {
	
			// The nodes are created even when the parameter is missing, so the path exists whether
			// or not a value is stored.
			curNode = curNode.node(sPathAry[i]);
		}
		String sKey = sPathAry[ sPathAry.length - 1 ];
		String sVal = this.getParameter(sParam);
		
		// No parameter given, leave the node as it is
		if( sVal == null ) {
			
			return;
		}
		
		// Only number parsing is caught; a bad value leaves the previous preference in place and
		// shows a status message.
		try {
		
			switch(type) {
		
			case STRING:
				curNode.put(sKey, sVal);
				break;
		
			case INT:
				curNode.putInt(sKey, new Integer(sVal));
				break;
		
			case DOUBLE:
				curNode.putDouble(sKey, new Double(sVal));
				break;
		
			case BOOLEAN:
				// Boolean parsing never throws: "1", or "true" in any case, becomes true and
				// anything else false, so the INT 0/1 of getParameterInfo works.
				curNode.putBoolean(sKey, sVal.equals("1") || new Boolean(sVal));
				break;
		
			case LONG:
				curNode.putLong(sKey, new Long(sVal));
				break;
		
			case FLOAT:
				curNode.putFloat(sKey, new Float(sVal));
				break;
			}
		} catch(NumberFormatException e) {
		
			this.showStatus("Value error in PARAM " + sParam + " " + e.toString() );
		}
	}

	/**
	 * These are the descriptions reported to the applet host; the types listed here need not match
	 * the ones init uses.
	 */
	public String[][] getParameterInfo()
  {
    String[][] sAryInfo = {

    { "VGR_NUM", "INT", "1 or 2, Display either voyager 1 or voyager 2 data." },
    { "WEB_EPHEMERIS", "INT", "If 0 get ephmeris data the local volume, if 1 retrieve from the web" },
    { "V1_JUP_EPHEM_SRC", "URL", "A Das2 stream DataPath example:  http://das2.example/das/das2Server?voyager1/tca/v1ephemJ" },
    { "V2_JUP_EPHEM_SRC", "URL", "Same as V1_JUP_EPHEM_SRC only for voyager 2" },
    { "TIME_MIN_V1", "DATETIME", "SCET for start of VGR1 time axis, ex: 1979-060T12:00:02" },
    { "TIME_MAX_V1", "DATETIME", "SCET for end of VGR1 time axis, ex: 1979-062T02:00:00" },
    { "TIME_MIN_V2", "DATETIME", "SCET for start of VGR2 time axis, ex: 1979-181T00:00:00" },
    { "TIME_MAX_V2", "DATETIME", "SCET for end of VGR2 time axis, ex: 1979-182T00:00:00" },
    { "DENS_MIN_V1", "FLOAT", "Vgr 1 electron number density axis minimum, ex: 1e-4" },
    { "DENS_MIN_V2", "FLOAT", "Vgr 2 electron number density axis minimum, ex: 4.0" },
    { "DENS_MAX_V1", "FLOAT", "Vgr 1 electron number density axis maximum, ex: 4.0" },
    { "DENS_MAX_V2", "FLOAT", "Vgr 2 electron number density axis maximum, ex: 4.0" },
    { "DENS_LOG", "INT", "If 1 plot electron number density on a log scale, if 0 use a linear scale" },
    { "DRAW_GRID", "INT", "If 1 draw a grid on major tic marks (0 disables)" },
    { "DRAW_MINOR_GRID", "INT", "If 1 draw a grid on minor tic marks (0 disables)" }
    };
    return( sAryInfo );
  }

	@Override
	public void init() {
		  
		// The root is in memory only, so applet settings last only for this run and no disk files
		// are written.
		m_prefs = new SessionPreferences(null, "");
		g_dasApp = DasApplication.getDefaultApplication();
		// Sets applet mode on the shared default DasApplication before any das component is built.
		g_dasApp.setApplet(true);
		
		String sVolRoot = this.getParameter("VOLUME_ROOT");
		
		// All parameters must be copied before the controller is built, since it reads its
		// settings from the "frame" node.
		param_to_pref("VGR_NUM", "frame:vgr_num", VgDensApplet.PARAM_TYPES.INT );
		param_to_pref("WEB_EPHEMERIS", "frame:web_ephemeris", VgDensApplet.PARAM_TYPES.BOOLEAN );
		
		param_to_pref("V1_JUP_EPHEM_SRC", "frame:v1_jup_ephem_src", VgDensApplet.PARAM_TYPES.STRING );
		param_to_pref("V2_JUP_EPHEM_SRC", "frame:v2_jup_ephem_src", VgDensApplet.PARAM_TYPES.STRING );
		
		param_to_pref("TIME_MIN_V1", "frame:timeMin_v1", VgDensApplet.PARAM_TYPES.STRING );
		param_to_pref("TIME_MIN_V2", "frame:timeMin_v2", VgDensApplet.PARAM_TYPES.STRING );
		param_to_pref("TIME_MAX_V1", "frame:timeMax_v1", VgDensApplet.PARAM_TYPES.STRING );
		param_to_pref("TIME_MAX_V2", "frame:timeMax_v2", VgDensApplet.PARAM_TYPES.STRING );
		
		// Stored as doubles, matching the getDouble reads in VgDensCanvas.
		param_to_pref("DENS_MIN_V1", "frame:canvas:densMin_v1", VgDensApplet.PARAM_TYPES.DOUBLE );
		param_to_pref("DENS_MIN_V2", "frame:canvas:densMin_v2", VgDensApplet.PARAM_TYPES.DOUBLE );
		param_to_pref("DENS_MAX_V1", "frame:canvas:densMax_v1", VgDensApplet.PARAM_TYPES.DOUBLE );
		param_to_pref("DENS_MAX_V2", "frame:canvas:densMax_v2", VgDensApplet.PARAM_TYPES.DOUBLE );
		// DENS_LOG, DRAW_GRID and DRAW_MINOR_GRID are read as booleans, "1" turning them on.
		param_to_pref("DENS_LOG", "frame:canvas:densLog", VgDensApplet.PARAM_TYPES.BOOLEAN );
		
		param_to_pref("DRAW_GRID", "frame:canvas:drawGrid", VgDensApplet.PARAM_TYPES.BOOLEAN );
		param_to_pref("DRAW_MINOR_GRID", "frame:canvas:drawMinorGrid", VgDensApplet.PARAM_TYPES.BOOLEAN );
		
		m_controller = new VgDensController(this, m_prefs.node("frame"), true );
		
		// With no VOLUME_ROOT parameter, no volume is loaded at start.
		if( sVolRoot != null ) {
		
			m_controller.loadDefaultVolume(sVolRoot);
		}
	}

	public void start() {
		showStatus("VgDensApplet starting.");
	}

	public void stop() {
		showStatus("VgDensApplet stopping.");
	}
}
