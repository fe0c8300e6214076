/* Stand-in for the das library: told when a range of data values is selected. */
package org.das2.event;

import java.util.EventListener;

public interface DataRangeSelectionListener extends EventListener {

    void dataRangeSelected(DataRangeSelectionEvent e);
}
