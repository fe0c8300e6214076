/* Stand-in for the das library: the checked exception of das operations. */
package org.das2;

public class DasException extends Exception {

    public DasException() {
    }

    public DasException(String message) {
        super(message);
    }

    public DasException(Throwable cause) {
        super(cause);
    }
}
