package edu.cyroza.physics.pw.apps.vgpws;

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

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import org.das2.DasApplication;
import org.das2.DasException;
import org.das2.components.BatchMaster;
import org.das2.components.DasTimeRangeSelector;
import org.das2.components.TearoffTabbedPane;
import org.das2.components.VerticalSpectrogramSlicer;
import org.das2.dataset.DataSetDescriptor;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumVector;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.datum.format.LatinPrefixDatumFormatter;
import org.das2.event.HorizontalDragRangeSelectorMouseModule;
import org.das2.event.VerticalSlicerMouseModule;
import org.das2.graph.DasAxis;
import org.das2.graph.DasCanvas;
import org.das2.graph.DasColorBar;
import org.das2.graph.DasColumn;
import org.das2.graph.DasEventsIndicator;
import org.das2.graph.DasLabelAxis;
import org.das2.graph.DasPlot;
import org.das2.graph.DasRow;
import org.das2.graph.DataRange;
import org.das2.graph.Renderer;
import org.das2.graph.SpectrogramRenderer;
import org.das2.graph.StackedHistogramRenderer;
import org.das2.graph.SymbolLineRenderer;
import org.das2.graph.TimeRangeLabel;
import org.das2.util.ArgumentList;
import org.das2.util.DasDie;
import org.das2.util.DasExceptionHandler;
import org.das2.util.DasMath;
import org.das2.util.Splash;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Application for exploring Voyager Plasma Wave Data in das.
 *
 * It can be started in headless mode, producing a png only.
 */
public class Vg1pws {
    
    static final String Y_LABEL = "Frequency (Hz)";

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
    private DasAxis zAxis;

    /**
     * The prefs argument is stored in the static field, so the last constructed instance decides
     * which node main flushes.
     */
    public Vg1pws(boolean localOnly, boolean isApplet,
            boolean isInteractive, Preferences prefs) {
        this.localOnly = localOnly;
        this.isApplet = isApplet;
        this.isInteractive = isInteractive;
        this.prefs = prefs;
        this.frame = null;
        optionsPanel= new VgpwsOptionsPanel(this);
        
        // In local-only mode the options panel points at ../.. and is forced onto the local file
        // system before any GUI exists.
        if ( localOnly ) {
            optionsPanel.setLocalFileSystemRoot(new File("../.."));
            optionsPanel.setUseLocalFileSystem();
        }
    }
    
    public Vg1pws() {
        this(true, false, true, prefs = Preferences.userNodeForPackage(Vg1pws.class));
    }
    
    /**
     * sets the plot title from the currently selected spacecraft.
     */
    private void setAnnotations() {
        if (plot != null) {
            String titleString
                    = "" + optionsPanel.getSpacecraft() + " PWS";
            plot.setTitle(titleString);
        }
    }
    
    public void setTimeRange(Datum startTime, Datum endTime) {
        ta.setDataRange(startTime, endTime);
    }
    
    protected void setFrame(JFrame frame) {
        this.frame = frame;
    }
    
