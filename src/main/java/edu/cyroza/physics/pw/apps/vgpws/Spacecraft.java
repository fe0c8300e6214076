/*
 * Two fixed Voyager spacecraft instances, looked up by display name or by the number 1 or 2;
 * because the constructor is private, callers can compare them with ==, as toInt and the
 * descriptors do.
 */
package edu.cyroza.physics.pw.apps.vgpws;

public class Spacecraft {
    
    public static final  Spacecraft voyager1 = new Spacecraft("Voyager 1");
    public static final  Spacecraft voyager2 = new Spacecraft("Voyager 2");
    
    static final Object[] objects = new Object[] {voyager1, voyager2};
    private String name;
    
    private Spacecraft(String name) {
        this.name= name;
    }
    
    /**
     * Scans both instances and compares the name with each toString; returns null when nothing
     * matches, and a null name throws NullPointerException.
     */
    public static Spacecraft getByName(String name) {
        Object result = null;

        for (int i = 0; i < objects.length; i++) {
            Object sc = objects[i];
            String scName = sc.toString();
            if (name.equals(scName)) {
                result = sc;
            }
        }
        return (Spacecraft) result;

    }
    
    /**
     * Inverse of toInt; any number other than 1 or 2 throws IllegalArgumentException with an empty
     * message.
     */
    public static Spacecraft getByInt(int i) {
        if ( i==1 ) {
            return voyager1;
        } else if ( i==2 ) {
            return voyager2;
        } else {
            throw new IllegalArgumentException("");
        }
    }
    
    @Override
    public String toString() {
        return name;
    }
    
    public int toInt() { 
        if ( this==voyager1 )  {
            return 1;
        } else if ( this==voyager2 ) {
            return 2;
        } else {
            return -999;
        }
    }
}
