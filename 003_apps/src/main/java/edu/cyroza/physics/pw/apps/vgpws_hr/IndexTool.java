package edu.cyroza.physics.pw.apps.vgpws_hr;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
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
import org.das2.util.DasExceptionHandler;
import org.das2.util.TimeParser;

/**
 * Indexes the spectrogram by hand: dragging out a time range on the plot with the "Index Interval"
 * mouse module records an interval of the source type chosen in the recorder. The recorder (the
 * "index" tab) lists the intervals, and loads and saves them as index files in the form
 * MakeIndexedDataSets reads, one interval a line: "start type width", for example
 * "1979-03-01T12:26:40.000Z L 30.0".
 */
public class IndexTool {

    DasPlot plot;
    JFrame frame;
    Recorder recorder;

    public IndexTool( DasPlot plot, JFrame frame ) {
        this.plot= plot;
        this.frame= frame;
        recorder= new Recorder();
        HorizontalDragRangeSelectorMouseModule mm= new HorizontalDragRangeSelectorMouseModule( plot, null, plot.getXAxis() );
        mm.setLabel("Index Interval");
        mm.addDataRangeSelectionListener( new DataRangeSelectionListener() {
            public void dataRangeSelected(DataRangeSelectionEvent e) {
                recorder.addInterval( e.getMinimum(), e.getMaximum().subtract(e.getMinimum()) );
            }
        } );
        plot.addMouseModule(mm);
    }

    public Recorder getRecorder() {
        return recorder;
    }

    /**
     * The table of recorded intervals, with the type that new intervals get and buttons to delete
     * the selected rows and to load and save index files. Every change tells the
     * DataSetUpdateListeners.
     */
    public class Recorder extends JPanel {

        TimeParser tparser= TimeParser.create("%Y-%m-%dT%H:%M:%S.%{milli}Z");
        DefaultTableModel model= new DefaultTableModel( new String[] { "start", "type", "width (s)" }, 0 ) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable table= new JTable(model);
        JComboBox typeSelect= new JComboBox( new String[] { "L", "R", "P" } );
        List listeners= new ArrayList();

        Recorder() {
            setLayout( new BorderLayout() );
            add( new JScrollPane(table), BorderLayout.CENTER );
            JPanel controls= new JPanel();
            controls.add( new JLabel("type of new intervals:") );
            controls.add( typeSelect );
            controls.add( new JButton( new AbstractAction("Delete") {
                public void actionPerformed(ActionEvent e) {
                    int[] rows= table.getSelectedRows();
                    for ( int i=rows.length-1; i>=0; i-- ) model.removeRow(rows[i]);
                    fireDataSetUpdated();
                }
            } ) );
            controls.add( new JButton( new AbstractAction("Load...") {
                public void actionPerformed(ActionEvent e) {
                    JFileChooser chooser= new JFileChooser();
                    if ( chooser.showOpenDialog(frame)==JFileChooser.APPROVE_OPTION ) {
                        try {
                            load( chooser.getSelectedFile() );
                        } catch ( IOException ex ) {
                            DasExceptionHandler.handle(ex);
                        } catch ( ParseException ex ) {
                            DasExceptionHandler.handle(ex);
                        }
                    }
                }
            } ) );
            controls.add( new JButton( new AbstractAction("Save...") {
                public void actionPerformed(ActionEvent e) {
                    JFileChooser chooser= new JFileChooser();
                    if ( chooser.showSaveDialog(frame)==JFileChooser.APPROVE_OPTION ) {
                        try {
                            save( chooser.getSelectedFile() );
                        } catch ( IOException ex ) {
                            DasExceptionHandler.handle(ex);
                        }
                    }
                }
            } ) );
            add( controls, BorderLayout.SOUTH );
        }

        void addInterval( Datum start, Datum width ) {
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

        /**
         * Replaces the intervals with those of the index file; "#" lines and empty lines are
         * skipped.
         */
        void load( File file ) throws IOException, ParseException {
            BufferedReader reader= new BufferedReader( new FileReader(file) );
            List rows= new ArrayList();
            String line= reader.readLine();
            while ( line!=null ) {
                if ( !line.startsWith("#") && !line.equals("") ) {
                    String[] ss= line.split("\\s+");
                    Datum x= tparser.parse(ss[0]).getTimeDatum();
                    rows.add( new Object[] { tparser.format(x), ss[1], Double.valueOf( Units.seconds.parse(ss[2]).doubleValue(Units.seconds) ) } );
                }
                line= reader.readLine();
            }
            reader.close();
            model.setRowCount(0);
            for ( int i=0; i<rows.size(); i++ ) model.addRow( (Object[])rows.get(i) );
            fireDataSetUpdated();
        }

        void save( File file ) throws IOException {
            BufferedWriter writer= new BufferedWriter( new FileWriter(file) );
            for ( int i=0; i<model.getRowCount(); i++ ) {
                writer.write( model.getValueAt(i,0)+" "+model.getValueAt(i,1)+" "+model.getValueAt(i,2) );
                writer.newLine();
            }
            writer.close();
        }

        public void addDataSetUpdateListener( DataSetUpdateListener l ) {
            listeners.add(l);
        }

        void fireDataSetUpdated() {
            DataSetUpdateEvent e= new DataSetUpdateEvent( this, getDataSet() );
            for ( int i=0; i<listeners.size(); i++ ) {
                ((DataSetUpdateListener)listeners.get(i)).dataSetUpdated(e);
            }
        }
    }

}
