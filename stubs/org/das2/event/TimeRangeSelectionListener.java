/* Stand-in for the das library: told when a new time range is selected. */
package org.das2.event;

import java.util.EventListener;

public interface TimeRangeSelectionListener extends EventListener {

    void timeRangeSelected(TimeRangeSelectionEvent e);
}
