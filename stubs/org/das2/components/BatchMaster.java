/* Stand-in for the das library: makes one PNG of a canvas for each time range of a batch file. */
package org.das2.components;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.das2.datum.DatumRange;
import org.das2.datum.DatumRangeUtil;
import org.das2.event.DataRangeSelectionEvent;
import org.das2.event.DataRangeSelectionListener;
import org.das2.graph.DasCanvas;
import org.das2.graph.GraphUtil;

/**
 * The batch file holds one time range a line (e.g. "1979-03-05 00:00 to 1979-03-05 04:00");
 * blank lines and lines starting with '#' are skipped.  For each range the listeners (the time
 * axis) are given the range, the canvas waits for its data and is written to the file named by
 * the template, BEGIN and END replaced by the times (e.g. 19790305T000000).
 */
public class BatchMaster {

    private final DasCanvas canvas;
    private final List<DatumRange> ranges;
    private final String template;
    private final List<DataRangeSelectionListener> listeners = new ArrayList<>();

    private BatchMaster(DasCanvas canvas, List<DatumRange> ranges, String template) {
        this.canvas = canvas;
        this.ranges = ranges;
        this.template = template;
    }

    public static BatchMaster createPngs(DasCanvas canvas, File batchFile, String pngFilenameTemplate) throws IOException {
        List<DatumRange> ranges = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new FileReader(batchFile))) {
            String line;
            int n = 0;
            while ((line = in.readLine()) != null) {
                n++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) continue;
                try {
                    ranges.add(DatumRangeUtil.parseTimeRange(line));
                } catch (ParseException ex) {
                    throw new IOException(batchFile + ":" + n + ": not a time range: " + line, ex);
                }
            }
        }
        return new BatchMaster(canvas, ranges, pngFilenameTemplate);
    }

    public void addDataRangeSelectionListener(DataRangeSelectionListener l) {
        listeners.add(l);
    }

    public void removeDataRangeSelectionListener(DataRangeSelectionListener l) {
        listeners.remove(l);
    }

    /** writes the PNGs, one range after another */
    public void start() throws IOException {
        for (DatumRange range : ranges) {
            DataRangeSelectionEvent e = new DataRangeSelectionEvent(this, range.min(), range.max());
            for (DataRangeSelectionListener l : listeners) {
                l.dataRangeSelected(e);
            }
            String name = template.replace("BEGIN", GraphUtil.toFileTime(range.min())).replace("END", GraphUtil.toFileTime(range.max()));
            canvas.writeToPng(name);
        }
    }
}
