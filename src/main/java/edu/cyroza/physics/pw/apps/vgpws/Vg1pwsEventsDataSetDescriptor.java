package edu.cyroza.physics.pw.apps.vgpws;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;

import org.das2.DasException;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Datum;
import org.das2.datum.EnumerationUnits;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;
import org.das2.util.filesystem.FileSystem;
import org.das2.util.monitor.ProgressMonitor;

/**
 * Provides the spacecraft events (maneuvers, instrument interference) of one Voyager, read
 * from the file VG1EVENT.TAB or VG2EVENT.TAB under the events root. Each line of the file is
 * "START END TYPE", the times in ISO form, the type the rest of the line; lines starting with
 * "#" are skipped, and the events are listed in time order. A missing file means no events.
 *
 * The data set has a row at each event's start and end whose y is the event's end time, and
 * fill rows a millisecond outside each event, so that a nearest-neighbour look-up at any time
 * gives fill outside the events. The plane "eventType" holds the type.
 */
public class Vg1pwsEventsDataSetDescriptor extends DataSetDescriptor {

    /**
     * Root of the file system that holds VG1EVENT.TAB and VG2EVENT.TAB.
     */
    URL eventsRoot;
    Spacecraft sc;

    public Vg1pwsEventsDataSetDescriptor(URL eventsRoot, Spacecraft sc) {
        this.eventsRoot = eventsRoot;
        this.sc = sc;
    }

    protected DataSet getDataSetImpl(Datum start, Datum end, Datum resolution, ProgressMonitor monitor) throws DasException {
        Units units = Units.us2000;
        EnumerationUnits eventTypes = new EnumerationUnits("eventType");
        // The empty type name marks the fill rows in the eventType plane, so every x carries a
        // type.
        Datum none = eventTypes.createDatum("");
        Datum ms = Datum.create(1, Units.milliseconds);
        VectorDataSetBuilder builder = new VectorDataSetBuilder(units, units);
        builder.addPlane("eventType", eventTypes);
        try {
            FileSystem fs = FileSystem.create(eventsRoot);
            // The name uses sc.toInt(), so 1 gives VG1EVENT.TAB. If the file is missing, the catch
            // below returns an empty data set.
            BufferedReader reader = new BufferedReader(new FileReader(fs.getFileObject("VG" + sc.toInt() + "EVENT.TAB").getFile()));
            Datum lastEnd = null;
            String line = reader.readLine();
            while (line != null) {
                String[] ss = line.trim().split("\\s+", 3);
                if (!line.startsWith("#") && ss.length == 3) {
                    // A malformed time raises ParseException, which becomes a DasException and
                    // ends the whole read.
                    Datum s = TimeUtil.create(ss[0]);
                    Datum e = TimeUtil.create(ss[1]);
                    // The comparisons are strict, so an event that ends exactly at start or begins
                    // exactly at end is left out.
                    if (s.lt(end) && e.gt(start)) {
                        Datum type = eventTypes.createDatum(ss[2]);
                        // The leading fill row is skipped when it would not fall after the
                        // previous event's trailing fill. For example, a previous end at .000 and
                        // a start at .002 put both at .001.
                        if (lastEnd == null || lastEnd.add(ms).lt(s.subtract(ms))) {
                            builder.insertY(s.subtract(ms), Datum.create(units.getFillDouble(), units));
                            builder.insertY(s.subtract(ms), none, "eventType");
                        }
                        // Both the start and end rows hold the end time as y, so a look-up
                        // anywhere inside the event gives its end.
                        builder.insertY(s, e);
                        builder.insertY(s, type, "eventType");
                        builder.insertY(e, e);
                        builder.insertY(e, type, "eventType");
                        builder.insertY(e.add(ms), Datum.create(units.getFillDouble(), units));
                        builder.insertY(e.add(ms), none, "eventType");
                        lastEnd = e;
                    }
                }
                line = reader.readLine();
            }
            reader.close();
        } catch (FileNotFoundException ex) {
            // no events listed for this spacecraft
        } catch (ParseException ex) {
            throw new DasException(ex);
        } catch (IOException ex) {
            throw new DasException(ex);
        }
        return builder.toVectorDataSet();
    }

    public Units getXUnits() {
        return Units.us2000;
    }
}
