/*
 * A Swing panel where the user picks the Voyager spacecraft, the data source (das2 server or a
 * local root directory), where the events come from, the filter options, the time-axis annotations
 * and the fce overlay, and then pushes those choices into the Vg1pws application. Pressing Update
 * runs update(), which reads the widgets, builds an events descriptor and a data-set descriptor,
 * hands both to the application, applies the TCA choice and then saves the settings. Settings go
 * through a shared static Preferences node: writePrefs stores them and readPrefs restores them at
 * construction. Filter options travel as a query-style string through toURLArgsString and toMap.
 * Setup order matters: tcaModel must exist before initComponents, and the widgets must exist
 * before readPrefs or setNetworkOptionsEnabled touch them.
 */
package edu.cyroza.physics.pw.apps.vgpws;

import org.das2.DasException;
import org.das2.dataset.DataSetDescriptor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Each instance serves one Vg1pws application, which supplies the preferences node and the
 * localOnly flag and receives the descriptors and display settings.
 */
public class VgpwsOptionsPanel extends javax.swing.JPanel {

    /**
     * The application that receives the descriptors, data units, fce flag and TCA settings, and
     * supplies prefs, localOnly and isUpdating.
     */
    Vg1pws vg1pws;
    /**
     * Built in the constructor before initComponents, because initComponents installs it as the
     * tcaComboBox model and selects index 0.
     */
    TCAComboBoxModel tcaModel;
    /**
     * Local root directory, set by readPrefs, setLocalFileSystemRoot or pickRoot. It must be
     * non-null before update when the local source or local events are selected, and before
     * writePrefs, which stores root.toString().
     */
    File root;
    /**
     * Events location used whenever local events are not in use, including always for the das2
     * server source.
     */
    URL SERVER_EVENTS_URL;
    /**
     * Static, so all panels share it; each constructor overwrites it with its own application's
     * prefs.
     */
    static Preferences prefs;

