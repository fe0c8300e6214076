package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.das2.dataset.DataSetDescriptor;
import org.das2.graph.SymbolLineRenderer;
import org.das2.util.DasExceptionHandler;

import edu.cyroza.physics.pw.pds.PdsVolume;

/**
 * The "Digitized data overlays" of the options panel. Add draws the density product of the chosen
 * source (p, L, R, u, Index, PDS_LOCAL, PDS) and plane (fpe, f(L=0), f(R=0), fuh, fce) over the
 * spectrogram, in the app's next colour and with an entry in the legend; Remove takes the
 * selected overlays away. The overlays are kept in the app's overlayRenderers (label to renderer)
 * and overlayLabels (renderer to label). When the panel switches spacecraft, every overlay reads
 * the other Voyager's data. The PDS sources read the density tables of a PDS volume: PDS_LOCAL
 * asks for the volume folder, PDS for the volume's URL, once each.
 */
public class DigitizerOverlaysSelector {

    VoyagerHighRate app;
    HROptionsPanel panel;
    JPanel selectorPanel;
    JComboBox sourceSelect;
    JComboBox planeSelect;
    DefaultListModel overlayList= new DefaultListModel();
    JList list= new JList(overlayList);

    /**
     * The source and plane of each overlay, by label.
     */
    HashMap overlayTypes= new HashMap();

    /**
     * The PDS volume of each PDS source, once given.
     */
    HashMap volumes= new HashMap();

