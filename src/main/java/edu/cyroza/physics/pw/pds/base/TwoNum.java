package edu.cyroza.physics.pw.pds.base;

/**
 * A pair of numbers of one type, the real and imaginary parts of a PDS
 * value (the second is zero for a value that is not complex).
 */
public class TwoNum<T extends Number> {
   /**
    * Both parts are public and may be reassigned after construction.
    */
   public T one;
   public T two;

   public TwoNum(T one, T two) {
      this.one = one;
      this.two = two;
   }
}
