/* Stand-in for the das library: told when a point of a plot is selected. */
package org.das2.event;

import java.util.EventListener;

public interface DataPointSelectionListener extends EventListener {

    void DataPointSelected(DataPointSelectionEvent e);
}
