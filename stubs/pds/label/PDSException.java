/* Stand-in for the PDS label library: the error a label or a product raises. */
package pds.label;

public class PDSException extends Exception {
    public PDSException(String message) {
        super(message);
    }
}
