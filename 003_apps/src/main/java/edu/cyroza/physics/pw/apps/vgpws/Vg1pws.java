package edu.cyroza.physics.pw.apps.vgpws;

import edu.cyroza.physics.pw.das.DasApplication;
import edu.cyroza.physics.pw.das.DasException;
import edu.cyroza.physics.pw.das.components.BatchMaster;
import edu.cyroza.physics.pw.das.components.DasTimeRangeSelector;
import edu.cyroza.physics.pw.das.components.TearoffTabbedPane;
import edu.cyroza.physics.pw.das.components.VerticalSpectrogramSlicer;
import edu.cyroza.physics.pw.das.dataset.DataSetDescriptor;
import edu.cyroza.physics.pw.das.datum.Datum;
import edu.cyroza.physics.pw.das.datum.DatumRange;
import edu.cyroza.physics.pw.das.datum.DatumVector;
import edu.cyroza.physics.pw.das.datum.TimeUtil;
import edu.cyroza.physics.pw.das.datum.Units;
import edu.cyroza.physics.pw.das.datum.format.LatinPrefixDatumFormatter;
import edu.cyroza.physics.pw.das.event.VerticalSlicerMouseModule;
import edu.cyroza.physics.pw.das.graph.DasAxis;
import edu.cyroza.physics.pw.das.graph.DasCanvas;
import edu.cyroza.physics.pw.das.graph.DasColorBar;
import edu.cyroza.physics.pw.das.graph.DasColumn;
import edu.cyroza.physics.pw.das.graph.DasEventsIndicator;
import edu.cyroza.physics.pw.das.graph.DasLabelAxis;
import edu.cyroza.physics.pw.das.graph.DasPlot;
import edu.cyroza.physics.pw.das.graph.DasRow;
import edu.cyroza.physics.pw.das.graph.DataRange;
import edu.cyroza.physics.pw.das.graph.Renderer;
import edu.cyroza.physics.pw.das.graph.SpectrogramRenderer;
import edu.cyroza.physics.pw.das.graph.StackedHistogramRenderer;
import edu.cyroza.physics.pw.das.graph.SymbolLineRenderer;
import edu.cyroza.physics.pw.das.graph.TimeRangeLabel;
import edu.cyroza.physics.pw.das.util.ArgumentList;
import edu.cyroza.physics.pw.das.util.DasDie;
import edu.cyroza.physics.pw.das.util.DasExceptionHandler;
import edu.cyroza.physics.pw.das.util.DasMath;
import edu.cyroza.physics.pw.das.util.DasProgressMonitor;
import edu.cyroza.physics.pw.das.util.Splash;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class Vg1pws {
    private DasCanvas canvas;
    protected VgpwsOptionsPanel optionsPanel;
    private String tcaDataSetId = null;

    private boolean updating = false;
    private boolean spectrogram = false;
    private DasTimeRangeSelector ts = null;
    private DasPlot plot = null;
    private DasAxis ta = null;
    private DasAxis freqAxis = null;
    protected Renderer renderer = null;
    private DasEventsIndicator eventsIndicator;
    private TCAComboBoxModel comboBoxModel;
    JComboBox tcaSourceSelector;
    private TimeRangeLabel timeRangeLabel = null;
    protected static Preferences prefs;
    private boolean isInteractive;
    private boolean isApplet;
    boolean localOnly;
    
    private JFrame frame;
    protected JPanel applicationPanel;
    
    private SymbolLineRenderer fceRenderer;
    
    /**
     * The prefs argument is stored in the static field, so the last constructed instance decides
     * which node main flushes.
     */
    public Vg1pws(boolean localOnly, boolean isApplet, boolean isInteractive, Preferences prefs) {
        this.localOnly = localOnly;
        this.isApplet = isApplet;
        this.isInteractive = isInteractive;
        this.prefs= prefs;
        
        frame= null;
        
        optionsPanel= new VgpwsOptionsPanel(this);
        
        // In local-only mode the options panel points at ../.. and is forced onto the local file
        // system before any GUI exists.
        if ( localOnly ) {
            optionsPanel.setLocalFileSystemRoot(new File("../.."));
            optionsPanel.setUseLocalFileSystem();
        }
    }
    
    
    /**
     * sets the plot title from the currently selected spacecraft.
     */
    private void setAnnotations() {
        if (plot != null) {
            String titleString= "" + 
                optionsPanel.getSpacecraft() +" PWS";
            plot.setTitle(titleString);
        }
    }
    
    public void setTimeRange(Datum startTime, Datum endTime) {
        ta.setDataRange(startTime, endTime);
    }
    
    protected void setFrame(JFrame frame) {
        this.frame= frame;
    }
    
    /*
     * @return an ActionListener that will change the TCA data set ID
     * from the combobox model when the selection is changed by the user.  
     */
    private ActionListener getTcaActionListener() {
        // The TCA selection is always remembered, but the time axis is only changed once an update
        // has started. Before the first update, a selection is stored and applied by later calls.
        ActionListener tcaListener= new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String dataSetId= comboBoxModel.getTCADataSetId();
                Vg1pws.this.tcaDataSetId= dataSetId;
                if ( Vg1pws.this.updating == true ) {
                    // An empty id means no TCA source, so TCA drawing is switched off instead of
                    // being given a path.
                    if ( Vg1pws.this.tcaDataSetId.equals("") ) {
                        ta.setDrawTca(false);
                    } else{
                        ta.setDataPath(tcaDataSetId);
                        ta.setDrawTca(true);
                    }
                }
            }
        };
        return tcaListener;
    }
    
    /**
     * saves persistent prefs when running interactively
     */
    public void close() {
        // Only interactive runs write the time range back, so command-line and batch runs leave
        // the stored times untouched.
        if (isInteractive) {
            prefs.put( "startTime", plot.getXAxis().getDataMinimum().toString() );
            prefs.put( "endTime", plot.getXAxis().getDataMaximum().toString() );
            try {
                prefs.flush();
            } catch ( BackingStoreException e ) {
                DasExceptionHandler.handle(e);
            }
        }
    }
    
    /**
     * Reinterprets the range's numbers in newUnits with no conversion. For example, 10..56300
     * dimensionless becomes 10..56300 Hz.
     */
    private DatumRange swapUnits(DatumRange range, Units newUnits) {
        double min= range.min().doubleValue( range.getUnits() );
        double max= range.max().doubleValue( range.getUnits() );
        return new DatumRange( min, max, newUnits );
    }
    
    /**
     * Returns the base-10 logs of the range ends as a dimensionless range. For example, 10..1000
     * Hz becomes 1..3.
     */
    private DatumRange log10(DatumRange range, Units units)  {
        DatumRange linRange= new DatumRange(DasMath.log10(range.min().doubleValue(units)),
                DasMath.log10(range.max().doubleValue(units)), 
                Units.dimensionless);
        
        return linRange;
    }
    
    /**
     * Inverse of log10: a dimensionless 1..3 becomes 10..1000 in the given units.
     */
    private DatumRange exp10( DatumRange range, Units units )  {
        DatumRange expRange= new DatumRange(
                DasMath.exp10(range.min().doubleValue(Units.dimensionless)),
                DasMath.exp10(range.max().doubleValue(Units.dimensionless)), units );
        
        return expRange;
    }
    
    /**
     * Stretches a log-scaled range so its end values land where this axis's current data limits
     * sit, given the pixel positions min and max that the range should span. Each end is handled
     * as a fraction of the min..max pixel span. For example, with the range 10..1000 Hz (log
     * 1..3), min=200, max=400 and axis limits at pixels 100 and 500, the fractions are -0.5 and
     * 1.5. The log range 1..3 becomes 0..4, which gives 1..10000 Hz.
     */
    private DatumRange calcFceAxisRange( DatumRange range, DasAxis axis, double min, double max ) {
        double amin= axis.transform( axis.getDataMinimum() );
        double amax= axis.transform( axis.getDataMaximum() );
        double alphaMin= (amin - min)/(max-min);
        double alphaMax= (amax - min)/(max-min);
        // The rescale is done in log space because freqAxis is logarithmic, so equal pixel
        // fractions match equal log steps.
        DatumRange linRange= log10(range, range.getUnits());
        linRange= linRange.rescale( alphaMin, alphaMax );
        
        DatumRange newRange= exp10( linRange, range.getUnits() );
        return newRange;
    }
    
    
    public JPanel createApplication(Datum startTime, Datum endTime,int width,int height) {
        
        JPanel plotPanel= new JPanel();
        plotPanel.setLayout(new BorderLayout());
        
        
        int canvasWidth= width;
        int canvasHeight= height;
        // construct GUI
        canvas= new DasCanvas(canvasWidth, canvasHeight);
        
        plotPanel.add(canvas, BorderLayout.CENTER);
        // The plot row leaves 2 em at the top and 8 em at the bottom. The column leaves 6 em on
        // the left and 8 em on the right for the axes and colour bar.
        DasRow row = new DasRow(canvas, null, 0., 1.00, 2., -8., 0, 0);
        DasColumn column = new DasColumn(canvas, null, 0., 1.00, 6., -8., 0, 0);
        
        // this row will contain the events row
        DasRow eventsRow = new DasRow(null, row, 1.02, 1.03, 0, 0, 0, 2);
        ta = new DasAxis( startTime, endTime, DasAxis.HORIZONTAL );
        ta.setRow(eventsRow); // keep this events axis in its own row
        
        DasAxis zAxis;
        String unitsLabel= "electric field (V/m)";
        
        
        // The spectrogram flag must be set before this call; main assigns it beforehand.
        if (spectrogram) {
            DasAxis yAxis = new DasAxis(Datum.create(10.), Datum.create(56300.), DasAxis.VERTICAL,true);
            // A hidden frequency axis in hertz, right-aligned, gives the fce renderer a log axis
            // that matches the plot's y range.
            freqAxis= new DasAxis( swapUnits( yAxis.getRange(), Units.hertz ), DasAxis.RIGHT );
            freqAxis.setLog(true);
            freqAxis.setTickLabelsVisible(false);
            
            plot= new DasPlot( ta, yAxis );
            DasColorBar colorbar=new DasColorBar(Datum.create(1e-6),Datum.create(3e-4),true);
            colorbar.setRow( row.createSubRow(0.75,0.25) );
            colorbar.setColumn(DasColorBar.getColorBarColumn(column));
            colorbar.setLabel(unitsLabel);
            // Until a descriptor is set, a prompt is drawn in the middle of the plot instead of
            // data.
            renderer= new SpectrogramRenderer( null, colorbar ) {
                public void render(Graphics g, DasAxis xAxis, DasAxis yAxis) {
                    if (getDataSetDescriptor()==null) {
                        g.setColor(Color.DARK_GRAY);
                        final String msg= "press update to start loading";
                        g.drawString(msg,
                                xAxis.getColumn().getDMiddle() - g.getFontMetrics().stringWidth(msg)/2, yAxis.getRow().getDMiddle() );
                    } else {
                        super.render(g, xAxis, yAxis);
                    }
                }
            };
            
            plot.addRenderer( renderer );
            
        } else {
            zAxis = new DasAxis( Datum.create(5e-7), Datum.create(1e-3), DasAxis.RIGHT, true);
            zAxis.setLabel(unitsLabel);
            DasColumn colorBarColumn;
            colorBarColumn = new DasColumn(null, column, 1.0, 1.0, 0, 2.5, 0, 0);
            canvas.add( zAxis, row.createAttachedRow(0.25,0.75), colorBarColumn);
            
            // The stacked histogram's y axis has one label per PWSA frequency channel, each given
            // a 0.1 resolution.
            double[] y_coordinate = Vg1pwsReaderNew.PWSA_freq;
            Units units= Units.dimensionless;
            DatumVector datums= DatumVector.newDatumVector(y_coordinate,0.1,units);
            DasLabelAxis yAxis = new DasLabelAxis(datums,DasAxis.VERTICAL);
            yAxis.setLabelFormatter( new LatinPrefixDatumFormatter(2) );
            
            plot= new DasPlot( ta, yAxis );
            DatumRange yRange= yAxis.getDatumRange();
            DatumRange hzRange= swapUnits(yRange,Units.hertz);
            freqAxis= new DasAxis( hzRange, DasAxis.RIGHT );
            freqAxis.setLog(true);
            freqAxis.setTickLabelsVisible(false);
            // In histogram mode freqAxis exists only for fce alignment and is never shown.
            freqAxis.setVisible(false);
            
            StackedHistogramRenderer rend= new StackedHistogramRenderer( plot, null, zAxis, yAxis ) {
                public void render(Graphics g, DasAxis xAxis, DasAxis yAxis) {
                    if (getDataSetDescriptor()==null) {
                        g.setColor(Color.DARK_GRAY);
                        final String msg= "press update to start loading";
                        g.drawString(msg, xAxis.getColumn().getDMiddle() - g.getFontMetrics().stringWidth(msg)/2, yAxis.getRow().getDMiddle() );
                    } else {
                        super.render(g, xAxis, yAxis);
                    }
                }
                // The slicer is attached on install so that it refers to this renderer and the
                // plot it was added to.
                public void installRenderer() {
                    super.installRenderer();
                    VerticalSpectrogramSlicer vSlicer;
                    vSlicer= VerticalSpectrogramSlicer.createSlicer(
                            Vg1pws.this.plot, new DasAxis( yRange.min(), yRange.max(),DasAxis.HORIZONTAL,true ), this );
                    VerticalSlicerMouseModule vsl= VerticalSlicerMouseModule.create(this);
                    vsl.addDataPointSelectionListener(vSlicer);
                    Vg1pws.this.plot.getMouseAdapter().addMouseModule(vsl);
                }
            };
            this.renderer= rend;
            plot.addRenderer( rend );
            // Slices show the rebinned data, matching what is drawn.
            rend.setSliceRebinnedData(true);
            
        }
        
        canvas.add( freqAxis, row, column );
        // The fce renderer reads its data from a descriptor, so it is only added when a server
        // source is allowed.
        if (!localOnly) addFceRendererAxis();
        
        plot.getYAxis().setLabel("frequency (Hz)");
        // The plot is added after freqAxis, so it is layered above the hidden axis on the shared
        // row and column.
        canvas.add( plot, row, column );
        
        DataRange dataRange= ta.getDataRange();
        timeRangeLabel = new TimeRangeLabel(dataRange);
        timeRangeLabel.setEmOffset(1.0);
        // One listener follows the log, minimum and maximum of the time axis range so the label
        // stays current.
        PropertyChangeListener x = timeRangeLabel.createDataRangePropertyListener();
        dataRange.addPropertyChangeListener("log", x);
        dataRange.addPropertyChangeListener("minimum", x);
        dataRange.addPropertyChangeListener("maximum", x);
        canvas.add( timeRangeLabel, row, column );
        
        // events data set descriptor
        DataSetDescriptor evdsd =null;
        eventsIndicator = DasEventsIndicator.create(evdsd, ta, "eventType");
        canvas.add( eventsIndicator, eventsRow, column );
        
        final JPanel selectorControlPanel= new JPanel();
        selectorControlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        ts = new DasTimeRangeSelector( startTime, endTime );
        selectorControlPanel.add(ts);
        // Listeners are added in both directions so that the selector and the time axis stay in
        // step.
        ta.addTimeRangeSelectionListener(ts);
        ts.addTimeRangeSelectionListener(ta);
        
        JButton b;
        
        b = new JButton(getPrintAction());
        selectorControlPanel.add(b);
        
        b = new JButton(getUpdateAction());
        b.setToolTipText("read the data and refresh the plot image");
        selectorControlPanel.add(b);
        
        b = new JButton(getQuitAction());
        selectorControlPanel.add(b);
        
        plotPanel.add(selectorControlPanel,BorderLayout.SOUTH);
        setAnnotations();
        JTabbedPane tabs= new TearoffTabbedPane();
        tabs.add( "Plot",    plotPanel );
        tabs.add( "Options", optionsPanel );
        
        JPanel result = new JPanel();
        result.setLayout(new BorderLayout());
        result.add( tabs, BorderLayout.CENTER );
        
        return result;
        
    }
    
    
    private void addFceRendererAxis() {
        try {
            DasAxis fyAxis= freqAxis;
            // Overrides both render and updatePlotImage so the fce line is always drawn and
            // rebinned against freqAxis rather than the plot's y axis. Without this, the line
            // would be placed in the y axis's dimensionless or label coordinates.
            fceRenderer=  new SymbolLineRenderer(  DataSetDescriptor.create( "class:edu.cyroza.physics.pw.apps.vgpws.hr.MagDataSetDescriptor?voyager=1&fce=true" ) ) {
                public void render(Graphics g, DasAxis xAxis, DasAxis yAxis) {
                    super.render( g, xAxis, freqAxis );
                }
                public void updatePlotImage(DasAxis xAxis, DasAxis yAxis,
                    DasProgressMonitor monitor) {
                    super.updatePlotImage( xAxis, freqAxis, monitor );
                }
            };
            // The fce line starts hidden; setFceRendererActive turns it on or off.
            fceRenderer.setActive(false);
            fceRenderer.setLineWidth(1.0f);
            // White stands out on the spectrogram's colour map; light gray is used on the stacked
            // histogram.
            fceRenderer.setColor( spectrogram ? Color.WHITE : Color.LIGHT_GRAY );
            plot.addRenderer( fceRenderer );
            
        } catch ( DasException ex ) {
            DasExceptionHandler.handle(ex);
        }
        
        // keeps the hidden frequency axis aligned with the plot's y axis
        PropertyChangeListener yAxisListener= new PropertyChangeListener() {
            public void propertyChange( PropertyChangeEvent evt ) {
                DasAxis yaxis= plot.getYAxis();
                // Only the units change to hertz here; the numeric limits are kept as they are.
                DatumRange range= swapUnits(yaxis.getDatumRange(), Units.hertz );
                Datum max= yaxis.getDataMaximum();
                Datum min= yaxis.getDataMinimum();
                double imax= yaxis.transform(max);
                double imin= yaxis.transform(min);
                // A label axis places items at their own pixel positions rather than by transform,
                // so the item positions replace the transformed ones, offset by one.
                if (yaxis instanceof DasLabelAxis) {
                    DasLabelAxis dla= (DasLabelAxis)yaxis;
                    imax= dla.getItemMax( max )+1;
                    imin= dla.getItemMax( min )+1;
                }
                DatumRange newRange= calcFceAxisRange( range, freqAxis, imin, imax );
                freqAxis.setDatumRange(newRange);
            }
        };
        // A label axis reports changes as "labelPositions". Other axes report them through their
        // data range's minimum and maximum.
        if (plot.getYAxis() instanceof DasLabelAxis) {
            DasLabelAxis dla= (DasLabelAxis)plot.getYAxis();
            dla.addPropertyChangeListener("labelPositions",yAxisListener);
        } else {
            plot.getYAxis().getDataRange().addPropertyChangeListener("minimum", yAxisListener );
            plot.getYAxis().getDataRange().addPropertyChangeListener("maximum", yAxisListener );
        }
    }
    
    
    /**
     * closes the application, respecting whether this is running as a
     * applet or stand-alone. Note close() is called, which stores persistent
     * prefs.
     */
    public void quit() {
        // An applet must not call System.exit; it only hides its frame, if one has been set.
        if (isApplet) {
            System.err.println("closing");
            close();
            if ( this.frame!=null ) {
                frame.setVisible(false);
            }
        } else {
            close();
            System.exit(0);
        }
    }
    
    
    protected boolean isUpdating() {
        return updating;
    }
    
    /**
     * Only a true argument has an effect. The updating flag is never cleared here, and every call
     * asks the options panel to reload.
     */
    private void setUpdating(final boolean isUpdating) {
        if (isUpdating) {
            Vg1pws.this.updating= true;
            optionsPanel.update();
        }
    }
    
    private Action getUpdateAction() {
        return new AbstractAction("update") {
            public void actionPerformed(ActionEvent e) {
                setUpdating(true);
            }
        };
    }
    
    private Action getQuitAction() {
        return new AbstractAction("quit") {
            public void actionPerformed(ActionEvent e) {
                Vg1pws.this.quit();
            }
        };
    }
    
    private Action getPrintAction() {
        return new AbstractAction("print") {
            public void actionPerformed(ActionEvent e) {
                PrinterJob pj= PrinterJob.getPrinterJob();
                pj.setPrintable( canvas );
                boolean printIt= pj.printDialog();
                if (printIt) {
                    try {
                        pj.print();
                    } catch (PrinterException ex) {
                        DasDie.println(ex);
                    }
                }
            }
        };
    }
    public DasAxis getTimeAxis() {
        return ta;
    }
    public DasCanvas getCanvas() {
        return canvas;
    }
    
    /**
     * stand-alone execution mode.  Use headless mode to produce images.
     */
    public static void main(String[] args) {
        
        try {
            DasApplication.getDefaultApplication();
            if (!DasApplication.isHeadAvailable()) {
                DasApplication.getDefaultApplication().setHeadless(true);
            }
            
            ArgumentList alm=new ArgumentList("vgpws");
            
            alm.addOptionalPositionArgument(0, "startTime",  "", "Start Time");
            alm.addOptionalPositionArgument(1, "endTime",    "", "End Time");
            alm.addOptionalPositionArgument(2, "spacecraft", "", "vg1|vg2");
            alm.addOptionalPositionArgument(3, "pngFilename", "", "png Filename");
            
            alm.addBooleanSwitchArgument("commandLinePrefs", "clp", "commandLinePrefs", "get persistent prefs command line, not OS");
            alm.addBooleanSwitchArgument("spectrogram", "s", "spectrogram", "use spectrogram");
            alm.addOptionalSwitchArgument("peaksIndicator", "pk", "peaksIndicator", "maxLines", "grayPeaks|maxLines" );
            alm.addOptionalSwitchArgument("height", "h", "height", "600", "canvas height");
            alm.addOptionalSwitchArgument("width", "w", "width", "800", "canvas width");

            alm.addOptionalSwitchArgument("batchFile", "b", "batchFile", "", "batch description file");
            alm.addOptionalSwitchArgument("pngFilenameTemplate", "png", "pngFilenameTemplate", "BEGIN__END.png", "filename template");
            alm.addBooleanSwitchArgument("dontExit", "x", "dontExit", "don't exit after running");
            alm.addOptionalSwitchArgument("localRoot", "L", "localRoot", "", "set initial root of local data cache");
            alm.addBooleanSwitchArgument("local", "l", "local", "force use of local root");
            alm.addBooleanSwitchArgument("localOnly", "lo", "localOnly", "don't provide server option");
            alm.addBooleanSwitchArgument("headless", "hl", "headless", "force run in headless mode");

            alm.process(args);
                  
            if (alm.getBooleanValue("headless")) {
                DasApplication.getDefaultApplication().setHeadless(true);
            }
            
            Preferences prefs;
            // The run is interactive only when neither a PNG output file nor a batch file is
            // given.
            boolean interactive= alm.getValue("pngFilename").equals("") && alm.getValue("batchFile").equals("");
            // Interactive runs use the OS preferences node unless commandLinePrefs is set. All
            // other runs use preferences built from the arguments.
            if ( interactive && !alm.getBooleanValue("commandLinePrefs") ) {
                prefs = Preferences.userNodeForPackage( Vg1pws.class );
            } else {
                prefs = alm.getPreferences();
            }
            
            
            Vg1pws app = new Vg1pws(alm.getBooleanValue("localOnly"),false,interactive, prefs);
            
            if ( interactive) {
                // An interactive run cannot work without a display, so usage is printed and the
                // program exits.
                if ( DasApplication.getDefaultApplication().isHeadless() ) {
                    alm.printUsage();
                    System.out.println("Environment is headless, so pngFilename argument is required");
                    System.exit(0);
                }
                Splash.showSplash();
            }

            app.spectrogram=  alm.getBooleanValue("spectrogram");
            
            // With no localRoot argument, the last directory stored in prefs is used, defaulting
            // to ../../.
            if ( alm.getValue("localRoot").equals("") ) {
                String localRoot= prefs.get( VgpwsOptionsPanel.CURRENT_DIRECTORY_KEY, ".."+File.separator+".."+File.separator );
                app.optionsPanel.setLocalFileSystemRoot(new File(localRoot));
            } else {
                app.optionsPanel.setLocalFileSystemRoot(new File(alm.getValue("localRoot")));
            }

            if ( alm.getBooleanValue("local") || alm.getBooleanValue("localOnly") ) {
                app.optionsPanel.setUseLocalFileSystem();
            }
            
            Datum startTime=null, endTime=null;
            // interactive use of current parameters
            if ( alm.getValue("endTime").equals("") ) {
                
                String stime= prefs.get( "startTime", "1979-3-5" );
                startTime= TimeUtil.createValid( stime );
                
                String etime= prefs.get( "endTime", "1979-3-5T04:00" );
                endTime= TimeUtil.createValid( etime );
                
            } else {
                
                try {
                    startTime= TimeUtil.create( alm.getValue("startTime") );
                    endTime  = TimeUtil.create( alm.getValue("endTime") );
                } catch ( ParseException e ) {
                    System.err.println("Invalid time format");
                    System.exit(-1);
                }
            }
            // An empty spacecraft argument keeps the options panel's current spacecraft; any value
            // other than vg1 or vg2 is rejected.
            if ( alm.getValue("spacecraft").equals("vg1") )
                app.optionsPanel.setSpacecraft(Spacecraft.voyager1);
            else if ( alm.getValue("spacecraft").equals("vg2") )
                app.optionsPanel.setSpacecraft(Spacecraft.voyager2);
            else if ( !alm.getValue("spacecraft").equals("") ) {
                System.err.println("third argument must be \"vg1\" or \"vg2\"");
                System.exit(-1);
            }
            
            // Width and height must be integers; a bad value throws and is passed to the outer
            // handler.
            int width= Integer.parseInt(alm.getValue("width"));
            int height= Integer.parseInt(alm.getValue("height"));
            
            app.applicationPanel= app.createApplication(startTime, endTime,
                    width,height);
            
            // Gray peaks only apply when the first renderer is a stacked histogram, so in
            // spectrogram mode they are ignored with a message.
            if ( alm.getValue("peaksIndicator").equals("grayPeaks") ) {
                if ( app.plot.getRenderer(0) instanceof StackedHistogramRenderer ) {
                    StackedHistogramRenderer rend= (StackedHistogramRenderer)app.plot.getRenderer(0);
                    rend.setPeaksIndicator( StackedHistogramRenderer.PeaksIndicator.GrayPeaks );
                } else {
                    System.err.println("ignoring DasStackedHistogram parameter \"peaksIndicator\"");
                }
            }
            
            JFrame jframe= null;
            if ( !DasApplication.getDefaultApplication().isHeadless() ) {
                Splash.showSplash();
                jframe= DasApplication.getDefaultApplication().createMainFrame("vgpws", app.applicationPanel );
            }
            if ( interactive ) {
                
                app.isInteractive= true;
                
                // jframe is non-null here because headless interactive runs have already exited.
                jframe.setVisible(true);
                
                Splash.hideSplash();
                
            } else {
                
                app.isInteractive= false;
                
                // Non-interactive runs load data right away, since there is no update button to
                // press.
                app.optionsPanel.update();
                
                if ( jframe!=null ) {
                    jframe.setVisible(true);
                }
                Splash.hideSplash();
                
                String outFileName= alm.getValue("pngFilename");
                if ( !outFileName.equals("") ) {
                    try {
                        app.canvas.writeToPng(outFileName);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                
                if ( !alm.getValue("batchFile").equals("") ) {
                    try {
                        // The canvas is given its preferred size before batch rendering, because
                        // it may never have been laid out on screen.
                        app.canvas.setSize( app.canvas.getPreferredSize() );
                        String pngFileName= alm.getValue("pngFilenameTemplate");     
                        app.optionsPanel.update();
                        BatchMaster bm;          
                        bm= BatchMaster.createPngs( app.getCanvas(), new File(alm.getValue("batchFile")), pngFileName );
                        bm.addDataRangeSelectionListener( app.getTimeAxis() );
                        bm.start();
                    } catch ( Exception e ) {
                        DasExceptionHandler.handle(e);
                    }
                }
                
                // app.isInteractive is false in this branch, so prefs are always flushed and the
                // effective settings printed.
                if ( !app.isInteractive ) {
                    Vg1pws.prefs.flush();
                    alm.printPrefsSettings();
                }
            }
            if ( !alm.getValue("pngFilename").equals("") ) {
                final ArgumentList alm1= alm;
                
                // The exit is queued on the event thread so that work already posted there runs
                // first. dontExit keeps the process alive.
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        if ( !alm1.getBooleanValue("dontExit") ) {
                            System.exit(0);
                        }
                    }
                } );
            }
            
            
        } catch (Exception e) {
            DasExceptionHandler.handle(e);
        }
    }
    
    
    /**
     * Setting a descriptor counts as starting an update, so later TCA selections take effect right
     * away.
     */
    protected void setDataSetDescriptor( DataSetDescriptor dsd ) {
        updating= true;
        setAnnotations();
        renderer.setDataSetDescriptor(dsd);
        
    }
    /**
     * set the data set descriptor for the events indicator
     */
    protected void setEventsDataSetDescriptor( DataSetDescriptor dsd ){
        // As with setDataSetDescriptor, this marks the application as updating before handing the
        // descriptor to the events indicator.
        updating= true;
        if(eventsIndicator!=null && updating){
            eventsIndicator.setDataSetDescriptor(dsd);
        }
    }
    
    
    //a getter for the JPanel containing the entire application.
    protected JPanel getApplicationPanel(){
        return applicationPanel;
    }
    
    /**
     * The fce renderer may be absent, as in local-only mode or when its descriptor failed to load,
     * so the call does nothing then.
     */
    void setFceRendererActive( boolean b ) {
        if ( fceRenderer!=null ) {
            fceRenderer.setActive(b);
        }
    }
    DasPlot getPlot() {
        return plot;
    }
}
