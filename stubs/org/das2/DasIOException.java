/* Stand-in for the das library: an input/output problem while reading data. */
package org.das2;

public class DasIOException extends DasException {

    public DasIOException(String message) {
        super(message);
    }
}
