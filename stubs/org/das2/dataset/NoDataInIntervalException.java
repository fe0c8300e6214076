/* Stand-in for the das library: there is no data in the interval asked for. */
package org.das2.dataset;

import org.das2.DasException;

public class NoDataInIntervalException extends DasException {

    public NoDataInIntervalException(String message) {
        super(message);
    }
}
