/* Stand-in for the das library: the time ranges covered by the files of a FileStorageModelNew,
 * as a VectorDataSet of interval starts (x) and ends (y), both in Units.us2000.
 */
package org.das2.fsm;

import java.io.IOException;
import org.das2.DasException;
import org.das2.dataset.DataSet;
import org.das2.dataset.DataSetDescriptor;
import org.das2.dataset.VectorDataSetBuilder;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.Units;
import org.das2.util.monitor.ProgressMonitor;

public class FileStorageModelAvailabilityDataSetDescriptor extends DataSetDescriptor {

    private final FileStorageModelNew fsm;

    public FileStorageModelAvailabilityDataSetDescriptor(FileStorageModelNew fsm) {
        super("availability of " + fsm);
        this.fsm = fsm;
    }

    protected DataSet getDataSetImpl(Datum start, Datum end, Datum resolution, ProgressMonitor monitor) throws DasException {
        DatumRange range = new DatumRange(start, end);
        String[] names;
        try {
            names = fsm.getNamesFor(range);
        } catch (IOException ex) {
            throw new DasException(ex);
        }
        VectorDataSetBuilder builder = new VectorDataSetBuilder(Units.us2000, Units.us2000);
        for (String name : names) {
            DatumRange r = fsm.getRangeFor(name);
            builder.insertY(r.min(), r.max());
        }
        builder.setProperty("cacheTag", FileStorageModelNew.getCacheTagFor(fsm, range, names));
        return builder.toVectorDataSet();
    }

    public Units getXUnits() {
        return Units.us2000;
    }
}
