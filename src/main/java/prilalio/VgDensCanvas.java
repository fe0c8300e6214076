/*
 * Builds a density-versus-time canvas: one DasPlot joins a time axis and a density axis and draws
 * data with a blue dot renderer. Initial density limits, log scaling and grid flags come from a
 * Preferences node, and propertyChange writes later changes to the axes and plot back under the
 * same keys. The plot title follows time-axis changes. Density and closest-approach sources are
 * attached later through setDSDs, which also sets the spacecraft number used for titles and
 * preference keys.
 */
package prilalio;

import org.das2.dataset.DataSetDescriptor;
import org.das2.datum.Datum;
import org.das2.datum.Units;
import org.das2.event.DasMouseInputAdapter;
import org.das2.event.MouseModule;
import org.das2.event.TimeRangeSelectionEvent;
import org.das2.event.TimeRangeSelectionListener;
import org.das2.graph.DasAxis;
import org.das2.graph.DasCanvas;
import org.das2.graph.DasColumn;
import org.das2.graph.DasPlot;
import org.das2.graph.DasRow;
import org.das2.graph.Psym;
import org.das2.graph.PsymConnector;
import org.das2.graph.SymbolLineRenderer;
import org.das2.util.DasMath;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** Plots an electron number density vs. time canvas.
 */
