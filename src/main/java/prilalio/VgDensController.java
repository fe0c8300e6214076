package prilalio;

import org.das2.DasException;
import org.das2.components.DasTimeRangeSelector;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.TimeUtil;
import org.das2.datum.format.DatumFormatter;
import org.das2.datum.format.TimeDatumFormatterFactory;
import org.das2.event.TimeRangeSelectionEvent;
import org.das2.event.TimeRangeSelectionListener;
import org.das2.util.DasExceptionHandler;
import edu.cyroza.physics.pw.pds.PdsVolume;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

import org.das2.util.filesystem.FileSystem;

import pds.label.PDSException;

/**
 * Glues the plot canvas, the time range selector, the menus and the user's Preferences together.
 * Every menu command arrives in actionPerformed and is matched by its label text, so renaming a
 * menu item also means changing the string compared there.
 */
public class VgDensController implements ActionListener, ComponentListener, TimeRangeSelectionListener {

    // application state
    protected RootPaneContainer m_frame; // the frame this controller controls, can be the same as the applet if it is used as an applet
    
    /**
     * Built in the constructor and attached to the root pane last, once every menu has been added
     * to it.
     */
    protected JMenuBar m_menuBar=null; // program wide menu bar
    protected VgDensCanvas m_canvas=null; // the Das2 plot surface component
    protected DasTimeRangeSelector m_selector=null; // the Das2 time selector
    protected JFileChooser m_volChoser=null;

    /**
     * Stays null until a volume opens; setDSDs returns early while it is null, so the canvas keeps
     * its previous data sets.
     */
    protected PdsVolume m_vol=null; // loaded PDS volume
    /**
     * Expected to be 1 or 2. getRngFromPrefs and putRngToPrefs treat any value other than 1 as
     * Voyager 2, while VgDensDataDSD rejects anything outside 1..2.
     */
    protected int m_nVgr=1; // the voyager number to display

    // these used to serailize state
    protected Preferences m_prefs;
    protected DatumFormatter m_timeFormatter;

    // Voyager position source parameters. This could be a URL for the servers or a directory or file spec depending on context
    protected String m_sTCASrcV2 = null;
    protected String m_sTCASrcV1 = null;
    /**
     * This initializer is overwritten in the constructor by the "web_ephemeris" preference, which
     * defaults to false.
     */
    protected boolean m_bWebTCAs = true; // Use the web das(2) ephemeris server instead of local data
    protected boolean m_bIsApplet = false; // running as applet or application

    /**
     * Inner class to handle application shutdown.
     */
    protected class Listener extends WindowAdapter {
        public Listener() {
        }

        @Override
        public void windowClosing(WindowEvent e) {
            exit();
        }

    }

