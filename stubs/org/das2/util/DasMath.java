/* Stand-in for the das library: math helpers. */
package org.das2.util;

public class DasMath {

    private DasMath() {
    }

    public static double log10(double x) {
        return Math.log10(x);
    }

    public static double exp10(double x) {
        return Math.pow(10, x);
    }
}
