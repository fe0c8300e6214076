/*
 * Builds a Swing view of which data files exist over time for the four Cluster spacecraft, in two
 * stacked groups of four plots, each group read from its own remote directory. One horizontal time
 * axis is linked both ways with a time range selector, and every plot gets an axis attached to it,
 * so changing the range moves all eight plots together. Each plot draws events from a file storage
 * model whose file names carry a hex field giving a time of day. The constructor builds
 * everything; inJFrame or getPanel then shows it.
 */
package edu.cyroza.physics.pw.apps.cluster.spectrogram;

import org.das2.components.DasTimeRangeSelector;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumRangeUtil;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.event.LabelDragRenderer;
import org.das2.event.MouseModule;
import org.das2.event.TimeRangeSelectionEvent;
import org.das2.event.TimeRangeSelectionListener;
import org.das2.graph.DasAxis;
import org.das2.graph.DasCanvas;
import org.das2.graph.DasColumn;
import org.das2.graph.DasPlot;
import org.das2.graph.DasRow;
import org.das2.graph.EventsRenderer;
import org.das2.graph.Renderer;
import org.das2.graph.TimeRangeLabel;
import org.das2.pw.ClusterSpacecraft;
import org.das2.system.DasLogger;
import org.das2.util.DasExceptionHandler;
import org.das2.util.TimeParser;
import org.das2.fsm.FileStorageModelAvailabilityDataSetDescriptor;
import org.das2.fsm.FileStorageModelNew;
import org.das2.util.filesystem.FileSystem;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class DataAvailabilityBrowser2 {

    Logger logger= DasLogger.getLogger();

    DasAxis controlledAxis;
    DasCanvas canvas;  // top level canvas
    JPanel panel;      // top level panel

    DataAvailabilityBrowser2(  ) {
        initComponents();
    }

    /**
     * Matches year-month directories of files named by year, month, day and a two-character hex
     * field, with a suffix holding the spacecraft's ESA number; the custom handler turns the hex
     * field into a start time within the day.
     */
    private FileStorageModelNew getFileStorageModel(ClusterSpacecraft sc, FileSystem fs)  throws FileSystem.FileSystemOfflineException {
        TimeParser.FieldHandler hexHandler= new TimeParser.FieldHandler() {
            public void handleValue(String s, TimeUtil.TimeStruct startTime, TimeUtil.TimeStruct timeWidth) {
                // Parses the field as hex; a field that is not hex throws NumberFormatException.
                int i= Integer.decode("0x" + s);
                // Splits the day into 256 steps: for "80", i is 128 and seconds is 86400*128/256 =
                // 43200, which is noon.
                double seconds= 60 * 60 * 24 * i / 256.;
                startTime.seconds= seconds;
                // One step of the hex field, 86400/256 seconds, so each file covers one step.
                timeWidth.seconds= 337.5;  // 3600/256*24
            }
        };
        int esaNumber= sc.getEsaNumber();
        FileStorageModelNew fsm= FileStorageModelNew.create(fs, "%y%2m/%y%2m%2d%2{hex}\\..C" + esaNumber, "hex", hexHandler );
        return fsm;
    }

    void initComponents(  )  {
        DatumRange initialRange= DatumRangeUtil.parseTimeRangeValid("2006");
        DasTimeRangeSelector timeRangeSelector= new DasTimeRangeSelector(initialRange);
        timeRangeSelector.enableFavorites("clusterAvailability");

        canvas= new DasCanvas(800, 400);
        DasColumn col= DasColumn.create(canvas);

        try {

            DasAxis xaxis = new DasAxis( initialRange, DasAxis.HORIZONTAL );
            // Links both ways: a new selector range moves the axis, and panning or zooming the
            // axis updates the selector.
            timeRangeSelector.addTimeRangeSelectionListener(xaxis);
            xaxis.addTimeRangeSelectionListener(timeRangeSelector);

            TimeRangeLabel timmy= new TimeRangeLabel(xaxis.getDataRange());
            timmy.setRangeLabel(true);
            timmy.setEmOffset(.3);

            canvas.add( timmy,  DasRow.create(canvas), col);

            // ESA numbers run 4, 3, 2, 1, so i=0 is spacecraft 4.
            for ( int i=0; i<4; i++ ) {
                ClusterSpacecraft sc= ClusterSpacecraft.getByEsaNumber( 4-i ); // start with sc4
                // The kilohertz range only gives the plot a vertical frame; the events drawn
                // depend only on time.
                DasAxis yaxis= new DasAxis( new DatumRange(0.,550.,Units.kiloHertz), DasAxis.VERTICAL );
                yaxis.setLabel(sc.toString());

                // An attached axis follows the shared x axis, so all plots stay on one time range.
                DasPlot availabilityPlot = new DasPlot(xaxis.createAttachedAxis(), yaxis);
                // Only the i=0 plot shows tick labels; it is placed lowest in its group, so the
                // labels sit at the group's bottom.
                if (i>0) availabilityPlot.getXAxis().setTickLabelsVisible(false);

                FileSystem fs;
                try {
                    // The URL is a constant, so a malformed one is rethrown unchecked instead of
                    // declared.
                    fs= FileSystem.create( new URL("http://data.example/cluster/level1/")  );
                } catch ( MalformedURLException ex ) {
                    throw new RuntimeException(ex);
                }

                // An offline file system throws here and jumps to the catch outside both loops, so
                // no further plots are added.
                FileStorageModelNew fsm= getFileStorageModel(sc,fs);
                Renderer renderer= new EventsRenderer( new FileStorageModelAvailabilityDataSetDescriptor(fsm) );
                availabilityPlot.addRenderer(renderer);
                // Row 3-i of 9 puts this group in rows 3 down to 0, above the second group.
                canvas.add( availabilityPlot,  DasRow.create(canvas,3-i,9), col );
            }

            for ( int i=0; i<4; i++ ) {
                ClusterSpacecraft sc= ClusterSpacecraft.getByEsaNumber( 4-i ); // start with sc4
                DasAxis yaxis= new DasAxis( new DatumRange(0.,550.,Units.kiloHertz), DasAxis.VERTICAL );
                yaxis.setLabel(sc.toString());

                DasPlot availabilityPlot = new DasPlot(xaxis.createAttachedAxis(), yaxis);
                if (i>0) availabilityPlot.getXAxis().setTickLabelsVisible(false);

                FileSystem fs;
                try {
                    fs= FileSystem.create( new URL("http://data.example/cluster/obtdata/")  );
                } catch ( MalformedURLException ex ) {
                    throw new RuntimeException(ex);
                }

                FileStorageModelNew fsm= getFileStorageModel(sc,fs);
                Renderer renderer= new EventsRenderer( new FileStorageModelAvailabilityDataSetDescriptor(fsm) );
                availabilityPlot.addRenderer(renderer);
                // Row 8-i of 9 fills rows 8 down to 5, leaving row 4 empty between the two groups.
                canvas.add( availabilityPlot,  DasRow.create(canvas,8-i,9), col );
            }

        } catch ( FileSystem.FileSystemOfflineException e ) {
            // The error is reported and construction goes on, so the panel still holds whatever
            // plots were added.
            DasExceptionHandler.handle( e );
        }

        // Stacks the canvas above the time range selector.
        panel= new JPanel();
        panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );
        panel.add(canvas);
        panel.add(timeRangeSelector);
    }

    /**
     * Returns this so the call can be chained after the constructor; closing the frame ends the
     * program.
     */
    public DataAvailabilityBrowser2 inJFrame(  ) {
        JFrame frame= new JFrame();
        frame.getContentPane().add(panel);
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        return this;
    }

    /**
     * Wraps the renderer's drag renderer in a mouse module on the renderer's own plot.
     */
    public MouseModule getMouseModule( ClusterModesRenderer renderer ) {
        DasPlot parent= renderer.getParent();
        LabelDragRenderer dr= renderer.getDragRenderer();
        return new MouseModule( parent, dr, "Event Lookup" );
    }

    public Component getPanel() {
        return panel;
    }

    public static void main(String[] args) {
        new DataAvailabilityBrowser2().inJFrame();
    }

    /**
     * Stays null until the first listener is added.
     */
    private EventListenerList listenerList= null;

    public synchronized void addTimeRangeSelectionListener( TimeRangeSelectionListener listener) {
        if (listenerList==null) listenerList= new EventListenerList();
        listenerList.add( TimeRangeSelectionListener.class, listener  );
    }

    public synchronized void removeTimeRangeSelectionListener( TimeRangeSelectionListener listener) {
        listenerList.remove( TimeRangeSelectionListener.class, listener  );
    }

    private void fireTimeRangeSelectionListenerTimeRangeSelected( TimeRangeSelectionEvent event) {
        if (listenerList==null) return;
        Object[] listeners= listenerList.getListenerList();
        // The array holds class and listener pairs, so the loop steps by two from the end, calling
        // the most recently added listeners first.
        for (int i= listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==TimeRangeSelectionListener.class) {
                ((TimeRangeSelectionListener)listeners[i+1]).timeRangeSelected(event);
            }
        }
    }

}
