/* Stand-in for the das library: the loggers of the library. */
package org.das2.system;

import java.util.logging.Logger;

public class DasLogger {

    public static final String DATA_TRANSFER_LOG = "das2.dataTransfer";

    private DasLogger() {
    }

    public static Logger getLogger() {
        return Logger.getLogger("das2");
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