public class VgDensCanvas extends DasCanvas 
    implements  PropertyChangeListener, TimeRangeSelectionListener {

  protected DasAxis           m_timeAxis;
  protected DasAxis           m_densAxis;
  protected DasPlot           m_plot;
  protected SymbolLineRenderer   m_renderer;
  protected Preferences       m_prefs;
  /**
   * Zero means no spacecraft is chosen yet: the title then asks for a volume, and density keys
   * fall back to the "_v1" suffix.
   */
  protected int               m_nVgr = 0;

  public Action Y_PROPERTIES_ACTION;
  public Action X_PROPERTIES_ACTION;
  
  public Action SAVE_DATA_ACTION;

  /**
   * Maps checkbox selection straight onto the plot's major grid; saving the flag happens in
   * propertyChange when the plot reports "drawGrid".
   */
  public ItemListener m_listenerMajorGrid = new ItemListener() {

    public void itemStateChanged(ItemEvent e) {
        if( e.getStateChange() == ItemEvent.SELECTED ) {

          m_plot.setDrawGrid(true);
        } else {
          m_plot.setDrawGrid(false);
        }
    }
  };

  /**
   * Same as the major-grid listener, but for the minor grid and the "drawMinorGrid" key.
   */
  public ItemListener m_listenerMinorGrid = new ItemListener() {

    public void itemStateChanged(ItemEvent e) {
        if( e.getStateChange() == ItemEvent.SELECTED ) {

          m_plot.setDrawMinorGrid(true);
        } else {
          m_plot.setDrawMinorGrid(false);
        }
    }
  };

  public VgDensCanvas(int nWidth, int nHeight, Preferences prefs, 
      Datum timeMin, Datum timeMax, int nVgr ) {
      super(nWidth, nHeight);

      m_nVgr = nVgr;
      
      // The check must come after super(), which has to be first; the density and grid defaults
      // below read from prefs.
      if( prefs == null ) {
        throw new IllegalArgumentException( "prefs reference can't be null." );
      }
      
      m_prefs = prefs;

      // Both ends are put in us2000 so the axis range is built from datums in the same units,
      // whatever units the caller passed.
      timeMin = timeMin.convertTo(Units.us2000);
      timeMax = timeMax.convertTo(Units.us2000);
      
      m_timeAxis = new DasAxis( timeMin, timeMax, DasAxis.HORIZONTAL );
      m_timeAxis.setLabel("Time");
      
      X_PROPERTIES_ACTION = new AbstractAction(  "X Axis..." ) {
        public void actionPerformed( ActionEvent e ) {
            
            m_timeAxis.showProperties();
              
        }
      };    
      
      
      m_timeAxis.addPropertyChangeListener(this);
      
      // Keys carry the spacecraft suffix: for nVgr 2 they are densMin_v2 and densMax_v2,
      // defaulting to 0.0002 and 2.0 when absent.
      Datum densMin = Datum.create( 
          m_prefs.getDouble("densMin_v" + nVgr, 0.0002), Units.dimensionless );
      Datum densMax = Datum.create( 
          m_prefs.getDouble("densMax_v" + nVgr, 2.0), Units.dimensionless );
      
      // densLog has no suffix, so one log setting is shared by both spacecraft; it defaults to
      // true.
      m_densAxis = new DasAxis( densMin, densMax, DasAxis.VERTICAL, m_prefs.getBoolean("densLog", true) );
      m_densAxis.setLabel( "Electron Number Density (cm!e-3!n)" );
      
      Y_PROPERTIES_ACTION = new AbstractAction(  "Y Axis..." ) {
        public void actionPerformed( ActionEvent e ) {
            
            m_densAxis.showProperties();
              
        }
      };    
      
      m_densAxis.addPropertyChangeListener(this);

      m_plot = new DasPlot( m_timeAxis, m_densAxis );
      m_plot.setTitle( "No Data" );
      
      m_renderer = new SymbolLineRenderer();
      m_renderer.setPsymConnector( PsymConnector.NONE );
      m_renderer.setPsym( Psym.DOTS );
      m_renderer.setSymSize( 0.2 );
      m_renderer.setColor(Color.blue);
      
      // Reuses the plot's own dump action, so the menu saves whatever the plot currently holds.
      SAVE_DATA_ACTION = m_plot.DUMP_TO_FILE_ACTION;
      
      m_plot.addRenderer( m_renderer );
      
      m_plot.setDrawGrid( m_prefs.getBoolean("drawGrid", false ) );
      m_plot.setDrawMinorGrid( m_prefs.getBoolean("drawMinorGrid", false ) );
      
      // Listening to the plot lets grid toggles made anywhere, including the ItemListeners above,
      // reach the preferences.
      m_plot.addPropertyChangeListener(this);
      
      add( m_plot,
           new DasRow(this, (DasRow)null, 0.f, 1.f, 4.f, -10.f,  0, 0),
           new DasColumn(this, (DasColumn)null, 0.f, 1.f, 7.f, -4.f, 0, 0) );
  }

  boolean isDrawGrid() {
    
    return m_plot.isDrawGrid();
  }

  boolean isDrawMinorGrid() {
    
    return m_plot.isDrawMinorGrid();
  }
  
  /**
   * A null dsdOA leaves the time axis's closest-approach source and drawing as they were.
   */
  void setDSDs( int nVgr, DataSetDescriptor dsdDens, DataSetDescriptor dsdOA ) {
    
    m_nVgr = nVgr;
    
    m_renderer.setDataSetDescriptor( dsdDens );
    
    if( dsdOA != null ) {
      m_timeAxis.setDataSetDescriptor( dsdOA );
      m_timeAxis.setDrawTca(true);
    }
  }
  
  /**
   * Same as the descriptor form, but the closest-approach source is given as a data path string.
   */
  void setDSDs( int nVgr, DataSetDescriptor dsdDens, String sTCAsrc ) {
    
      m_nVgr = nVgr;
      
      m_renderer.setDataSetDescriptor( dsdDens );
      
      if( sTCAsrc != null ) {
        m_timeAxis.setDataPath( sTCAsrc );
        m_timeAxis.setDrawTca(true);
      }
    }
  

  /** Keeps the plot title in sync and saves density axis and grid settings
   * to the preferences.
   */
  public void propertyChange(PropertyChangeEvent evt) {
      
      if( evt.getSource() == m_timeAxis ) {

          if( m_nVgr == 0 ) {
              m_plot.setTitle( "Voyager: Open PDS Volume VGPW_0201");

          } else {
              m_plot.setTitle( "Voyager " + m_nVgr + " " + m_timeAxis.getDatumRange());
          }
          
      } else if( evt.getSource() == m_densAxis ) {
          
          // Maps 0 or 1 to 1 and 2 to 2, so limits changed before a spacecraft is chosen are saved
          // under the "_v1" keys.
          int nVgr = ( m_nVgr != 2 ? 1 : m_nVgr );
          
          if( evt.getPropertyName().equals( "dataMinimum" ) ) {
                
              // On a log axis the event value is treated as an exponent: -4 is stored as 1e-4, the
              // same linear form the constructor reads back.
              double value = (Double)evt.getNewValue();
              
              if( m_densAxis.isLog() ) {
                  value = DasMath.exp10( value );
              }
              m_prefs.putDouble( "densMin_v" + nVgr, value);
          }
          
          if( evt.getPropertyName().equals( "dataMaximum" ) ) {
              
              double value = (Double)evt.getNewValue();
              
              if( m_densAxis.isLog() ) {
                  value = DasMath.exp10( value );
              }
              m_prefs.putDouble( "densMax_v" + nVgr, value);
          }
          
          if( evt.getPropertyName().equals( "log" ) ) {
              
              boolean value = ((Boolean)evt.getNewValue()).booleanValue();
              
              m_prefs.putBoolean( "densLog", value );
          }
      } else if( evt.getSource() == m_plot ) {

          if( evt.getPropertyName().equals( "drawGrid" ) ) {
              
              // The new value is unboxed from Boolean; a non-Boolean value would throw
              // ClassCastException here.
              m_prefs.putBoolean( "drawGrid", (Boolean)evt.getNewValue() );
             }
          
        if( evt.getPropertyName().equals( "drawMinorGrid" ) ) {
              
              m_prefs.putBoolean( "drawMinorGrid", (Boolean)evt.getNewValue() );
             }          
          
      }
  }

  /**
   * Builds one action per mouse module currently installed on the plot, named with the module's
   * label.
   */
  List<Action> getToolActions() {
      final ArrayList<Action> actions = new ArrayList<Action>();

      final DasMouseInputAdapter adapter = m_plot.getMouseAdapter();
      final MouseModule[] modules = adapter.getMouseModules();
      for (MouseModule m:modules) {
          actions.add(new AbstractAction(m.getLabel()) {
              public void actionPerformed(ActionEvent e) {
                  // AbstractAction(String) stores the label under "Name", so the action selects
                  // its module again by that label.
                  m_plot.getMouseAdapter().setPrimaryModuleByLabel( 
                		  (String) getValue( "Name" ));
              }
          });
      }

      return actions;
  }
  
  void savePrefs( ) {
	  
	 }
 
  /**
   * Forward to embedded DasAxis.
   */
  public void timeRangeSelected(TimeRangeSelectionEvent e) {
      // Lets this canvas act as a selection listener on behalf of its time axis.
      m_timeAxis.timeRangeSelected(e);
  }

  /**
   * Listeners attach to the time axis, so they hear the axis's own range selections.
   */
  public void addTimeRangeSelectionListener(TimeRangeSelectionListener listener) {
      m_timeAxis.addTimeRangeSelectionListener(listener);
  }
}