    /** Creates new form VgpwsOptionsPanel */
    public VgpwsOptionsPanel(Vg1pws vgpws) {
        // The URL constructor declares the checked MalformedURLException, so the fixed literal is
        // wrapped and any failure is rethrown unchecked.
        try {
            this.SERVER_EVENTS_URL= new URL("http://pws-data.example/voyager/local1/"); // change as necessary
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        this.vg1pws= vgpws;
        this.tcaModel= new TCAComboBoxModel(vgpws, Spacecraft.voyager1 );
        initComponents();
        
        // Must be assigned before readPrefs below, which reads every stored key from it.
        prefs= vg1pws.prefs;

        // In localOnly mode nothing is restored, so the initComponents defaults stand until
        // setNetworkOptionsEnabled(false) switches the source to local.
        if ( ! vg1pws.localOnly ) readPrefs();
        
        // With network options off, server-backed controls are locked. Otherwise they are always
        // available, so the checkbox that turns them on and its explanation label are hidden.
        if ( vg1pws.localOnly ) {
            setNetworkOptionsEnabled( false );
        } else {
            networkOptionsLabel.setVisible(false);
            enableNetworkOptionsCB.setVisible( false );
        }        
        // Always hidden, and setOptionsMap forces it unchecked, so getOptionsMap normally reports
        // removeBackground as "false".
        this.removeBackgroundCB.setVisible( false );
    }

    /**
     * Lets the application preset the PLS filter; the value takes effect only at the next
     * update().
     */
    protected void setRemovePLSInterference(boolean d) {
        this.removePlsCB.setSelected(d);
    }

    protected void setRemoveSCEvents(boolean d) {
        this.removeSCEventsCB.setSelected(d);
    }

    /**
     * Disabling forces no TCA, the local source and local events, and hides the fce checkbox.
     * Enabling only re-enables the controls and clears their tooltips: the source, events and TCA
     * selections stay as they were, and fceCheckBox stays hidden.
     */
    private void setNetworkOptionsEnabled( boolean yes ) {
        if ( !yes ) {
            // Clears the TCA selection first so setTCA will not ask for annotations that need the
            // network.
            this.tcaModel.setSelectedItem(  TCAComboBoxModel.NO_TCA );
            das2ServerSourceRB.setEnabled( false );
            // Because of sourceButtonGroup, selecting local here deselects the disabled das2
            // server button.
            localSourceRB.setSelected( true );
            das2ServerSourceRB.setToolTipText( "Network required for this option" );
            tcaComboBox.setEnabled( false );
            tcaComboBox.setToolTipText( "Network required for this option" );
            tcaLabel.setEnabled( false );
            tcaLabel.setToolTipText( "Network required for this option" );
            this.fceCheckBox.setVisible( false );
            // Local events are forced on, so getEventsURL returns root rather than
            // SERVER_EVENTS_URL.
            this.localEventsCB.setSelected(true);
            this.localEventsCB.setEnabled( false );
            localEventsCB.setToolTipText( "Network required for this option" );
        } else {
            das2ServerSourceRB.setEnabled( true );
            das2ServerSourceRB.setToolTipText( null );
            tcaComboBox.setEnabled( true );
            tcaComboBox.setToolTipText( null );
            tcaLabel.setEnabled( true );
            tcaLabel.setToolTipText( null );
            this.localEventsCB.setEnabled( true );
            localEventsCB.setToolTipText( null );
        }
    }
    /**
     * take a map and return the args string, with name=value& pairs joined together.
     * Note values are url-encoded.
     *
     * @param m String-&gt;String map of name-&gt;value
     * @return name1=value1&name2=value2 ...
     */
    private static String toURLArgsString( Map m ) {
        // Pairs come out in the map's iteration order, which a HashMap does not fix. For example,
        // {filterPLS=true, noiseFilter=false} may give "filterPLS=true&noiseFilter=false" or the
        // reverse.
        try {
            // Stays null until the first key, so the first pair gets no leading "&". An empty map
            // leaves it null, and result.toString() then throws NullPointerException, so callers
            // must pass at least one entry.
            StringBuffer result= null;
            for ( Object key : m.keySet() ) {
                Object value= m.get(key);
                if ( result==null ) {
                    // Only values are encoded, and each value must be a String or the cast throws
                    // ClassCastException. Keys are written as-is, so they must not contain "&" or
                    // "=".
                    result= new StringBuffer( "" + key + "=" + URLEncoder.encode((String)value,"US-ASCII") );
                } else {
                    result.append( "&" + key + "=" + URLEncoder.encode( (String)value, "US-ASCII" ) );
                }
            }
            return result.toString();
        } catch ( UnsupportedEncodingException e ) {
            // US-ASCII is a charset every Java platform must support, so this branch only
            // satisfies the checked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the model first and then moves the selector, using index = number - 1 (Voyager 2 is
     * index 1). Resetting tcaComboBox to index 0 drops any earlier TCA choice, which is why
     * readPrefs restores the TCA only afterwards.
     */
    protected void setSpacecraft( Spacecraft spacecraft ) {
        this.tcaModel.setSpacecraft(spacecraft);
        this.voyagerSelector.setSelectedIndex(spacecraft.toInt()-1);
        this.tcaComboBox.setSelectedIndex(0); // no TCA dataset.
    }

    protected void setOverlayFce( boolean f ) {
        this.fceCheckBox.setSelected(f);
    }

    /**
     * Only selects the button; root must still be set through setLocalFileSystemRoot before
     * update().
     */
    protected void setUseLocalFileSystem() {
        this.localSourceRB.setSelected(true);
    }

    /**
     * take a URL query string, break it into name-&gt;value pairs.
     * @param argsString
     * @return map with name-&gt;value pairs
     */
    private static Map toMap( String argsString ) {
        // Inverse of toURLArgsString. For example, "filterPLS=true&noiseFilter=false" gives
        // {filterPLS:"true", noiseFilter:"false"}.
        try {
            String[] args= argsString.split("&");
            HashMap result= new HashMap();
            for ( int i=0; i<args.length; i++ ) {
                // Each piece must contain "=" followed by a value. Both "k" and "k=" split to one
                // element, so ss[1] throws ArrayIndexOutOfBoundsException. Encoded values never
                // contain a raw "=", so strings from toURLArgsString split cleanly.
                String[] ss = args[i].split("=");
                result.put( ss[0], URLDecoder.decode( ss[1], "US-ASCII" ) );
            }
            return result;
        } catch ( UnsupportedEncodingException e ) {
            throw new RuntimeException(e);
        }
    }

    /**
     * return a map of the currently selected values.  All values are String typed.
     * @return String-&gt;String map of name-&gt;value pairs
     */
    private Map getOptionsMap() {
        // These four keys must match those read by setOptionsMap and those in readPrefs' default
        // string. For the local source they also become query arguments of the
        // Vg1pwsDataSetDescriptor URL.
        Map result= new HashMap();
        result.put( "filterPLS", removePlsCB.isSelected() ? "true" : "false" );
        result.put( "filterSpacecraftEvents", removeSCEventsCB.isSelected() ?  "true" : "false" );
        result.put( "noiseFilter", noiseFilterCB.isSelected() ? "true" : "false" );
        result.put( "removeBackground", removeBackgroundCB.isSelected() ? "true" : "false" );
        return result;
    }

    /**
     * take the map of options, and set the values in the GUI.
     * @param m map of String-&gt;String options.
     */
    private void setOptionsMap(Map m) {
        // A missing key, null, or any text other than exactly "true" leaves the box unchecked.
        removePlsCB.setSelected( "true".equals(m.get( "filterPLS" )) );
        removeSCEventsCB.setSelected( "true".equals(m.get( "filterSpacecraftEvents" )) );
        noiseFilterCB.setSelected( "true".equals(m.get( "noiseFilter" )) );
        // Ignores any stored removeBackground value and always unchecks it.
        removeBackgroundCB.setSelected(false);
    }

    /**
     * build the data set descriptor for the selected data source.
     */
    private DataSetDescriptor getDataSetDescriptor( Spacecraft spacecraft,  Map optionsMap ) throws UnsupportedEncodingException, DasException {
        String url;
        // Example: Voyager 1 with root /data/vg gives
        // "class:...Vg1pwsDataSetDescriptor?spacecraft=1&root=%2Fdata%2Fvg&filterPLS=true&..."
        // with the option pairs in map order. The root is encoded so its slashes cannot break the
        // query.
        if ( this.localSourceRB.isSelected() ) {
            url= "class:edu.cyroza.physics.pw.apps.vgpws.Vg1pwsDataSetDescriptor?spacecraft=" +
                    spacecraft.toInt() + "&root=" + URLEncoder.encode( root.toString(),"US-ASCII" ) + "&" + toURLArgsString( optionsMap );

        } else if ( this.das2ServerSourceRB.isSelected() ) {
            // The das2 server path uses only the spacecraft number and ignores optionsMap, so the
            // filter checkboxes do not affect this source.
            url=  "http://pws-data.example/das/das2Server?das2_1/voyager" + spacecraft.toInt() + "/pws/sa-4s-pf.new";
        } else {
            // sourceButtonGroup starts with das2 server selected, so this is reached only if both
            // buttons were somehow cleared.
            throw new RuntimeException( "source not selected" );
        }
        return DataSetDescriptor.create(url);
    }

    protected Spacecraft getSpacecraft() {
        // Inverse of the index mapping in setSpacecraft: index 0 gives spacecraft 1, index 1 gives
        // spacecraft 2.
        return Spacecraft.getByInt( this.voyagerSelector.getSelectedIndex()+1 );
    }

    /**
     * @return the URL of the events file
     */
    private URL getEventsURL() throws MalformedURLException {
        // With the local source, localEventsCB picks root or the server URL. With the das2 source,
        // the server URL is used even if localEventsCB is checked.
        if ( this.localSourceRB.isSelected() ) {
            if ( localEventsCB.isSelected() ) {
                return root.toURL();
            } else {
                return SERVER_EVENTS_URL;
            }
        } else if (this.das2ServerSourceRB.isSelected() ) {
            return SERVER_EVENTS_URL;
        } else {
            throw new RuntimeException( "not selected" );
        }
    }

    /**
     * root must be non-null, because its toString is shown at once and later stored by writePrefs.
     */
    protected void setLocalFileSystemRoot( File root ) {
        this.root=  root;
        localRootLabel.setText( root.toString() );
    }

    /**
     * apply the selected options to the application, and save them to the
     * preferences unless running local-only.
     */
    protected void update() {
        // The events descriptor is built first so it can be attached to a local data descriptor
        // before either one reaches the application.
        try {
            Spacecraft spacecraft= getSpacecraft();
            Map optionsMap= getOptionsMap();

            Vg1pwsEventsDataSetDescriptor eventsDataSetDescriptor = new Vg1pwsEventsDataSetDescriptor( getEventsURL(), spacecraft );
            DataSetDescriptor dataSetDescriptor = getDataSetDescriptor( spacecraft, optionsMap );

            // Only the local class: descriptor gets the events descriptor and sets the data units.
            // For a das2 server descriptor the application keeps its current units.
            if ( dataSetDescriptor instanceof Vg1pwsDataSetDescriptor ) {
                Vg1pwsDataSetDescriptor vg1pwsDataSetDescriptor= (Vg1pwsDataSetDescriptor)dataSetDescriptor;
                vg1pwsDataSetDescriptor.setEventsDataSetDescriptor( eventsDataSetDescriptor );
                vg1pws.setDataUnits( vg1pwsDataSetDescriptor.unit );
            } 
            
            vg1pws.setDataSetDescriptor(dataSetDescriptor);
            vg1pws.setEventsDataSetDescriptor(eventsDataSetDescriptor);
            // Re-applies the fce flag even though fceCheckBoxActionPerformed already applies it on
            // each click, so the display matches the panel after every update.
            vg1pws.setFceRendererActive( this.fceCheckBox.isSelected() );
            
            setTCA();
            
            // Preferences are written only after the application accepted everything above. If an
            // earlier step throws, the stored settings stay unchanged.
            if ( ! vg1pws.localOnly ) writePrefs();

        } catch ( Exception e ) {
            throw new RuntimeException(e);
        }

    }

    private void setTCA() {
        String tcaDataSetId= tcaModel.getTCADataSetId();
        // Acts only while vg1pws.isUpdating() is true; otherwise the time axis is left exactly as
        // it was.
        if ( vg1pws.isUpdating() ) {
            if ( tcaDataSetId.equals("") ) {
                vg1pws.getTimeAxis().setDrawTca(false);
            } else {
                vg1pws.getTimeAxis().setDataPath(tcaDataSetId);
                vg1pws.getTimeAxis().setDrawTca(true);
            }
        }
    }

    private void pickRoot() {
        JFileChooser fc= new JFileChooser();
        // If root is still null, JFileChooser opens in its default directory.
        fc.setCurrentDirectory(root);
        fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        int option= fc.showOpenDialog(this);
        // Cancelling or closing the dialog leaves root and the label unchanged.
        if ( option== JFileChooser.APPROVE_OPTION ) {
            this.root = fc.getSelectedFile();
            String label;
            if ( root==null )
                label = "<html><i>directory not correctly specified</i></html>";
            else
                label = root.toString();
            this.localRootLabel.setText( label );
        }
    }
    /**
     * These key names are what the Preferences node stores, so renaming one makes previously saved
     * values unreadable and the defaults in readPrefs take over.
     */
    static String CURRENT_DIRECTORY_KEY= "currentDirectory";
    static String CURRENT_SPACECRAFT_KEY= "spacecraft";
    static String CURRENT_DATASOURCE_KEY= "dataSource";
    static String CURRENT_OPTIONS_KEY= "options";
    static String CURRENT_TCA_KEY= "tca";
    static String LOCAL_EVENTS_KEY= "localEvents";

    private void writePrefs( ) throws BackingStoreException {
        // Booleans are stored as the strings "true" and "false", which readPrefs compares against
        // "true".
        prefs.put(LOCAL_EVENTS_KEY,  this.localEventsCB.isSelected() ? "true" : "false" );
        prefs.put(CURRENT_DIRECTORY_KEY, this.root.toString() );
        prefs.put(CURRENT_DATASOURCE_KEY, this.localSourceRB.isSelected() ? "Local" : "Das2Server" );
        prefs.put(CURRENT_OPTIONS_KEY, toURLArgsString(getOptionsMap()) );
        // Stored as toString so readPrefs can map it back through Spacecraft.getByName.
        prefs.put(CURRENT_SPACECRAFT_KEY, getSpacecraft().toString() );
        // The TCA combo's selected item must be a String, or this cast throws ClassCastException
        // inside update().
        prefs.put(CURRENT_TCA_KEY, (String)this.tcaModel.getSelectedItem() );
        // flush pushes the entries to the backing store and can throw BackingStoreException, which
        // update wraps.
        prefs.flush();
    }

    /**
     * pull the prefs options out and stuff them into the corresponding
     * components.
     */
    private void readPrefs() {
        // Any stored value other than "Das2Server", such as "Local", selects the local source. A
        // missing key keeps the das2 server.
        if ( prefs.get( CURRENT_DATASOURCE_KEY, "Das2Server" ).equals("Das2Server") ) {
            this.das2ServerSourceRB.setSelected(true);
        } else {
            this.localSourceRB.setSelected(true);
        }
        this.root= new File( prefs.get(CURRENT_DIRECTORY_KEY, "") );
        // setSpacecraft resets the TCA combo to index 0, so it must run before the TCA is restored
        // at the end of this method.
        setSpacecraft( Spacecraft.getByName( prefs.get(CURRENT_SPACECRAFT_KEY, Spacecraft.voyager1.toString() ) ) );
        this.localEventsCB.setSelected( prefs.get( LOCAL_EVENTS_KEY, "false" ).equals("true") );
        // The default string matches the initComponents checkbox defaults: PLS and
        // spacecraft-event filters on, noise filter and background removal off.
        setOptionsMap( toMap( prefs.get( CURRENT_OPTIONS_KEY, "filterPLS=true&filterSpacecraftEvents=true&noiseFilter=false&removeBackground=false" ) ) );
        tcaModel.setSelectedItem( prefs.get( CURRENT_TCA_KEY, "" ) );
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        sourceButtonGroup = new javax.swing.ButtonGroup();
        voyagerSelector = new javax.swing.JComboBox();
        localSourceRB = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        chooseLocalFSButton = new javax.swing.JButton();
        das2ServerSourceRB = new javax.swing.JRadioButton();
        localEventsCB = new javax.swing.JCheckBox();
        removePlsCB = new javax.swing.JCheckBox();
        removeSCEventsCB = new javax.swing.JCheckBox();
        noiseFilterCB = new javax.swing.JCheckBox();
        removeBackgroundCB = new javax.swing.JCheckBox();
        localRootLabel = new javax.swing.JLabel();
        tcaComboBox = new javax.swing.JComboBox();
        tcaLabel = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        fceCheckBox = new javax.swing.JCheckBox();
        networkOptionsLabel = new javax.swing.JLabel();
        enableNetworkOptionsCB = new javax.swing.JCheckBox();

        // The group keeps at most one source selected; getDataSetDescriptor and getEventsURL
        // depend on that.
        sourceButtonGroup.add(das2ServerSourceRB);
        sourceButtonGroup.add(localSourceRB);

        voyagerSelector.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Voyager 1", "Voyager 2" }));
        // Changing the spacecraft only retargets the TCA model and resets its selection; the new
        // data is not loaded until update() runs.
        voyagerSelector.setAction(new AbstractAction() {
            public void actionPerformed( ActionEvent e ) {
                Spacecraft sc = Spacecraft.getByInt(voyagerSelector.getSelectedIndex()+1);
                setSpacecraft(sc);
            }
        });

        localSourceRB.setText("Local");
        localSourceRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        localSourceRB.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel1.setText("Data Source Selector:");

        chooseLocalFSButton.setAction(new AbstractAction("Choose Root...") { public void actionPerformed(ActionEvent e ){ pickRoot(); }});
        chooseLocalFSButton.setText("Choose Root...");

        // Das2 server is the initial source; readPrefs or setNetworkOptionsEnabled(false) may
        // change this later.
        das2ServerSourceRB.setSelected(true);
        das2ServerSourceRB.setText("Das2 Server");
        das2ServerSourceRB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        das2ServerSourceRB.setMargin(new java.awt.Insets(0, 0, 0, 0));

        localEventsCB.setText("use local events file");
        localEventsCB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        localEventsCB.setMargin(new java.awt.Insets(0, 0, 0, 0));

        // Checked by default, matching filterPLS=true in the readPrefs default options string.
        removePlsCB.setSelected(true);
        removePlsCB.setText("remove PLS interference");
        removePlsCB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        removePlsCB.setMargin(new java.awt.Insets(0, 0, 0, 0));

        removeSCEventsCB.setSelected(true);
        removeSCEventsCB.setText("remove S/C events interference");
        removeSCEventsCB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        removeSCEventsCB.setMargin(new java.awt.Insets(0, 0, 0, 0));

        noiseFilterCB.setText("include noise filter");
        noiseFilterCB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        noiseFilterCB.setMargin(new java.awt.Insets(0, 0, 0, 0));

        removeBackgroundCB.setText("remove background");
        removeBackgroundCB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        removeBackgroundCB.setMargin(new java.awt.Insets(0, 0, 0, 0));

        // Placeholder until readPrefs leaves it or setLocalFileSystemRoot or pickRoot replaces it.
        localRootLabel.setText("[moment...]");

        // tcaModel must already be non-null here, which is why the constructor creates it before
        // calling initComponents.
        tcaComboBox.setModel(this.tcaModel);
        tcaComboBox.setSelectedIndex(0);

        tcaLabel.setText("Time Axis Annotations:");

        jButton1.setText("Update");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        fceCheckBox.setText("Overlay fce");
        fceCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        fceCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Takes effect at once, without waiting for Update.
        fceCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fceCheckBoxActionPerformed(evt);
            }
        });