    public DigitizerOverlaysSelector( VoyagerHighRate app, HROptionsPanel panel ) {
        this.app= app;
        this.panel= panel;
        DensityFileDataSetDescriptor.SourceType[] sources= new DensityFileDataSetDescriptor.SourceType[] {
            DensityFileDataSetDescriptor.P_SOURCE_TYPE,
            DensityFileDataSetDescriptor.L_SOURCE_TYPE,
            DensityFileDataSetDescriptor.R_SOURCE_TYPE,
            DensityFileDataSetDescriptor.U_SOURCE_TYPE,
            DensityFileDataSetDescriptor.INDEX_SOURCE_TYPE,
            DensityFileDataSetDescriptor.PDS_SOURCE_TYPE,
            DensityFileDataSetDescriptor.PDS_HTTP_SOURCE_TYPE };
        DensityFileDataSetDescriptor.PlaneType[] planes= new DensityFileDataSetDescriptor.PlaneType[] {
            DensityFileDataSetDescriptor.FPE_PLANE_TYPE,
            DensityFileDataSetDescriptor.FL_PLANE_TYPE,
            DensityFileDataSetDescriptor.FR_PLANE_TYPE,
            DensityFileDataSetDescriptor.FUH_PLANE_TYPE,
            DensityFileDataSetDescriptor.FCE_PLANE_TYPE };
        sourceSelect= new JComboBox(sources);
        planeSelect= new JComboBox(planes);

        // The two combos fill the top row and the Add and Remove buttons fill the second.
        JPanel choices= new JPanel( new GridLayout(2,2) );
        choices.add( sourceSelect );
        choices.add( planeSelect );
        choices.add( new JButton( new AbstractAction("Add") {
            public void actionPerformed(ActionEvent e) {
                addOverlay( (DensityFileDataSetDescriptor.SourceType)sourceSelect.getSelectedItem(),
                        (DensityFileDataSetDescriptor.PlaneType)planeSelect.getSelectedItem() );
            }
        } ) );
        choices.add( new JButton( new AbstractAction("Remove") {
            public void actionPerformed(ActionEvent e) {
                // The selection is copied first, because each removal changes the list model and
                // its selection.
                Object[] labels= list.getSelectedValuesList().toArray();
                for ( int i=0; i<labels.length; i++ ) removeOverlay( (String)labels[i] );
            }
        } ) );
        selectorPanel= new JPanel( new BorderLayout() );
        selectorPanel.add( choices, BorderLayout.NORTH );
        selectorPanel.add( new JScrollPane(list), BorderLayout.CENTER );

        panel.addPropertyChangeListener( HROptionsPanel.PROP_VOYAGER1, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                updateSpacecraft();
            }
        } );
    }

    public JPanel getPanel() {
        return selectorPanel;
    }

    /**
     * The density product for the spacecraft chosen in the panel, or null when the user gives no
     * PDS volume.
     */
    DataSetDescriptor createDataSetDescriptor( DensityFileDataSetDescriptor.SourceType source, DensityFileDataSetDescriptor.PlaneType plane ) throws Exception {
        String voyagerNum= panel.isVoyager1() ? "1" : "2";
        if ( source==DensityFileDataSetDescriptor.PDS_SOURCE_TYPE || source==DensityFileDataSetDescriptor.PDS_HTTP_SOURCE_TYPE ) {
            PdsVolume vol= getVolume(source);
            // VgDensDataDSD takes the spacecraft as an int, 1 or 2.
            return vol==null ? null : new VgDensDataDSD( vol, Integer.parseInt(voyagerNum), plane );
        } else {
            return new DensityFileDataSetDescriptor( voyagerNum, source, plane );
        }
    }

    /**
     * Asks for the volume the first time a PDS source is used; the answer is kept in the
     * preferences as the next default.
     */
    private PdsVolume getVolume( DensityFileDataSetDescriptor.SourceType source ) throws Exception {
        PdsVolume vol= (PdsVolume)volumes.get(source);
        if ( vol!=null ) return vol;
        Preferences prefs= Preferences.userNodeForPackage(DigitizerOverlaysSelector.class);
        // The key uses the source's toString, giving "pdsRootPDS_LOCAL" or "pdsRootPDS".
        String key= "pdsRoot"+source;
        String root;
        if ( source==DensityFileDataSetDescriptor.PDS_SOURCE_TYPE ) {
            JFileChooser chooser= new JFileChooser( prefs.get(key,null) );
            chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
            // On cancel nothing is cached, so the next Add asks again.
            if ( chooser.showDialog( selectorPanel, "Open Volume" )!=JFileChooser.APPROVE_OPTION ) return null;
            root= "file://" + chooser.getSelectedFile().getCanonicalPath() + "/";
        } else {
            root= JOptionPane.showInputDialog( selectorPanel, "PDS volume URL", prefs.get(key,"http://") );
            if ( root==null ) return null;
            // The URL always ends in a slash, as the local root does.
            if ( !root.endsWith("/") ) root+= "/";
        }
        vol= new PdsVolume(root);
        prefs.put( key, source==DensityFileDataSetDescriptor.PDS_SOURCE_TYPE ? root.substring(7) : root );
        volumes.put( source, vol );
        return vol;
    }

    void addOverlay( DensityFileDataSetDescriptor.SourceType source, DensityFileDataSetDescriptor.PlaneType plane ) {
        // The label is "source plane", for example "P fuh". Adding the same pair twice does
        // nothing.
        String label= source+" "+plane;
        if ( app.overlayRenderers.containsKey(label) ) return;
        try {
            DataSetDescriptor dsd= createDataSetDescriptor( source, plane );
            // Null means the user gave no PDS volume, and no overlay is added.
            if ( dsd==null ) return;
            SymbolLineRenderer r= new SymbolLineRenderer(dsd);
            r.setColor( app.getNextNonColorbarColor() );
            app.overlayRenderers.put( label, r );
            app.overlayLabels.put( r, label );
            // All four maps are keyed by this label, or by its renderer. removeOverlay must clear
            // the same entries.
            overlayTypes.put( label, new Object[] { source, plane } );
            overlayList.addElement( label );
            app.plot.addRenderer(r);
            app.legend.add( r, label );
        } catch ( Exception ex ) {
            DasExceptionHandler.handle(ex);
        }
    }

    void removeOverlay( String label ) {
        // The renderer is looked up first, because the label map, plot and legend are all cleared
        // by renderer.
        SymbolLineRenderer r= (SymbolLineRenderer)app.overlayRenderers.remove(label);
        app.overlayLabels.remove(r);
        overlayTypes.remove(label);
        overlayList.removeElement(label);
        app.plot.removeRenderer(r);
        app.legend.remove(r);
    }

    /**
     * Points every overlay at the data of the spacecraft now chosen.
     */
    void updateSpacecraft() {
        // A PDS overlay exists only after its volume was cached, so switching spacecraft never
        // opens a dialog.
        for ( Iterator i= overlayTypes.keySet().iterator(); i.hasNext(); ) {
            String label= (String)i.next();
            Object[] types= (Object[])overlayTypes.get(label);
            try {
                DataSetDescriptor dsd= createDataSetDescriptor( (DensityFileDataSetDescriptor.SourceType)types[0], (DensityFileDataSetDescriptor.PlaneType)types[1] );
                if ( dsd!=null ) ((SymbolLineRenderer)app.overlayRenderers.get(label)).setDataSetDescriptor(dsd);
            } catch ( Exception ex ) {
                // A failure is reported for that overlay alone, and the rest are still updated.
                DasExceptionHandler.handle(ex);
            }
        }
    }

}
