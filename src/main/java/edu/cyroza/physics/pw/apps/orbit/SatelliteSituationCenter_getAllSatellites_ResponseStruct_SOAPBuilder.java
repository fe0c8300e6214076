/*
 * Sets the result member of a getAllSatellites response whose value was not ready while reading.
 * setInstance supplies the target object, and setMember with index 0 then stores the String[][]
 * into it.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

public class SatelliteSituationCenter_getAllSatellites_ResponseStruct_SOAPBuilder implements SOAPInstanceBuilder {
    /**
     * Must be set through setInstance before setMember runs, or setMember throws
     * NullPointerException.
     */
    private SatelliteSituationCenter_getAllSatellites_ResponseStruct _instance;
    private java.lang.String[][] result;
    private static final int myRESULT_INDEX = 0;

    /**
     * Stores the value only in this builder's own field; the response instance itself is changed
     * only through setMember.
     */
    public void setResult(String[][] value) {
        this.result = value;
    }

    /**
     * Index 0 is the single valid member; any other index throws IllegalArgumentException.
     */
    public int memberGateType(int memberIndex) {
        switch (memberIndex) {
            case myRESULT_INDEX:
                return 6;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Builds nothing; the target object arrives through setInstance instead.
     */
    public void construct() {
    }

    /**
     * Casts the value to String[][] and sets it on the instance; a value of another type fails
     * with ClassCastException.
     */
    public void setMember(int memberIndex, Object member) {
        try {
            switch (memberIndex) {
                case myRESULT_INDEX:
                    _instance.setResult((java.lang.String[][]) member);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new DeserializationException(new LocalizableExceptionAdapter(e));
        }
    }

    public void initialize() {
    }

    /**
     * The cast makes any object other than the response struct fail with ClassCastException.
     */
    public void setInstance(Object obj) {
        _instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_ResponseStruct) obj;
    }

    /**
     * Returns the object passed to setInstance, or null if none has been set.
     */
    public Object getInstance() {
        return _instance;
    }



}