        networkOptionsLabel.setText("<html>Network options are initially disabled in this application.  If you have network access, and would like to have time axis annotations, enabling network options will allow for this. </html>");
        networkOptionsLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);

        enableNetworkOptionsCB.setText("Enable Network options");
        enableNetworkOptionsCB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        enableNetworkOptionsCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        enableNetworkOptionsCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableNetworkOptionsCBActionPerformed(evt);
            }
        });

        // Layout only: the org.jdesktop.layout GroupLayout places the widgets and sets sizes such
        // as the 134-pixel TCA combo and 90-pixel selector, with no effect on behavior.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, tcaComboBox, 0, 134, Short.MAX_VALUE)
                                .add(voyagerSelector, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, tcaLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE))
                            .add(layout.createSequentialGroup()
                                .add(fceCheckBox)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(27, 27, 27)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(das2ServerSourceRB)
                                    .add(jLabel1)))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(27, 27, 27)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                                        .add(localSourceRB)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(chooseLocalFSButton))
                                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                                        .add(17, 17, 17)
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(removePlsCB)
                                            .add(localEventsCB)
                                            .add(removeSCEventsCB, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                            .add(noiseFilterCB)
                                            .add(removeBackgroundCB)
                                            .add(localRootLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 175, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))))))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(enableNetworkOptionsCB))
                            .add(networkOptionsLabel, 0, 0, Short.MAX_VALUE))
                        .add(17, 17, 17)
                        .add(jButton1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                .add(22, 22, 22))
        );
        // Vertical ordering mirrors the horizontal groups: the source controls and selectors on
        // top, then the filter checkboxes, then the network note with the network checkbox and
        // Update button side by side.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(das2ServerSourceRB)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                    .add(localSourceRB)
                                    .add(chooseLocalFSButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(localRootLabel)
                                .add(13, 13, 13)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                    .add(localEventsCB)
                                    .add(fceCheckBox)))
                            .add(layout.createSequentialGroup()
                                .add(voyagerSelector, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(27, 27, 27)
                                .add(tcaComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(layout.createSequentialGroup()
                        .add(40, 40, 40)
                        .add(tcaLabel)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(removePlsCB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(removeSCEventsCB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(noiseFilterCB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(removeBackgroundCB)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(networkOptionsLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(enableNetworkOptionsCB)
                    .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * Any exception from update() reaches the Swing event thread unchecked.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        update();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Turning network options off calls update() straight away, so the application switches to
     * local sources. Turning them on only unlocks the controls, and the user must press Update.
     */
    private void enableNetworkOptionsCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enableNetworkOptionsCBActionPerformed
        setNetworkOptionsEnabled( enableNetworkOptionsCB.isSelected() );
        if ( !enableNetworkOptionsCB.isSelected() ) {
            update();
        }
    }//GEN-LAST:event_enableNetworkOptionsCBActionPerformed

    /**
     * Applies the overlay at once; update() later re-applies the same flag.
     */
    private void fceCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fceCheckBoxActionPerformed
        vg1pws.setFceRendererActive( this.fceCheckBox.isSelected() );
    }//GEN-LAST:event_fceCheckBoxActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton chooseLocalFSButton;
    /**
     * Shares sourceButtonGroup with localSourceRB; setNetworkOptionsEnabled disables it when there
     * is no network.
     */
    private javax.swing.JRadioButton das2ServerSourceRB;
    private javax.swing.JCheckBox enableNetworkOptionsCB;
    private javax.swing.JCheckBox fceCheckBox;
    /**
     * The Update button, whose click runs update() through jButton1ActionPerformed.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JCheckBox localEventsCB;
    private javax.swing.JLabel localRootLabel;
    private javax.swing.JRadioButton localSourceRB;
    private javax.swing.JLabel networkOptionsLabel;
    private javax.swing.JCheckBox noiseFilterCB;
    private javax.swing.JCheckBox removeBackgroundCB;
    private javax.swing.JCheckBox removePlsCB;
    private javax.swing.JCheckBox removeSCEventsCB;
    private javax.swing.ButtonGroup sourceButtonGroup;
    private javax.swing.JComboBox tcaComboBox;
    private javax.swing.JLabel tcaLabel;
    /**
     * Its selected index plus one is the spacecraft number used by getSpacecraft and the
     * voyagerSelector action.
     */
    private javax.swing.JComboBox voyagerSelector;
    // End of variables declaration//GEN-END:variables
}
