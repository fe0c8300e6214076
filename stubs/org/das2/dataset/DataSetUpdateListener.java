/* Stand-in for the das library: hears of data sets arriving. */
package org.das2.dataset;

import java.util.EventListener;

public interface DataSetUpdateListener extends EventListener {

    void dataSetUpdated(DataSetUpdateEvent e);
}
