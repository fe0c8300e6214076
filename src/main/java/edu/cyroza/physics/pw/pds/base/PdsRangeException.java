package edu.cyroza.physics.pw.pds.base;

/**
 * Thrown when a PDS value does not fit the Java type it is asked for.
 */
public class PdsRangeException extends Exception {
   /**
    * The message is all this exception carries; no cause is attached.
    */
   public PdsRangeException(String sMsg) {
      super(sMsg);
   }
}