    /**
     * Constructor for the controller
     * 
     * @param frame The frame, which should be the same as the applet if the application is running as an applet
     * @param prefs User preferences where state is persisted between runs
     * @param bIsApplet true if running as an applet, false if running as a conventional application. This changes the UI significantly
     */
    public VgDensController(RootPaneContainer frame, Preferences prefs, boolean bIsApplet) {

        // Set before the menus are built because it decides whether a Quit item is added.
        m_bIsApplet = bIsApplet;

        m_frame = frame; // save the frame, this is the base pane, probably the same as the applet AWT frame

        // Checked before any preference read. A null prefs would otherwise fail later with a less
        // clear NullPointerException.
        if(prefs == null) {
            throw new IllegalArgumentException("prefs reference can't be null.");
        }
        m_prefs = prefs;

        Container container = frame.getContentPane();

        container.setLayout(new BorderLayout(0, 0));

        // configure application from user's preferences
        m_nVgr = m_prefs.getInt("vgr_num", 1);
        m_bWebTCAs = m_prefs.getBoolean("web_ephemeris", false);
        m_sTCASrcV1 = m_prefs.get("v1_jup_ephem_src", "http://das2.example/das/das2Server?voyager1/tca/v1ephemJ");
        m_sTCASrcV2 = m_prefs.get("v2_jup_ephem_src", "http://das2.example/das/das2Server?voyager2/tca/v2ephemJ");

        m_timeFormatter = TimeDatumFormatterFactory.getInstance().defaultFormatter();

        // Both the canvas and the selector start from this stored range, so the two begin in
        // agreement.
        DatumRange rng = getRngFromPrefs(m_nVgr);

        m_canvas = new VgDensCanvas(
            prefs.getInt( "width", 780),
            prefs.getInt("height", 420),
            prefs.node("canvas"),
            rng.min(), rng.max(), m_nVgr
        );

        // bind the canvas to the frame
        container.add(m_canvas, BorderLayout.CENTER);

        // make a Das2 time range select
        m_selector = new DasTimeRangeSelector(rng.min(), rng.max());

        // bind this component to the frame
        container.add(m_selector, BorderLayout.SOUTH);

        // connect bindings to make the incredible happen
        m_canvas.addTimeRangeSelectionListener(this);
        // The canvas and the selector both report to this controller. timeRangeSelected then
        // forwards the event to the other one only, so the two do not echo each other endlessly.
        m_selector.addTimeRangeSelectionListener(this);

        m_menuBar = new JMenuBar();

        // create all the actions the program knows about
        JMenu menu = new JMenu("File");
        menu.setMnemonic(KeyEvent.VK_F);

        JMenuItem menuItem = mkMenuItem("Open PDS Volume", KeyEvent.VK_O, this);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        menu.add(menuItem);

        menu.addSeparator();

        // SAVE_DATA_ACTION, PROPERTIES_ACTION and the X and Y variants are reached through the
        // instance. The save-as and print actions are reached through the class.
        menuItem = new JMenuItem(m_canvas.SAVE_DATA_ACTION);
        menu.add(menuItem);

        menu.add(new JMenuItem(VgDensCanvas.SAVE_AS_PDF_ACTION));
        menu.add(new JMenuItem(VgDensCanvas.SAVE_AS_PNG_ACTION));
        menu.add(new JMenuItem(VgDensCanvas.SAVE_AS_SVG_ACTION));

        menu.addSeparator();

        menuItem = new JMenuItem(VgDensCanvas.PRINT_ACTION);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        menu.add(menuItem);

        if(!m_bIsApplet) { // add the exit menu for the application version
            menu.addSeparator();

            menuItem = mkMenuItem("Quit", KeyEvent.VK_Q, this);
            menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
            menu.add(menuItem);

        }
        m_menuBar.add(menu);

        menu = new JMenu("Edit");
        menu.setMnemonic(KeyEvent.VK_E);

        menuItem = new JMenuItem(m_canvas.PROPERTIES_ACTION);
        // This key has no modifier, and neither do the X and Y keys below, so they are plain
        // keystrokes. Ctrl+P is already taken by Print.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0));
        menuItem.setText("Plot");
        menu.add(menuItem);

        menu.addSeparator();

        menuItem = new JMenuItem(m_canvas.X_PROPERTIES_ACTION);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, 0));
        menu.add(menuItem);

        menuItem = new JMenuItem(m_canvas.Y_PROPERTIES_ACTION);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, 0));
        menu.add(menuItem);

        m_menuBar.add(menu);

        // The menu variable still refers to Edit here, so this separator and Ephemeris Source land
        // at the end of the Edit menu even though Edit is already on the bar.
        menu.addSeparator();

        menuItem = new JMenuItem("Ephemeris Source...");
        menuItem.addActionListener(this);
        menu.add(menuItem);

        menu = new JMenu("View");
        menu.setMnemonic(KeyEvent.VK_V);

        // Making the two items a ButtonGroup leaves exactly one Voyager selected. The initial
        // check mark comes from the vgr_num preference.
        ButtonGroup group = new ButtonGroup();
        menuItem = new JRadioButtonMenuItem("Voyager 1", m_nVgr == 1);
        menuItem.setMnemonic(KeyEvent.VK_1);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        group.add(menuItem);
        menu.add(menuItem);

        menuItem = new JRadioButtonMenuItem("Voyager 2", m_nVgr == 2);
        menuItem.setMnemonic(KeyEvent.VK_2);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, ActionEvent.CTRL_MASK));
        menuItem.addActionListener(this);
        group.add(menuItem);
        menu.add(menuItem);

        menu.addSeparator();

        group = new ButtonGroup();
        menuItem = new JRadioButtonMenuItem("Local Ephemeris", ! m_bWebTCAs);
        menuItem.addActionListener(this);
        group.add(menuItem);
        menu.add(menuItem);

        menuItem = new JRadioButtonMenuItem("Web Ephemeris", m_bWebTCAs);
        menuItem.addActionListener(this);
        group.add(menuItem);
        menu.add(menuItem);

        menu.addSeparator();

        menuItem = new JCheckBoxMenuItem("Major Gridlines", m_canvas.isDrawGrid());
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK));
        menuItem.addItemListener(m_canvas.m_listenerMajorGrid);
        menu.add(menuItem);

        menuItem = new JCheckBoxMenuItem("Minor Gridlines", m_canvas.isDrawMinorGrid());
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
        menuItem.addItemListener(m_canvas.m_listenerMinorGrid);
        menu.add(menuItem);

        m_menuBar.add(menu);

        menu = new JMenu("Tools");
        menu.setMnemonic(KeyEvent.VK_T);

        group = new ButtonGroup();
        // Only the tool whose action text is "Crosshair Digitizer" starts selected. If no action
        // carries that text, no tool shows as selected.
        for(Action action : m_canvas.getToolActions()) {
            JRadioButtonMenuItem itemRadio = new JRadioButtonMenuItem(action);
            if(itemRadio.getText().equals("Crosshair Digitizer")) {
                itemRadio.setSelected(true);
            }
            group.add(itemRadio);
            menu.add(itemRadio);
        }

        // menuItem still refers to the Minor Gridlines checkbox, so this adds a second listener to
        // that checkbox, not to any tool item.
        menuItem.addActionListener(this);

        m_menuBar.add(menu);

        menu = new JMenu("Help");
        menu.setMnemonic(KeyEvent.VK_H);
        menu.add(mkMenuItem("About", KeyEvent.VK_A, this));
        m_menuBar.add(menu);

        m_frame.getRootPane().setJMenuBar(m_menuBar);
    }

    /**
     * Allows applet driver to load a default volume instead of prompting for one
     * 
     * @param sVolRoot the volume root, can be null but must be a valid URL if not null
     */
    void loadDefaultVolume(String sVolRoot) {

        try {

            if (sVolRoot != null) {

                // PdsVolume is given a root that ends in "/", matching the URL form setNewDSD
                // builds.
                if (!sVolRoot.endsWith("/")) {
                    sVolRoot += "/";
                }

                m_vol = new PdsVolume(sVolRoot);
                // The URL is saved only after PdsVolume accepts it, so a root that fails is not
                // remembered for the next run.
                m_prefs.put("vol_url", sVolRoot);
                setDSDs();

            } else {
                // With no root passed in, the volume URL saved from the previous run is reopened,
                // if there is one.
                sVolRoot = m_prefs.get("vol_url", null);
                if (sVolRoot != null) {
                    m_vol = new PdsVolume(sVolRoot);
                    setDSDs();
                }
            }

        } catch (MalformedURLException ex) {
            DasExceptionHandler.handle(ex);
        } catch (FileNotFoundException ex) {
            DasExceptionHandler.handle(ex);
        } catch (FileSystem.FileSystemOfflineException ex) {
            DasExceptionHandler.handle(ex);
        } catch (PDSException ex) {
            DasExceptionHandler.handle(ex);
        } catch (IOException ex) {
            DasExceptionHandler.handle(ex);
        } catch (IllegalArgumentException ex) {
            DasExceptionHandler.handle(ex);
        }
    }

    /**
    * just like it sounds
    */
    protected JMenuItem mkMenuItem(String sName, int mnemonic, ActionListener who) {
        JMenuItem menu = new JMenuItem(sName, mnemonic);
        menu.addActionListener(who);
        return menu;
    }

    /**
     * Called on exit to allow controller to persist state before shutdown
     */
    public void exit() {

        // persist our user interface state to the user's preferences store
        Dimension dim = m_canvas.getSize();
        // The canvas size is saved so the constructor can restore it, with 780 by 420 as the
        // fallback.
        m_prefs.putInt("height", dim.height);
        m_prefs.putInt("width", dim.width);

        // the chooser may have been dismissed without a selection
        if(m_volChoser != null && m_volChoser.getSelectedFile() != null) {
            try {
                m_prefs.put("voldir", m_volChoser.getSelectedFile().getCanonicalPath());
            } catch (IOException ex) {
                // If the chosen directory can't be made canonical, the next chooser opens in the
                // user's home directory.
                m_prefs.put("voldir", System.getProperty("user.home", null));
            }
        }

        // This ends the JVM even when the frame is an applet.
        System.exit(0);
    }

    /**
     * Pops a dialog to choose a new data set. Sets the new data set in the canvas
     */
    private void setNewDSD() {

        try {
            if (m_volChoser == null) { // select directory dialog
                // The chooser is created once and reused, so later openings start where the last
                // choice was made.
                m_volChoser = new JFileChooser(m_prefs.get("voldir", "/opt/project/voyager/pds/VGPW_0201"));
                m_volChoser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }

            // A nonzero result means the dialog was cancelled or failed, so the current volume is
            // left in place.
            if (JFileChooser.APPROVE_OPTION != m_volChoser.showDialog(m_frame.getRootPane(), "Open Volume")) {
                return;
            }
            
            // Local directories are turned into file: URLs with a trailing slash, the same form
            // loadDefaultVolume stores.
            String sURL = "file://" + m_volChoser.getSelectedFile().getCanonicalPath() + "/";

            m_vol = new PdsVolume(sURL);
            m_prefs.put("vol_url", sURL);
            setDSDs();

        } catch (IOException ex) {
            DasExceptionHandler.handle(ex);
        } catch (PDSException ex) {
            DasExceptionHandler.handle(ex);
        }
        
    }

    /**
     * Set Das data set descriptors in canvas from PDS volume
     */
    private void setDSDs() {

        if(m_vol == null) {
            return;
        }
        
        try {
            
            // Both descriptors are built even in web mode, so a volume without the ephemeris
            // product can fail here before the canvas is touched.
            VgDensDataDSD dsdData = new VgDensDataDSD(m_vol, m_nVgr);
            VgrDensOADSD dsdTca = new VgrDensOADSD(m_vol, m_nVgr);

            if(m_bWebTCAs) {
                if(m_nVgr == 1) {
                    m_canvas.setDSDs(m_nVgr, dsdData, m_sTCASrcV1);
                } else {
                    m_canvas.setDSDs(m_nVgr, dsdData, m_sTCASrcV2);
                }

            } else {
                m_canvas.setDSDs(m_nVgr, dsdData, dsdTca);
            }

            // After switching data sets, both the selector and the canvas jump to the range saved
            // for this Voyager. The event's source is this controller, so timeRangeSelected would
            // not forward it, which is why both are called directly.
            TimeRangeSelectionEvent evt = new TimeRangeSelectionEvent(this, getRngFromPrefs(m_nVgr));
            m_selector.timeRangeSelected(evt);

            m_canvas.timeRangeSelected(evt);

        } catch (DasException ex) {
            DasExceptionHandler.handle(ex);
        } catch (PDSException ex) {
            DasExceptionHandler.handle(ex);
        }
      
    }

    /**
     * Gets the time range from prefs for the V1 or V2 key sets
     * @param nVgr Voyager number
     * @return The last saved range for the requested Voyager
     */
    protected DatumRange getRngFromPrefs(int nVgr) {

        Datum timeMin = null, timeMax = null;
        // Each spacecraft keeps its own saved range under separate keys. The defaults are used
        // until a range is first stored.
        if (nVgr == 1) {
            timeMin = TimeUtil.createValid(m_prefs.get("timeMin_v1", "1979-060T18:00"));
            timeMax = TimeUtil.createValid(m_prefs.get("timeMax_v1", "1979-061"));
        } else {
            timeMin = TimeUtil.createValid(m_prefs.get("timeMin_v2", "1979-186"));
            timeMax = TimeUtil.createValid(m_prefs.get("timeMax_v2", "1979-186T03:00"));
        }

        // Nothing here checks that min comes before max, so a bad pair of stored values passes
        // straight through.
        return new DatumRange(timeMin, timeMax);
    }

    /**
     * Saves the time range for the given Voyager to the prefs
     * @param rng The range to save
     * @param nVgr The Voyager number
     */
    protected void putRngToPrefs(DatumRange rng, int nVgr) {

        if (nVgr == 1) {
            // Values are written with the default time formatter so getRngFromPrefs can read them
            // back with TimeUtil.
            m_prefs.put("timeMin_v1", m_timeFormatter.format(rng.min()));
            m_prefs.put("timeMax_v1", m_timeFormatter.format(rng.max()));
        } else {
            m_prefs.put("timeMin_v2", m_timeFormatter.format(rng.min()));
            m_prefs.put("timeMax_v2", m_timeFormatter.format(rng.max()));
        }
    }

    /**
     * Member of component listener, called on resize to persist the new
     * layout to the prefs.
     * 
     * @param e The component event
     */
    public void componentResized(ComponentEvent e) {
        // This only passes when the source is this controller. The controller is not a component,
        // so the size is actually saved on exit.
        if (e.getSource() != this) {
            return;
        }

        Dimension dim = m_canvas.getSize();
        m_prefs.putInt("height", dim.height);
        m_prefs.putInt("width", dim.width);
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    /**
     * member of selction events. Used to connect the two time range selectors together.
     * @param evt
     */
    public void timeRangeSelected(TimeRangeSelectionEvent evt) {
        // Whatever the source, the range is stored under the currently shown Voyager.
        putRngToPrefs(evt.getRange(), m_nVgr);

        // Forwarding only to the component that did not raise the event stops it from bouncing
        // back and forth between them. The canvas's events come from its time axis.
        if (evt.getSource() == m_canvas.m_timeAxis) {
            m_selector.timeRangeSelected(evt);
        }

        if (evt.getSource() == m_selector) {
            m_canvas.timeRangeSelected(evt);
        }
    }

    /**
     * The event pump for the application. All menu events of interest go here.
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e) {

        if ("Open PDS Volume".equals(e.getActionCommand())) {
            setNewDSD();
            return;
        }

        if ("Voyager 1".equals(e.getActionCommand())) {
            // The title is changed only for a JFrame. An applet container has no title to set.
            if(m_frame instanceof JFrame) {
                ((JFrame)m_frame).setTitle("Voyager 1 Number Density");
            }

            m_nVgr = 1;
            m_prefs.putInt("vgr_num", m_nVgr);
            setDSDs();
            return;
        }

        if ("Voyager 2".equals(e.getActionCommand())) {

            if(m_frame instanceof JFrame) {
                ((JFrame)m_frame).setTitle("Voyager 2 Number Density");
            }

            m_nVgr = 2;
            m_prefs.putInt("vgr_num", m_nVgr);
            setDSDs();
            return;
        }

        

        if ("Local Ephemeris".equals(e.getActionCommand())) {
            
            m_bWebTCAs = false;
            m_prefs.putBoolean("web_ephemeris", m_bWebTCAs);
            setDSDs();
            return;
        }

        if ("Web Ephemeris".equals(e.getActionCommand())) {

            m_bWebTCAs = true;
            m_prefs.putBoolean("web_ephemeris", m_bWebTCAs);
            setDSDs();
            return;
        }

        // Only OK changes the two sources. Cancel or closing the dialog leaves both the fields and
        // the preferences as they were.
        if("Ephemeris Source...".equals(e.getActionCommand())) {

            // show our panel with the edit fields in it
            VgDensTcaUrlsPanel panel = new VgDensTcaUrlsPanel(m_sTCASrcV1, m_sTCASrcV2);

            // and use the JOptionPane dialog box to put up the user prompt
            int nRet=JOptionPane.showConfirmDialog(
                    m_frame.getRootPane(), 
                    panel, "Set Ephermeris Das2 Server",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null
                );


            // did user choose OK?
            if(nRet == JOptionPane.OK_OPTION) {

                // process the user input
                m_sTCASrcV1 = panel.getV1JupSrc();
                m_sTCASrcV2 = panel.getV2JupSrc();
                m_prefs.put("v1_jup_ephem_src", m_sTCASrcV1);
                m_prefs.put("v2_jup_ephem_src", m_sTCASrcV2);

                setDSDs();
            }

            return;
        }

        if ("Quit".equals(e.getActionCommand())) {
            exit();
            return;
        }
    }
}
