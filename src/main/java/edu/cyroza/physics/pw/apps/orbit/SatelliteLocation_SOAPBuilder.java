/*
 * Lets the JAX-RPC deserializer set members on a SatelliteLocation it has already been given. The
 * caller first passes the target object to setInstance, then calls setMember with one of the index
 * constants, and memberGateType reports a gate type for those same indices. Only coordinateSystem,
 * coordinates and satelliteName go through this path. The begin and end times are rejected.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import java.util.Calendar;

public class SatelliteLocation_SOAPBuilder implements SOAPInstanceBuilder {
    private SatelliteLocation _instance;
    private java.util.Calendar beginTime;
    private String coordinateSystem;
    private double[][] coordinates;
    private java.util.Calendar endTime;
    private String satelliteName;
    /**
     * Indices 0 to 4 follow the order in which the five properties are declared, and
     * memberGateType and setMember switch on these values.
     */
    private final static int myBEGINTIME_INDEX = 0;
    private final static int myCOORDINATESYSTEM_INDEX = 1;
    private final static int myCOORDINATES_INDEX = 2;
    private final static int myENDTIME_INDEX = 3;
    private final static int mySATELLITENAME_INDEX = 4;
    
    public SatelliteLocation_SOAPBuilder() {
    }
    
    public void setBeginTime(java.util.Calendar value) {
        this.beginTime = value;
    }
    
    public void setCoordinateSystem(String value) {
        this.coordinateSystem = value;
    }
    
    public void setCoordinates(double[][] value) {
        this.coordinates = value;
    }
    
    public void setEndTime(java.util.Calendar value) {
        this.endTime = value;
    }
    
    public void setSatelliteName(String value) {
        this.satelliteName = value;
    }
    
    /**
     * Returns 6 for each of the three handled indices. Index 0 (begin time), index 3 (end time) or
     * any other value throws IllegalArgumentException.
     */
    public int memberGateType(int memberIndex) {
        switch (memberIndex) {
            case myCOORDINATESYSTEM_INDEX :
                return 6;
            case myCOORDINATES_INDEX :
                return 6;
            case mySATELLITENAME_INDEX :
                return 6;
            default :
                throw new IllegalArgumentException();
        }
    }
    
    public void construct() {
    }
    
    /**
     * Writes straight into the object given to setInstance, so setInstance has to be called first;
     * otherwise this throws a NullPointerException. A value of the wrong type fails with a
     * ClassCastException. Like any other RuntimeException, it is rethrown unchanged, and only
     * checked exceptions are wrapped in DeserializationException.
     */
    public void setMember(int memberIndex, Object value) {
        try {
            switch (memberIndex) {
                case myCOORDINATESYSTEM_INDEX :
                    _instance.setCoordinateSystem((String)value);
                    break;
                case myCOORDINATES_INDEX :
                    _instance.setCoordinates((double[][])(double[][])value);
                    break;
                case mySATELLITENAME_INDEX :
                    _instance.setSatelliteName((String)value);
                    break;
                default :
                    throw new IllegalArgumentException();
            }
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            throw new DeserializationException(new LocalizableExceptionAdapter(e));
        }
    }
    
    public void initialize() {
    }
    
    public void setInstance(Object value) {
        _instance = (SatelliteLocation)value;
    }
    
    public Object getInstance() {
        return _instance;
    }
}