    /*
     * @return an ActionListener that will change the TCA data set ID
     * from the combobox model when the selection is changed by the user.  
     */
    private ActionListener getTcaActionListener() {
        // The TCA selection is always remembered, but the time axis is only changed once an update
        // has started. Before the first update, a selection is stored and applied by later calls.
        return new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                tcaDataSetId = comboBoxModel.getTCADataSetId();
                // The TCA path is applied only once updating has started. Before then the
                // selection is just remembered in tcaDataSetId. An empty id turns the TCA labels
                // off.
                if (updating) {
                    if (tcaDataSetId.equals("")) {
                        getTimeAxis().setDrawTca(false);
                    } else {
                        getTimeAxis().setDataPath(tcaDataSetId);
                        getTimeAxis().setDrawTca(true);
                    }
                }
            }
        };
    }
    
    
    /** Prepares the application for closing.  Stores the time range
     *  in the java.util.Preferences table.
     *  (saves persistent prefs when running interactively)
     */
    public void close() {
        // store the beginning and end datum in the java preferences
        // Only interactive runs write the time range back, so command-line and batch runs leave
        // the stored times untouched.
        if (isInteractive) {
            if (prefs != null)
                prefs.put("startTime", plot.getXAxis().getDataMinimum().toString());
            if (prefs != null)
                prefs.put("endTime", plot.getXAxis().getDataMaximum().toString());
            try {
                if (prefs != null) prefs.flush();
            } catch (BackingStoreException e) {
                DasExceptionHandler.handle(e);
            }
        }
    }
    
    /**
     * Keeps the numbers and relabels them with new units, without converting. It is used to give
     * the dimensionless y range hertz units on the frequency axis. For example, 10..56300
     * dimensionless becomes 10..56300 Hz.
     */
    private DatumRange swapUnits(DatumRange range, Units newUnits) {
        double min = range.min().doubleValue(range.getUnits());
        double max = range.max().doubleValue(range.getUnits());
        return new DatumRange(min, max, newUnits);
    }
    
    /**
     * Converts a range to its log10 values in dimensionless units, so that the range can be
     * rescaled linearly. Both ends must be positive for the logarithm to be finite. For example,
     * 10..1000 Hz becomes 1..3.
     */
    private DatumRange log10(DatumRange range, Units units) {
        DatumRange linRange = new DatumRange(
                DasMath.log10(range.min().doubleValue(units)),
                DasMath.log10(range.max().doubleValue(units)),
                Units.dimensionless);
        return linRange;
    }
    
    /**
     * Inverse of log10: reads the dimensionless exponents back and returns 10^x with the given
     * units; a dimensionless 1..3 becomes 10..1000 in the given units.
     */
    private DatumRange exp10(DatumRange range, Units units) {
        DatumRange expRange = new DatumRange(
                DasMath.exp10(range.min().doubleValue(Units.dimensionless)),
                DasMath.exp10(range.max().doubleValue(Units.dimensionless)),
                units);
        return expRange;
    }
    
    /**
     * Maps the plot's visible y extent onto the log frequency axis: alphaMin and alphaMax are
     * where the axis ends sit between min and max, and the log10 range is rescaled by them and
     * then exponentiated back to hertz.
     * 
     * Stretches a log-scaled range so its end values land where this axis's current data limits
     * sit, given the pixel positions min and max that the range should span. Each end is handled
     * as a fraction of the min..max pixel span. For example, with the range 10..1000 Hz (log
     * 1..3), min=200, max=400 and axis limits at pixels 100 and 500, the fractions are -0.5 and
     * 1.5. The log range 1..3 becomes 0..4, which gives 1..10000 Hz.
     */
    private DatumRange calcFceAxisRange(DatumRange range, DasAxis axis, double min, double max) {
        double amin = axis.transform(axis.getDataMinimum());
        double amax = axis.transform(axis.getDataMaximum());
        // linearly solve for correct range given non-linear axes
        double alphaMin = (amin - min) / (max - min);
        double alphaMax = (amax - min) / (max - min);
        // The rescale is done in log space because freqAxis is logarithmic, so equal pixel
        // fractions match equal log steps.
        DatumRange linRange = log10(range, range.getUnits());
        linRange = linRange.rescale(alphaMin, alphaMax);
        DatumRange newRange = exp10(linRange, range.getUnits());
        return newRange;
    }
    
    public JPanel createApplication(
            Datum startTime, Datum endTime,
            int width, int height) {
        
        JPanel plotPanel = new JPanel();
        plotPanel.setLayout(new BorderLayout());
        
        // construct GUI
        canvas = new DasCanvas(width, height);
        plotPanel.add(canvas, BorderLayout.CENTER);
        
        // The plot row leaves 2 em at the top and 8 em at the bottom. The column leaves 6 em on
        // the left and 8 em on the right for the axes and colour bar.
        DasRow row = new DasRow(canvas, null, 0, 1, 2, -8, 0, 0);
        DasColumn column = new DasColumn(canvas, null, 0, 1, 6, -8, 0, 0);
        // this row will contain the events row
        // Attached row just below the plot row (1.02 to 1.03 of it), so the events bar sits right
        // under the data.
        DasRow eventsRow = new DasRow(null, row, 1.02, 1.03, 0, 0, 0, 2);       // puts the events so they are close to the plot
        
        ta = new DasAxis(startTime, endTime, DasAxis.HORIZONTAL);
        ta.setRow(eventsRow);   // positions the axis right over the events
        
        String unitsLabel = "Electric Field (V/m)";
        // The spectrogram flag must be set before this call; main assigns it beforehand.
        if (spectrogram) {
            DasAxis yAxis = new DasAxis(Datum.create(10.), Datum.create(56300.), DasAxis.VERTICAL, true);
            // A hidden log axis in hertz that shadows the y range. The fce overlay draws against
            // it. It is right-aligned and matches the plot's y range.
            freqAxis = new DasAxis(swapUnits(yAxis.getRange(), Units.hertz), DasAxis.RIGHT);
            freqAxis.setLog(true);
            freqAxis.setTickLabelsVisible(false);
            plot = new DasPlot(ta, yAxis);
            
            DasColorBar colorbar = new DasColorBar(Datum.create(1.e-6), Datum.create(3.e-4), true);
            colorbar.setRow(row.createAttachedRow(.25, .75));
            colorbar.setColumn(DasColorBar.getColorBarColumn(column));
            colorbar.setLabel(unitsLabel);
            
            // Until a descriptor is set, a prompt is drawn in the middle of the plot instead of
            // data.
            renderer = new SpectrogramRenderer(null, colorbar) {
                @Override
                public void render(Graphics g, DasAxis xAxis, DasAxis yAxis, ProgressMonitor mon) {
                    // With no data source yet, shows a hint in place of trying to render empty
                    // data.
                    if (getDataSetDescriptor() == null) {
                        g.setColor(Color.DARK_GRAY);
                        String msg = "press update to start loading";
                        g.drawString(msg, xAxis.getColumn().getDMiddle() - g.getFontMetrics().stringWidth(msg) / 2, yAxis.getRow().getDMiddle());
                    } else {
                        super.render(g, xAxis, yAxis, mon);
                    }
                }
            };
            plot.addRenderer(renderer);
            
            zAxis = colorbar;
        } else {
            zAxis = new DasAxis(Datum.create(.5e-6), Datum.create(1.e-3), DasAxis.RIGHT, true);
            zAxis.setLabel(unitsLabel);
            
            DasColumn colorBarColumn= new DasColumn( null, column, 1,1, 0,2.5, 0,0 );
            canvas.add( zAxis, row.createAttachedRow( .25, .75 ), colorBarColumn );
            // Channel centre frequencies become the labels. Each channel gets its own row in the
            // stacked histogram, each label given a 0.1 resolution.
            double[] y_coordinate= Vg1pwsReaderNew.PWSA_freq;
            Units units= Units.dimensionless;
            DatumVector datums= DatumVector.newDatumVector(y_coordinate, .1,units);
            DasLabelAxis yAxis= new DasLabelAxis( datums, DasAxis.VERTICAL );
            
            yAxis.setLabelFormatter(new LatinPrefixDatumFormatter(2));
            
            plot = new DasPlot(ta, yAxis);
            DatumRange yRange = yAxis.getDatumRange();
            DatumRange hzRange = swapUnits(yRange, Units.hertz);
            freqAxis = new DasAxis(hzRange, DasAxis.RIGHT);
            freqAxis.setLog(true);
            freqAxis.setTickLabelsVisible(false);
            // In histogram mode the frequency axis exists only as the target for fce overlay
            // coordinates, so it is never shown.
            freqAxis.setVisible(false);
            
            StackedHistogramRenderer rend = 
                new StackedHistogramRenderer( plot, null, zAxis, yAxis ) {
                    @Override
                    public void render(Graphics g, DasAxis xAxis, DasAxis yAxis, ProgressMonitor mon) {
                        if (getDataSetDescriptor() == null) {
                            g.setColor(Color.DARK_GRAY);
                            String msg = "press update to start loading";
                            g.drawString(msg, xAxis.getColumn().getDMiddle() - g.getFontMetrics().stringWidth(msg) / 2, yAxis.getRow().getDMiddle());
                        } else {
                            super.render(g, xAxis, yAxis, mon);
                        }
                    }

                    @Override
                    public void installRenderer() {
                        super.installRenderer();
                        // The slicer is made during installRenderer so that the plot and the
                        // renderer are already wired together when it attaches.
                        VerticalSpectrogramSlicer vSlicer= 
                            VerticalSpectrogramSlicer.createSlicer( Vg1pws.this.getPlot(), 
                                new DasAxis( yRange.min(), yRange.max(), DasAxis.HORIZONTAL, true ), this );
                        VerticalSlicerMouseModule vsl= VerticalSlicerMouseModule.create( this );
                        vsl.addDataPointSelectionListener( vSlicer );
                        Vg1pws.this.getPlot().getMouseAdapter().addMouseModule( vsl );
                    }
                };

            DasAxis yas= new DasAxis( yRange.min(), yRange.max(), DasAxis.HORIZONTAL, true );
            DasAxis zas= zAxis.createAttachedAxis(  DasAxis.VERTICAL );

            yas.setLabel( yAxis.getLabel() );
            zas.setLabel( zAxis.getLabel() );

            PeaksAveragerSlicer slicer= PeaksAveragerSlicer.createAverager( plot, yas, zas, rend );
            
            // Keeps the slicer's axis labels in step with the main axes when the labels change
            // later, for example on a unit change.
            BindingGroup bindingGroup = new BindingGroup();
            bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                    zas, ELProperty.create("${label}"), zAxis, BeanProperty.create("label")));
            bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                    yas, ELProperty.create("${label}"), yAxis, BeanProperty.create("label")));
            bindingGroup.bind();
            
            HorizontalDragRangeSelectorMouseModule mm
                    = new HorizontalDragRangeSelectorMouseModule(plot, rend, plot.getXAxis());
            mm.setLabel("Vertical Slice Range");
            mm.addDataRangeSelectionListener( slicer );
            plot.addMouseModule(mm);

            renderer= rend;
            plot.addRenderer(rend);
            // Slices use the rebinned data, so the slice values match the plotted values.
            rend.setSliceRebinnedData(true);
        } 
        
        canvas.add(freqAxis, row, column);
        
        // The fce renderer reads its data from a descriptor, so it is only added when a server
        // source is allowed.
        // The fce overlay reads magnetometer data from a data source, so it is only added when not
        // running local-only.
        if ( ! localOnly ) {
            addFceRendererAxis();
        }
        
        plot.getYAxis().setLabel(Y_LABEL);
        // The plot is added after freqAxis, so it is layered above the hidden axis on the shared
        // row and column.
        canvas.add(plot, row, column);

        DataRange dataRange = ta.getDataRange();
        timeRangeLabel = new TimeRangeLabel(dataRange);
        timeRangeLabel.setEmOffset(1.); // em-offset leaves the top of the 'd' above the top of the plot
        // One listener follows the log, minimum and maximum of the time axis range so the label
        // stays current.
        java.beans.PropertyChangeListener x = timeRangeLabel.createDataRangePropertyListener();
        dataRange.addPropertyChangeListener("log", x);
        dataRange.addPropertyChangeListener("minimum", x);
        dataRange.addPropertyChangeListener("maximum", x);
        canvas.add(timeRangeLabel, row, column);
        
        // events data set descriptor
        DataSetDescriptor evdsd=null;
        
        // Events descriptor starts null. setEventsDataSetDescriptor supplies it later.
        eventsIndicator= DasEventsIndicator.create(evdsd, ta, "eventType");        
        
        canvas.add(eventsIndicator, eventsRow, column);
        
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        ts = new DasTimeRangeSelector(startTime, endTime);
        controlPanel.add(ts);
        // Two-way listeners keep the selector and the axis in step, whichever one the user
        // changes.
        ta.addTimeRangeSelectionListener(ts);
        ts.addTimeRangeSelectionListener(ta);
        
        JButton b = new JButton(getPrintAction());
        controlPanel.add(b);
        
        b = new JButton(getUpdateAction());
        b.setToolTipText("read the data and refresh the plot image");
        controlPanel.add(b);
        
        b = new JButton(getQuitAction());
        controlPanel.add(b);
        
        plotPanel.add(controlPanel, BorderLayout.SOUTH);
        setAnnotations();
        
        JTabbedPane tabs = new TearoffTabbedPane();
        tabs.add("Plot", plotPanel);
        tabs.add("Options", optionsPanel);
        
        JPanel result = new JPanel();
        result.setLayout(new BorderLayout());
        result.add(tabs, BorderLayout.CENTER);
        
        return result;
    }

    private void addFceRendererAxis() {
        try {
            DasAxis fyAxis= freqAxis;
            // The fce overlay always draws against the frequency axis rather than the plot's y
            // axis. Otherwise its hertz values would be placed on the channel label axis.
            // Overrides both render and updatePlotImage so the fce line is always drawn and
            // rebinned against freqAxis, not in the y axis's dimensionless or label coordinates.
            fceRenderer = new SymbolLineRenderer(DataSetDescriptor.create("class:edu.cyroza.physics.pw.apps.vgpws.MagDataSetDescriptor?voyager=1&fce=true")) {
                @Override
                public void render(Graphics g, DasAxis xAxis, DasAxis yAxis, ProgressMonitor monitor) {
                    super.render(g, xAxis, getFreqAxis(), monitor);
                }
                @Override
                public void updatePlotImage(DasAxis xAxis, DasAxis yAxis, ProgressMonitor monitor) {
                    super.updatePlotImage(xAxis, getFreqAxis(), monitor);
                }
            };
            // Starts hidden. setFceRendererActive turns it on later.
            fceRenderer.setActive(false);
            fceRenderer.setLineWidth(1.f);
            // White stands out on the spectrogram's colour map; light gray is used on the stacked
            // histogram.
            fceRenderer.setColor(spectrogram ? Color.WHITE : Color.LIGHT_GRAY);
            plot.addRenderer(fceRenderer);
        } catch (DasException ex) {
            DasExceptionHandler.handle(ex);
        }
        // keeps the hidden frequency axis aligned with the plot's y axis
        PropertyChangeListener yAxisListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                DasAxis yaxis = getPlot().getYAxis();
                // Only the units change to hertz here; the numeric limits are kept as they are.
                DatumRange range = swapUnits(yaxis.getDatumRange(), Units.hertz);
                Datum max = yaxis.getDataMaximum();
                Datum min = yaxis.getDataMinimum();
                double imax = yaxis.transform(max);
                double imin = yaxis.transform(min);
                
                // need to get the correct range given limits of YAxis in case of dasLabelAxis.
                // A label axis places items at their own pixel positions rather than by transform,
                // so the item positions replace the transformed ones, offset by one.
                if (yaxis instanceof DasLabelAxis) {
                    DasLabelAxis dla = (DasLabelAxis) yaxis;
                    imax = dla.getItemMax(max) + 1;
                    imin = dla.getItemMax(min) + 1;
                }
                DatumRange newRange = calcFceAxisRange(range, getFreqAxis(), imin, imax);
                getFreqAxis().setDatumRange(newRange);
            }
        };
        // The listener has to be attached to whatever changes the y extent: for a label axis that
        // is the label positions, and for a regular axis it is the data range limits.
        if (plot.getYAxis() instanceof DasLabelAxis) {
            // we can assume we're a PW-spectra
            DasLabelAxis dla = (DasLabelAxis) plot.getYAxis();
            dla.addPropertyChangeListener("labelPositions", yAxisListener);
        } else {
            plot.getYAxis().getDataRange().addPropertyChangeListener("minimum", yAxisListener);
            plot.getYAxis().getDataRange().addPropertyChangeListener("maximum", yAxisListener);
        }
    }
    
    /**
     * closes the application, respecting whether this is running as a
     * applet or stand-alone. Note close() is called, which stores persistent
     * prefs.
     */
    public void quit() {
        // An applet must not call System.exit; it only hides its frame, if one has been set.
        if ( isApplet ) {
            System.err.println("closing");
            close();
            if ( frame!=null ) {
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
     * Only a true argument has an effect: once updating has started it is never switched back off,
     * and every call asks the options panel to reload.
     */
    public void setUpdating(boolean isUpdating) {
        if ( isUpdating ) {
            updating = true;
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
                quit();
            }
        };
    }
    
    private Action getPrintAction() {
        return new AbstractAction("print") {
            
            public void actionPerformed(ActionEvent e) {
                PrinterJob pj = PrinterJob.getPrinterJob();
                pj.setPrintable(getCanvas());
                boolean printIt = pj.printDialog();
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
    
    /** Parse the command-line arguments and launch the application.
     * stand-alone execution mode.  Use headless mode to produce images.
     */
    public static void main(String[] args) {
        try {
            DasApplication.getDefaultApplication();
            if ( ! DasApplication.isHeadAvailable() ) {
                DasApplication.getDefaultApplication().setHeadless(true);
            }

            ArgumentList alm = new ArgumentList("vgpws");
            alm.addOptionalPositionArgument(0, "startTime", "", "Start Time");
            alm.addOptionalPositionArgument(1, "endTime", "", "End Time");
            alm.addOptionalPositionArgument(2, "spacecraft", "", "vg1|vg2");
            alm.addOptionalPositionArgument(3, "pngFilename", "", "png Filename");
            alm.addBooleanSwitchArgument("commandLinePrefs", "clp", "commandLinePrefs", "get persistent prefs command line, not OS");
            alm.addBooleanSwitchArgument("spectrogram", "s", "spectrogram", "use spectrogram");
            alm.addOptionalSwitchArgument("peaksIndicator", "pk", "peaksIndicator", "maxLines", "grayPeaks|maxLines");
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

            if ( alm.getBooleanValue("headless") ) {
                DasApplication.getDefaultApplication().setHeadless(true);
            }

            // Interactive means neither an output png nor a batch file was asked for. Only then
            // are OS preferences used, unless clp forces them onto the command line. All other
            // runs use preferences built from the arguments.
            boolean interactive = alm.getValue("pngFilename").equals("") && alm.getValue("batchFile").equals("");
            Preferences prefs;
            if ( interactive && !alm.getBooleanValue("commandLinePrefs") ) {
                prefs = Preferences.userNodeForPackage(Vg1pws.class);
            } else {
                prefs = alm.getPreferences();
            }
            
            Vg1pws app = new Vg1pws(alm.getBooleanValue("localOnly"),false,interactive,prefs);

            // An interactive run cannot work without a display, so it prints usage and exits.
            if ( interactive ) {
                if ( DasApplication.getDefaultApplication().isHeadless() ) {
                    alm.printUsage();
                    System.out.println("Environment is headless, so pngFilename argument is required");
                    System.exit(0);
                }
                Splash.showSplash();  //ok because we are not headless.
            }

            app.spectrogram = alm.getBooleanValue("spectrogram");
            if (alm.getValue("localRoot").equals("")) {
                // With no localRoot given, the saved directory is used, falling back to two levels
                // up.
                String localRoot = prefs.get(VgpwsOptionsPanel.CURRENT_DIRECTORY_KEY, ".." + File.separator + ".." + File.separator);
                app.optionsPanel.setLocalFileSystemRoot(new File(localRoot));
            } else {
                app.optionsPanel.setLocalFileSystemRoot(new File(alm.getValue("localRoot")));
            }
            if (alm.getBooleanValue("local") || alm.getBooleanValue("localOnly")) {
                app.optionsPanel.setUseLocalFileSystem();
            }

            Datum startTime = null, endTime = null;
            // interactive use of current parameters
            // Times come from the command line only when an end time is given. Otherwise the saved
            // range or its default is used.
            if ( alm.getValue("endTime").equals("") ) {
                startTime = TimeUtil.createValid(prefs.get("startTime", "1979-3-5"));
                endTime = TimeUtil.createValid(prefs.get("endTime", "1979-3-5T04:00"));
            } else {
                try {
                    startTime = TimeUtil.create(alm.getValue("startTime"));
                    endTime = TimeUtil.create(alm.getValue("endTime"));
                } catch (ParseException e) {
                    System.err.println("Invalid time format");
                    System.exit(-1);
                }
            }
            // An empty spacecraft argument keeps the options panel's current spacecraft; any value
            // other than vg1 or vg2 is rejected.
            if (alm.getValue("spacecraft").equals("vg1")) {
                app.optionsPanel.setSpacecraft(Spacecraft.voyager1);
            } else if (alm.getValue("spacecraft").equals("vg2")) {
                app.optionsPanel.setSpacecraft(Spacecraft.voyager2);
            } else if (!alm.getValue("spacecraft").equals("")) {
                System.err.println("third argument must be \"vg1\" or \"vg2\"");
                System.exit(-1);
            }

            // A width or height that is not a number throws here, and the outer handler catches
            // it.
            int width = Integer.parseInt(alm.getValue("width"));
            int height = Integer.parseInt(alm.getValue("height"));
            app.applicationPanel = app.createApplication(startTime, endTime, width, height);
            // Gray peaks only apply to the stacked histogram. In spectrogram mode the option is
            // ignored with a warning.
            if (alm.getValue("peaksIndicator").equals("grayPeaks")) {
                if (app.plot.getRenderer(0) instanceof StackedHistogramRenderer) {
                    StackedHistogramRenderer rend = (StackedHistogramRenderer) app.plot.getRenderer(0);
                    rend.setPeaksIndicator(StackedHistogramRenderer.PeaksIndicator.GrayPeaks);
                } else {
                    System.err.println("ignoring DasStackedHistogram parameter \"peaksIndicator\"");
                }
            }

            JFrame jframe=null;
            if ( !DasApplication.getDefaultApplication().isHeadless() ) {
                Splash.showSplash();
                jframe= DasApplication.getDefaultApplication().createMainFrame("vgpws", app.applicationPanel);
            }

            if (interactive) {
                app.isInteractive = true;
                // jframe is non-null here because headless interactive runs have already exited
                // above.
                jframe.setVisible(true);
                Splash.hideSplash();

            } else {
                app.isInteractive = false;
                // Starts the data load before writing the png, so the image has data in it.
                // Non-interactive runs load data right away, since there is no update button to
                // press.
                app.optionsPanel.update();
                if ( jframe!=null ) jframe.setVisible( true );
                Splash.hideSplash();
                
                String outFileName = alm.getValue("pngFilename");
                if ( !outFileName.equals("") ) {
                    try {
                        app.canvas.writeToPng(outFileName);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                
                if ( !alm.getValue("batchFile").equals("") ) {
                    try {
                        // Gives the canvas a real size, since it may never have been laid out on
                        // screen.
                        app.canvas.setSize(app.canvas.getPreferredSize());
                        String pngFileName = alm.getValue("pngFilenameTemplate");
                        app.optionsPanel.update();
                        BatchMaster bm = BatchMaster.createPngs(app.getCanvas(), new File(alm.getValue("batchFile")),
                                pngFileName);
                        bm.addDataRangeSelectionListener(app.getTimeAxis());
                        bm.start();
                    } catch (Exception e) {
                        DasExceptionHandler.handle(e);
                    }
                }

                // app.isInteractive is false in this branch, so prefs are always flushed and the
                // effective settings printed.
                if ( !app.isInteractive ) {
                    if ( prefs!=null ) prefs.flush();
                    alm.printPrefsSettings();
                }
            }

            if ( !alm.getValue("pngFilename").equals("") ) {
                // Exit is queued on the event thread so pending painting and writes finish first.
                // dontExit keeps the process alive.
                SwingUtilities.invokeLater( new Runnable() { // could do this with a WindowListener instead...
                    public void run() {
                        if ( !alm.getBooleanValue("dontExit") ) System.exit(0);
                    }
                } );
            }

        } catch (Exception e) {
            DasExceptionHandler.handle(e);
        }
    }
    
    /**
     * Setting a descriptor also counts as the start of updating, so later TCA selections take
     * effect at once.
     */
    protected void setDataSetDescriptor(DataSetDescriptor dsd) {
        updating = true;
        setAnnotations();
        renderer.setDataSetDescriptor(dsd);
    }
    
    /**
     * set the data set descriptor for the events indicator
     */
    protected void setEventsDataSetDescriptor(DataSetDescriptor dsd) {
        // As with setDataSetDescriptor, this marks the application as updating before handing the
        // descriptor to the events indicator.
        updating = true;
        if ( eventsIndicator!=null && updating ) eventsIndicator.setDataSetDescriptor(dsd);
    }

    //a getter for the JPanel containing the entire application.
    protected JPanel getApplicationPanel() {
        return applicationPanel;
    }
    
    /**
     * The fce renderer may be absent, as in local-only mode or when its descriptor failed to load,
     * so the call does nothing then.
     */
    void setFceRendererActive(boolean b) {
        if ( fceRenderer!=null ) fceRenderer.setActive(b);
    }
    
    DasPlot getPlot() {
        return plot;
    }
    
    // last unit applied to the amplitude axis, so the range is only reset when it changes
    private Vg1pwsReaderNew.DataUnit dataUnit0= null;
    
    /**
     * The range is reset only when the unit really changes, so a user's zoom survives repeated
     * updates that use the same unit. A null unit would fail at toString when it differs from the
     * last one.
     */
    void setDataUnits( Vg1pwsReaderNew.DataUnit unit ) {
        if ( unit != dataUnit0 ) {
            zAxis.setLabel(unit.toString());
            if (unit==Vg1pwsReaderNew.DataUnit.ElectricField) {
                this.zAxis.setDatumRange( DatumRange.newDatumRange( 1.0e-7, 1.e-4, Units.dimensionless ) );
            } else if (unit==Vg1pwsReaderNew.DataUnit.SpectralDensity) {
                this.zAxis.setDatumRange( DatumRange.newDatumRange( 1.0e-14, 1.e-8, Units.dimensionless ) );
            }
        }
        dataUnit0= unit;
    }
    
    /**
     * Returns the OptionsPanel component that allows users to configure various
     * behaviors.
     */
    public VgpwsOptionsPanel getOptionsPanel() {
        return optionsPanel;
    }
    
    public DasAxis getFreqAxis() {
        return freqAxis;
    }
    
    public boolean isIsApplet() {
        return isApplet;
    }
    
    public void setIsApplet(boolean isApplet) {
        this.isApplet = isApplet;
    }
    
    public boolean isSpectrogram() {
        return spectrogram;
    }
    
    public void setSpectrogram(boolean spectrogram) {
        this.spectrogram = spectrogram;
    }

    DasAxis getAmplitudeAxis() {
        return zAxis;
    }
    
}
