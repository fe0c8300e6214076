/* Stand-in for the das library: a requested data set has arrived, or its loading failed. */
package org.das2.dataset;

import java.util.EventObject;

public class DataSetUpdateEvent extends EventObject {

    private final DataSet dataSet;
    private final Exception exception;

    public DataSetUpdateEvent(Object source, DataSet dataSet) {
        super(source);
        this.dataSet = dataSet;
        this.exception = null;
    }

    public DataSetUpdateEvent(Object source, Exception exception) {
        super(source);
        this.dataSet = null;
        this.exception = exception;
    }

    /** the data set, or null when loading failed */
    public DataSet getDataSet() {
        return dataSet;
    }

    /** why loading failed, or null */
    public Exception getException() {
        return exception;
    }
}
