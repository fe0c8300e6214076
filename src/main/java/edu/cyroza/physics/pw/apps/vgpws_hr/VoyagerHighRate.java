/*
 * Builds a Swing window for viewing wideband high-rate spectrograms, taken either from a server
 * data set or from local files, with a cyclotron-frequency line and an indexed density line drawn
 * over them. The constructor builds the canvas first, because CanvasPanel assigns the plot and all
 * three renderers to outer fields. It then builds the options, local-reader and, unless
 * local-only, index tabs, and these read those fields, so the order matters. update() points the
 * spectrogram and cyclotron renderers at the spacecraft chosen in the options panel, and each
 * update event from the index recorder rebuilds the indexed overlay. Local files load on a
 * background thread through the shared loader, after which the time axis and title follow the
 * loaded data.
 */
package edu.cyroza.physics.pw.apps.vgpws_hr;

import edu.cyroza.physics.pw.apps.vgpws.MagDataSetDescriptor;
import edu.cyroza.physics.pw.apps.vgpws.Spacecraft;
import org.das2.DasApplication;
import org.das2.DasException;
import org.das2.components.DasTimeRangeSelector;
import org.das2.components.TearoffTabbedPane;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.DataSetUpdateEvent;
import org.das2.dataset.DataSetUpdateListener;
import org.das2.dataset.DataSetUtil;
import org.das2.dataset.TableDataSet;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumRangeUtil;
import org.das2.datum.Units;
import org.das2.event.DataPointSelectorMouseModule;
import org.das2.event.VerticalSliceSelectionRenderer;
import org.das2.graph.DasCanvas;
import org.das2.graph.DasColorBar;
import org.das2.graph.DasColumn;
import org.das2.graph.DasPlot;
import org.das2.graph.DasRow;
import org.das2.graph.Legend;
import org.das2.graph.SpectrogramRenderer;
import org.das2.graph.SymbolLineRenderer;
import org.das2.graph.TimeRangeLabel;
import org.das2.util.ArgumentList;
import org.das2.util.DasExceptionHandler;
import org.das2.util.monitor.ProgressMonitor;
import org.das2.util.filesystem.FileSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class VoyagerHighRate {

    /**
     * These fields are assigned inside the CanvasPanel constructor rather than here, so they stay
     * null until that panel has been built.
     */
    DasCanvas canvas;
    SpectrogramRenderer renderer;
    SymbolLineRenderer cycloRenderer;
    SymbolLineRenderer indexedRenderer;
    MagDataSetDescriptor fceDsd;
    IndexTool indexTool;
    DasPlot plot;
    HROptionsPanel optionsPanel;

    HashMap overlayRenderers = new HashMap();
    HashMap overlayLabels = new HashMap();
    Legend legend;

    LocalReaderPanel localReaderPanel;

    boolean localOnly = false;
    
    /**
     * Rebuilds the indexed overlay each time the index recorder reports a change to its data set.
     */
    DataSetUpdateListener indexListener = new DataSetUpdateListener() {
        public void dataSetUpdated(DataSetUpdateEvent e) {
            updateIndexed();
        }
    };

    /**
     * The recorder's current vector data set becomes the index for a new descriptor, so every
     * recorder change swaps the whole descriptor rather than editing the old one; the spacecraft
     * is passed as the string "1" or "2" from the options panel.
     */
    protected void updateIndexed() {
        VectorDataSet indexDs = indexTool.getRecorder().getDataSet();
        String voyString = (optionsPanel.isVoyager1() ? "1" : "2");
        DataSetDescriptor dsd =
                new IndexedDensityFileDataSetDescriptor(
                voyString,
                DensityFileDataSetDescriptor.FCE_PLANE_TYPE,
                indexDs);
        indexedRenderer.setDataSetDescriptor(dsd);
    }

    VoyagerHighRate(boolean localOnly, JFrame frame) {
        // Must be set before CanvasPanel is constructed, because that constructor reads localOnly
        // to choose the layout and whether to add the time selector.
        this.localOnly = localOnly;

        CanvasPanel canvasPanel = new CanvasPanel();
        optionsPanel = new HROptionsPanel(this);

        // Built after CanvasPanel because its loader field is initialised with the spectrogram
        // renderer, which is still null until the canvas exists.
        localReaderPanel = new LocalReaderPanel();

        TearoffTabbedPane pane = new TearoffTabbedPane();
        pane.setOpaque(true);

        pane.addTab("plot", canvasPanel.getPanel());
        if (! localOnly)
            pane.addTab("options2", optionsPanel);
        pane.addTab("local", localReaderPanel.getPanel());

        // With no frame supplied, as from main, the default application creates its own main frame
        // around the tabs; otherwise the tabs join the caller's content pane.
        if (frame == null)
            frame = DasApplication.getDefaultApplication().
                    createMainFrame("Voyager High Rate", pane);
        else
            frame.getContentPane().add(pane);

        if (! localOnly) {
            // IndexTool needs the plot, which exists only after CanvasPanel has run.
            indexTool = new IndexTool(plot, frame);
            pane.addTab("index", indexTool.getRecorder());
            indexTool.getRecorder().addDataSetUpdateListener(indexListener);
            update();
        } else {
            // In local-only mode the checkbox is ticked and locked, so the renderer stays bound to
            // the local loader and no server update is made.
            localReaderPanel.useThisCB.setSelected(true);
            localReaderPanel.useThisCB.setEnabled(false);
            renderer.setDataSetLoader(localReaderPanel.loader);
        }
    }

    protected void update() {

        try {
            // Both the data set ID and the spacecraft come from the options panel, so calling this
            // again after changing options retargets the plot.
            renderer.setDataSetID(optionsPanel.getSpectrogramDataSetID());

            String dsdClass =
                    "class:edu.cyroza.physics.pw.apps.vgpws.DensityFileDataSetDescriptor";

            if (optionsPanel.isVoyager1())
                plot.setTitle("Voyager 1 Wideband");
            else
                plot.setTitle("Voyager 2 Wideband");

            // The cyclotron renderer is handed the descriptor of the chosen spacecraft.
            fceDsd =
                    new MagDataSetDescriptor(
                    optionsPanel.isVoyager1() ? Spacecraft.voyager1 : Spacecraft.voyager2,
                    true);
            cycloRenderer.setDataSetDescriptor(fceDsd);

        } catch (DasException e) {
            DasExceptionHandler.handle(e);
        } catch (FileSystem.FileSystemOfflineException e) {
            DasExceptionHandler.handle(e);
        }
    }

    /**
     * Starts one step below zero, so the first call yields hue 0.0, the second 0.07, the third
     * 0.14; Color.getHSBColor uses only the fractional part of the hue, so hues wrap around after
     * about fourteen calls.
     */
    float lastHue = -.07f;

    Color getNextNonColorbarColor() {
        lastHue += .07f;
        return Color.getHSBColor(lastHue, .8f, .8f);
    }

    /**
     * Lays out the main plot, its colour bar, legend, slice tools and time controls, and assigns
     * canvas, plot, legend and the three renderers of the outer class.
     */
    class CanvasPanel {

        JPanel panel;

        JPanel getPanel() {
            return panel;
        }

        CanvasPanel() {
            canvas = new DasCanvas(800, 600);

            // The em offsets inset the plot area a few character heights from the canvas edges,
            // with a wider inset on the right side of the column.
            DasRow row = new DasRow(canvas, null, 0.0, 1.0, 4, -4, 0, 0);
            DasColumn column = new DasColumn(canvas, null, 0.0, 1.0, 5, -8, 0, 0);

            DatumRange timeRange =
                    DatumRangeUtil.parseTimeRangeValid(
                    "1979-060 12:25:50 to 1979-060 12:28:00");
            DatumRange freqRange =
                    new DatumRange(
                    0.04, 12.0, Units.kiloHertz);
            DatumRange ampRange =
                    new DatumRange(
                    .00001, .1, Units.dimensionless);

            plot = DasPlot.createPlot(timeRange, freqRange);
            plot.getYAxis().setLabel("frequency (kHz)");
            canvas.add(plot, row, column);

            DasColorBar colorbar =
                    new DasColorBar(ampRange.min(), ampRange.max(), true);
            colorbar.setLabel("relative power spectral density");

            renderer = new SpectrogramRenderer(null, colorbar);
            // All three renderers start inactive, so nothing is drawn until a data source is
            // chosen.
            renderer.setActive(false);

            try {
                // If the file system is offline the handler is called and fceDsd stays null, so
                // the cyclotron renderer is built with no descriptor until update() succeeds.
                fceDsd = new MagDataSetDescriptor(Spacecraft.voyager1, true);
            } catch (FileSystem.FileSystemOfflineException ex) {
                DasExceptionHandler.handle(ex);
            }
            cycloRenderer = new SymbolLineRenderer(fceDsd);
            cycloRenderer.setActive(false);

            indexedRenderer = new SymbolLineRenderer((DataSetDescriptor)null);
            indexedRenderer.setColor(java.awt.Color.LIGHT_GRAY);
            indexedRenderer.setSymSize(1.);
            indexedRenderer.setActive(false);
            
            plot.addRenderer(renderer);
            plot.addRenderer(cycloRenderer);
            plot.addRenderer(indexedRenderer);

            legend = new Legend();

            // The legend sits in the upper right, attached to the plot's row and column, so it
            // moves with them.
            canvas.add(
                    legend,
                    row.createAttachedRow(.02, .3),
                    column.createAttachedColumn(.82, .99));

            HighRateSlicer slicerPanel = new HighRateSlicer(plot);

            // Selecting a vertical slice on the spectrogram passes the chosen point to the slicer
            // panel.
            DataPointSelectorMouseModule waveformSlicer =
                    new DataPointSelectorMouseModule(
                    plot,
                    renderer,
                    new VerticalSliceSelectionRenderer(plot),
                    "waveform");
            waveformSlicer.addDataPointSelectionListener(slicerPanel);
            plot.addMouseModule(waveformSlicer);

            if (localOnly) {
                // In local-only mode the main plot is shrunk to the top 70% of the canvas and the
                // slicer's own plot fills the rest, and the waveform slicer becomes the default
                // mouse action.
                row.setMaximum(0.7);
                row.setEmMaximum(-2);
                DasRow row2 = new DasRow(canvas, null, .7, 1.,
                        3, -3, 0, 0);
                DasPlot plot2 = slicerPanel.createPlot();
                canvas.add(plot2, row2, column);
                plot.getMouseAdapter().setPrimaryModule(waveformSlicer);
            }

            canvas.add(new TimeRangeLabel(plot.getXAxis().getDataRange()),
                    row, column);

            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(canvas, BorderLayout.CENTER);
            if (! localOnly) {
                DasTimeRangeSelector tsel =
                        new DasTimeRangeSelector(timeRange);
                panel.add(tsel, BorderLayout.SOUTH);
                // Listeners are added both ways, so typing a range moves the axis and panning or
                // zooming the axis updates the selector.
                tsel.addTimeRangeSelectionListener(plot.getXAxis());
                plot.getXAxis().addTimeRangeSelectionListener(tsel);
            }
        }
    }

    /**
     * Runs update() on a new thread, so the event thread is not blocked while descriptors are
     * built.
     */
    private Action getUpdateAction() {
        return new AbstractAction("Update") {

            public void actionPerformed(ActionEvent e) {
                Runnable run = new Runnable() {

                    public void run() {
                        update();
                    }
                };
                new Thread(run).start();
            }
        };
    }

    protected void setLocalFile(final File[] files) {
        renderer.setActive(true);
        // The loader is swapped only when another one is in place, so repeated loads reuse the
        // local loader.
        if (renderer.getDataLoader() != localReaderPanel.loader) {
            renderer.setDataSetLoader(localReaderPanel.loader);
        }

        Runnable run = new Runnable() {

            public void run() {
                ProgressMonitor monitor =
                        DasApplication.getDefaultApplication().
                        getMonitorFactory().getMonitor(
                        renderer.getParent(), "Loading data set",
                        "high rate dataloader");
                try {
                    // Loading runs off the event thread under a progress monitor attached to the
                    // plot; after it finishes, the x axis is reset to the data set's time span and
                    // the title follows the spacecraft recorded by the loader.
                    TableDataSet tds = localReaderPanel.loader.loadFiles(files, monitor);
                    renderer.setDataSet(tds);
                    renderer.getParent().getXAxis().setDatumRange(DataSetUtil.xRange(tds));
                    updateLocalFileSC();
                } catch (IOException ex) {
                    // An I/O failure is both printed and passed to the handler, and the renderer
                    // keeps whatever data set it had before.
                    ex.printStackTrace();
                    DasExceptionHandler.handle(ex);
                }
            }
        };
        new Thread(run, "load datafile").start();
    }

    private void updateLocalFileSC() {
        // Requires the renderer's loader to be a HighRateFilesDataLoader, or the cast fails; any
        // number other than 1 gives the Voyager 2 title.
        int sc = ((HighRateFilesDataLoader)renderer.getDataLoader()).getVoyagerSpacecraftNum();
        if (sc == 1)
            plot.setTitle("Voyager 1 Wideband");
        else
            plot.setTitle("Voyager 2 Wideband");

    }

    class LocalReaderPanel {

        JPanel panel;
        JCheckBox useThisCB;

        JPanel getPanel() {
            return panel;
        }

        /**
         * One loader serves both this panel and setLocalFile, which compares against this instance
         * to decide whether to swap loaders.
         */
        HighRateFilesDataLoader loader = new HighRateFilesDataLoader(renderer);

        LocalReaderPanel() {
            panel = new JPanel();
            // BoxLayout.Y_AXIS stacks the controls top to bottom.
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            String[] datasets = {"fft1600"};

            panel.add( (useThisCB = new JCheckBox(getUseThisLoaderAction())));

            panel.add(new JButton(getSelectFilesAction()));
            panel.add(javax.swing.Box.createVerticalGlue());
        }

        /**
         * Wraps the loader's own file-selection action and reuses its Name value as the label;
         * before delegating, it ticks and locks the checkbox and activates the renderer.
         */
        Action getSelectFilesAction() {
            final Action loaderAction = loader.getSelectFilesAction(panel);
            return new AbstractAction( (String) loaderAction.getValue("Name")) {

                public void actionPerformed(ActionEvent e) {
                    useThisCB.setSelected(true);
                    useThisCB.setEnabled(false);
                    renderer.setActive(true);

                    loaderAction.actionPerformed(e);
                }
            };
        }

        /**
         * Once clicked the checkbox is disabled, so switching to local files cannot be undone from
         * this panel.
         */
        Action getUseThisLoaderAction() {
            return new AbstractAction("use local files") {

                public void actionPerformed(ActionEvent e) {
                    renderer.setActive(true);
                    useThisCB.setEnabled(false);
                    renderer.setDataSetLoader(loader);
                    updateLocalFileSC();
                }
            };
        }


    }

    /**
     * The localOnly switch hides the options tab and server updates; the frame argument is null,
     * so the application creates the main window.
     */
    public static void main(String[] args) {
        ArgumentList alm = new ArgumentList("voyagerHighrate");
        alm.addBooleanSwitchArgument("localOnly", "lo", "localOnly",
                "don't provide server option");
        // parse command line args
        alm.process(args);
        boolean localOnly = alm.getBooleanValue("localOnly");
        VoyagerHighRate vgr = new VoyagerHighRate(localOnly, null);
    }

    private boolean addedCycloToLegend = false;
}
