/*
 * Fills in members of a getSatelliteGraphs request whose values were not ready while reading.
 * setInstance gives it the target struct, and setMember then writes a value into it by index. Only
 * the string array (0), the string (1) and the graph options (5) are handled; indexes 2, 3 and 4,
 * for the int and the two Calendars, are rejected.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import java.util.Calendar;

public class SatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPBuilder implements SOAPInstanceBuilder {
    /**
     * Must be set through setInstance before setMember, or setMember throws NullPointerException.
     */
    private SatelliteSituationCenter_getSatelliteGraphs_RequestStruct _instance;
    /**
     * The setters below store into these builder fields, while setMember writes into _instance
     * instead.
     */
    private String[] arrayOfString_1;
    private String string_2;
    private int int_3;
    private Calendar date_4;
    private Calendar date_5;
    private GraphOptions graphOptions_6;
    /**
     * Indexes 0 to 5 follow the struct's field order.
     */
    private static final int myARRAYOFSTRING_1_INDEX = 0;
    private static final int mySTRING_2_INDEX = 1;
    private static final int myINT_3_INDEX = 2;
    private static final int myDATE_4_INDEX = 3;
    private static final int myDATE_5_INDEX = 4;
    private static final int myGRAPHOPTIONS_6_INDEX = 5;

    public void setArrayOfString_1(String[] value) {
        arrayOfString_1 = value;
    }

    public void setString_2(String value) {
        string_2 = value;
    }

    public void setInt_3(int value) {
        int_3 = value;
    }

    public void setDate_4(Calendar value) {
        date_4 = value;
    }

    public void setDate_5(Calendar value) {
        date_5 = value;
    }

    public void setGraphOptions_6(GraphOptions value) {
        graphOptions_6 = value;
    }

    /**
     * Accepts only indexes 0, 1 and 5; for example, memberGateType(2) for int_3 throws
     * IllegalArgumentException.
     */
    public int memberGateType(int memberIndex) {
        switch (memberIndex) {
            case myARRAYOFSTRING_1_INDEX:
                return 6;
            case mySTRING_2_INDEX:
                return 6;
            case myGRAPHOPTIONS_6_INDEX:
                return 6;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Builds nothing; the struct is supplied through setInstance.
     */
    public void construct() {
    }

    /**
     * Casts the value to the type of the chosen member before setting it, so a value of the wrong
     * type fails with ClassCastException.
     */
    public void setMember(int memberIndex, Object member) {
        try {
            switch (memberIndex) {
                case myARRAYOFSTRING_1_INDEX:
                    _instance.setArrayOfString_1((java.lang.String[]) member);
                    break;
                case mySTRING_2_INDEX:
                    _instance.setString_2((java.lang.String) member);
                    break;
                case myGRAPHOPTIONS_6_INDEX:
                    _instance.setGraphOptions_6((edu.cyroza.physics.pw.apps.orbit.GraphOptions) member);
                    break;
                // Indexes 2, 3 and 4 land here as well as out-of-range ones, so the int and
                // Calendar members can never be set through this builder.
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
     * Any object other than the request struct fails the cast with ClassCastException.
     */
    public void setInstance(Object obj) {
        _instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteGraphs_RequestStruct) obj;
    }

    /**
     * Returns the object passed to setInstance, or null if none has been set.
     */
    public Object getInstance() {
        return _instance;
    }



}
