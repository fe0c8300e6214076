package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.das2.dataset.DataSetUpdateEvent;
import org.das2.dataset.DataSetUpdateListener;
import org.das2.dataset.VectorDataSet;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Datum;
import org.das2.datum.EnumerationUnits;
import org.das2.datum.Units;
import org.das2.event.DataRangeSelectionEvent;
import org.das2.event.DataRangeSelectionListener;
import org.das2.event.HorizontalDragRangeSelectorMouseModule;
import org.das2.graph.DasPlot;
import org.das2.util.TimeParser;

/**
 * Indexes the spectrogram by hand: dragging out a time range on the plot with the "Index Interval"
 * mouse module records an interval of the source type chosen in the recorder. The recorder (the
 * "index" tab) lists the intervals.
 */
public class IndexTool {

    DasPlot plot;
    JFrame frame;
    Recorder recorder;

    public IndexTool( DasPlot plot, JFrame frame ) {
        this.plot= plot;
        this.frame= frame;
        recorder= new Recorder();
        // The module selects along the x axis only, and each completed drag yields one interval.
        HorizontalDragRangeSelectorMouseModule mm= new HorizontalDragRangeSelectorMouseModule( plot, null, plot.getXAxis() );
        mm.setLabel("Index Interval");
        mm.addDataRangeSelectionListener( new DataRangeSelectionListener() {
            public void dataRangeSelected(DataRangeSelectionEvent e) {
                // The width is end minus start, so a drag from 10:00:00 to 10:00:30 records a 30 s
                // interval starting at 10:00:00.
                recorder.addInterval( e.getMinimum(), e.getMaximum().subtract(e.getMinimum()) );
            }
        } );
        plot.addMouseModule(mm);
    }

    public Recorder getRecorder() {
        return recorder;
    }

    /**
     * The table of recorded intervals, with the type that new intervals get. Every change tells
     * the DataSetUpdateListeners.
     */
    public class Recorder extends JPanel {

        /**
         * The same parser formats the start column here and parses it back in getDataSet, so the
         * column text must stay in this format.
         */
        TimeParser tparser= TimeParser.create("%Y-%m-%dT%H:%M:%S.%{milli}Z");
        /**
         * Cells cannot be edited, so rows change only through addInterval. Column 0 therefore
         * always parses, and column 2 is always a Double.
         */
        DefaultTableModel model= new DefaultTableModel( new String[] { "start", "type", "width (s)" }, 0 ) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable table= new JTable(model);
        JComboBox typeSelect= new JComboBox( new String[] { "L", "R", "P" } );
        /**
         * Listeners are kept in the order they were added and are never removed.
         */
        List listeners= new ArrayList();

        Recorder() {
            setLayout( new BorderLayout() );
            add( new JScrollPane(table), BorderLayout.CENTER );
            JPanel controls= new JPanel();
            controls.add( new JLabel("type of new intervals:") );
            controls.add( typeSelect );
            add( controls, BorderLayout.SOUTH );
        }

        void addInterval( Datum start, Datum width ) {
            // The type is the combo's selection at the moment of the drag. Changing the selection
            // later leaves earlier rows as they were.
            model.addRow( new Object[] { tparser.format(start), typeSelect.getSelectedItem(), Double.valueOf( width.doubleValue(Units.seconds) ) } );
            fireDataSetUpdated();
        }

        /**
         * The intervals in time order: x the start, y the type (EnumerationUnits "digitizeType"),
         * plane "width" the length in seconds, as MakeIndexedDataSets reads an index file.
         */
        public VectorDataSet getDataSet() {
            EnumerationUnits u= new EnumerationUnits("digitizeType");
            VectorDataSetBuilder builder= new VectorDataSetBuilder( Units.us2000, u );
            builder.addPlane( "width", Units.seconds );
            for ( int i=0; i<model.getRowCount(); i++ ) {
                Datum x;
                try {
                    x= tparser.parse( (String)model.getValueAt(i,0) ).getTimeDatum();
                } catch ( ParseException ex ) {
                    throw new IllegalStateException(ex); // the rows hold only times formatted by tparser
                }
                builder.insertY( x, u.createDatum( model.getValueAt(i,1) ), "" );
                builder.insertY( x, Units.seconds.createDatum( ((Double)model.getValueAt(i,2)).doubleValue() ), "width" );
            }
            return builder.toVectorDataSet();
        }

        public void addDataSetUpdateListener( DataSetUpdateListener l ) {
            listeners.add(l);
        }

        void fireDataSetUpdated() {
            // Each change rebuilds the data set from every row, so listeners always receive the
            // whole table rather than only the new row.
            DataSetUpdateEvent e= new DataSetUpdateEvent( this, getDataSet() );
            for ( int i=0; i<listeners.size(); i++ ) {
                ((DataSetUpdateListener)listeners.get(i)).dataSetUpdated(e);
            }
        }
    }

}
