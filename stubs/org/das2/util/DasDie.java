/* Stand-in for the das library: prints a message on the console. */
package org.das2.util;

public class DasDie {

    public static void println(Object o) {
        System.err.println(o);
    }
}
