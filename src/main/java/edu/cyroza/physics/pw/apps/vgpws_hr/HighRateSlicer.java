/*
 * Shows the raw waveform of one high rate record in a popup plot when the user selects a point on
 * the parent plot. DataPointSelected opens the popup and finds the file holding the selected time
 * through the parent's HighRateFilesDataLoader. It opens that file with a HighRateReader and shows
 * the record found for that time, and the custom x axis then steps one record at a time. reader,
 * fileTimeRange and currentRecordIndex are shared state, and reader is null whenever no file
 * covers the last selected time.
 */
package edu.cyroza.physics.pw.apps.vgpws_hr;

import org.das2.components.ComponentsUtil;
import org.das2.dataset.DataSetUtil;
import org.das2.dataset.VectorDataSet;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.DatumRangeUtil;
import org.das2.datum.Units;
import org.das2.event.DataPointSelectionEvent;
import org.das2.event.DataPointSelectionListener;
import org.das2.graph.DasAxis;
import org.das2.graph.DasCanvas;
import org.das2.graph.DasColumn;
import org.das2.graph.DasPlot;
import org.das2.graph.DasRow;
import org.das2.graph.DataLoader;
import org.das2.graph.SymbolLineRenderer;
import org.das2.math.fft.GeneralFFT;
import org.das2.system.UserMessageCenter;
import org.das2.util.DasExceptionHandler;

import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * This class is for examining a relatively low number of high rate
 * wave points.  It provides a single plot in a popup window, so the
 * user can easily see where a record came from.
 */

public class HighRateSlicer  implements DataPointSelectionListener {

    /**
     * Open reader for the file holding the last selected time, or null; displaying and stepping
     * need it.
     */
    HighRateReader reader;

    SymbolLineRenderer waveformRenderer;
    SymbolLineRenderer fftRenderer;

    DasPlot parentPlot;
    JDialog popup= null;

    DasAxis xaxis;

    File file= null;
    DatumRange fileTimeRange= null;

    /**
     * Record index in reader, not the line counter stored in the record.
     */
    int currentRecordIndex= 0;

    DasPlot plot1;

    HighRateSlicer( DasPlot parent ) {
        this.parentPlot= parent;
    }

    public DasPlot createPlot() {
        DatumRange xdr= DatumRangeUtil.parseTimeRangeValid("1979-03-01 12:26:40 to 12:26:50");
        // The reader's samples are 4-bit values less 7.5, so -7.5 to 7.5, which fits inside -8 to
        // 8.
        DatumRange ydr=new DatumRange( -8, 8, Units.dimensionless );

        // Stepping moves one record, clamped to 0..recordCount-1. It needs a reader, so it does
        // nothing until a file has been found.
        xaxis = new DasAxis(xdr, DasAxis.HORIZONTAL) {

            @Override
            public void scanPrevious() {
                if ( reader==null ) return;
                currentRecordIndex--;
                if ( currentRecordIndex==-1 ) {
                    currentRecordIndex= 0;
                }
                displayWaveform(currentRecordIndex);
            }

            @Override
            public void scanNext() {
                if ( reader==null ) return;
                currentRecordIndex++;
                if ( currentRecordIndex==reader.recordCount() ) {
                    currentRecordIndex= reader.recordCount() - 1;
                }
                displayWaveform(currentRecordIndex);
            }
        };

        DasAxis yaxis = new DasAxis(ydr, DasAxis.VERTICAL);

        plot1 = new DasPlot(xaxis, yaxis);
        xaxis= plot1.getXAxis();
        xaxis.setAnimated(false);

        plot1.getYAxis().setLabel("waveform");

        waveformRenderer = new SymbolLineRenderer();
        waveformRenderer.setLineWidth(1.0f);
        plot1.addRenderer(waveformRenderer);

        return plot1;
    }

    private void createPopup() {
        DasCanvas canvas= ComponentsUtil.createPopupCanvas( parentPlot, "Waveform Slicer", 800, 200 );
        popup = (JDialog)SwingUtilities.getWindowAncestor(canvas);
        DasRow row1=  new DasRow( canvas, null, 0.0, 1.0, -3.0, -3.0, 0, 0 );

        createPlot();

        DasColumn col = new DasColumn(canvas, null, 0.0, 1.0, 6.0, -3.0, 0, 0);
        canvas.add( plot1, row1, col );

    }

    /**
     * The popup and its plot are built on first use and reused after.
     */
    private void showPopup() {
        if ( popup==null ) {
            createPopup();
        }
        popup.setVisible(true);
    }


    /**
     * Clears reader when the parent's first renderer is not loaded from local files, when no
     * loaded file covers the time, or when opening the file fails. Otherwise it opens the file and
     * takes its range from the loader.
     */
    private void updateFile( Datum time ) {
        try {
            DataLoader loader= parentPlot.getRenderer(0).getDataLoader();
            if ( ! ( loader instanceof HighRateFilesDataLoader ) ) {
                UserMessageCenter.getDefault().notifyUser( this, "This only works for local files" );
                reader= null;
                return;
            }
            HighRateFilesDataLoader hrLoader= (HighRateFilesDataLoader)loader;

            File file= hrLoader.getFileContaining(time);
            if ( file==null ) {
                reader= null;
                fileTimeRange= null;
            } else {
                fileTimeRange= hrLoader.getRangeForFile(file);
                reader= new HighRateReader(file);
            }
        } catch ( IOException ex ) {
            reader= null;
            DasExceptionHandler.handle(ex);
        }
    }

    private boolean isPopupVisible() {
        return popup!=null && popup.isVisible();
    }

    GeneralFFT fft = GeneralFFT.newDoubleFFT( 1600 );

    private void displayWaveform( int line ) {

        VectorDataSet ds= reader.readRecord(line);

        // The title shows the line counter read from the record header and the file title.
        plot1.setTitle("Line "+reader.getLineCounter(line)+" "+reader.getFileTitle() );

        DatumRange xrange= DataSetUtil.xRange(ds);

        // The axis spans just this record: 1600 samples 1e6/28800 µs apart, about 34.7 µs, so 1599
        // steps give about 55.5 ms.
        xaxis.setDatumRange( xrange );

        waveformRenderer.setDataSet( ds );

    }

    public void DataPointSelected(DataPointSelectionEvent e) {
        // waveformRenderer stays null until the popup is first built, so it marks the first call;
        // a popup the user has closed is shown again.
        if ( waveformRenderer==null || popup!=null && !isPopupVisible() ) showPopup();

        // Clicks inside the current file's range reuse the open reader.
        if ( reader==null || !fileTimeRange.contains( e.getX()) ) {
            updateFile( e.getX() );
        }

        if ( reader==null ) {
            return;
        }

        int line= reader.getLineContainingTime( e.getX().add( Units.milliseconds.createDatum(30) ) );
        if ( line >= 0 && line < 800 ) {
            currentRecordIndex= line;
            displayWaveform( currentRecordIndex );
        }
    }

    
}
