/* Stand-in for the das library: thrown when the user cancels a long operation. */
package org.das2;

public class CancelledOperationException extends DasException {

    public CancelledOperationException() {
        super("operation cancelled");
    }

    public CancelledOperationException(String message) {
        super(message);
    }
}
