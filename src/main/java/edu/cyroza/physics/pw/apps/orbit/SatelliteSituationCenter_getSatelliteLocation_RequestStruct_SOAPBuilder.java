/*
 * Holds a getSatelliteLocation request struct during deserialization and sets members whose values
 * arrived as references that are resolved later. setInstance must come first, because setMember
 * writes into the stored instance. The builder's own five setters only store values in builder
 * fields, and setMember does not read those fields.
 */
package edu.cyroza.physics.pw.apps.orbit;

public class SatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPBuilder implements com.sun.xml.rpc.encoding.SOAPInstanceBuilder {

    private edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocation_RequestStruct _instance;
    private java.lang.String[] arrayOfString_1;
    private java.lang.String string_2;
    private int int_3;
    private java.util.Calendar date_4;
    private java.util.Calendar date_5;
    /**
     * The member indices follow the order of the elements in the request.
     */
    private static final int myARRAYOFSTRING_1_INDEX = 0;
    private static final int mySTRING_2_INDEX = 1;
    private static final int myINT_3_INDEX = 2;
    private static final int myDATE_4_INDEX = 3;
    private static final int myDATE_5_INDEX = 4;

    public void setArrayOfString_1(java.lang.String[] value) {
        arrayOfString_1 = value;
    }

    public void setString_2(java.lang.String value) {
        string_2 = value;
    }

    public void setInt_3(int value) {
        int_3 = value;
    }

    public void setDate_4(java.util.Calendar value) {
        date_4 = value;
    }

    public void setDate_5(java.util.Calendar value) {
        date_5 = value;
    }

    /**
     * Indices 0 and 1 are accepted. Indices 2 to 4, though declared above, throw
     * IllegalArgumentException, as does any other index.
     */
    public int memberGateType(int memberIndex) {
        switch (memberIndex) {
            case (myARRAYOFSTRING_1_INDEX):
                return 6;
            case (mySTRING_2_INDEX):
                return 6;
            default:
                throw new java.lang.IllegalArgumentException();
        }
    }

    /**
     * Example: after setInstance(struct), setMember(1, s) casts s to String and calls
     * struct.setString_2(s). A non-String value fails the cast.
     */
    public void setMember(int index, java.lang.Object value) {
        try {
            switch (index) {
                case (myARRAYOFSTRING_1_INDEX):
                    _instance.setArrayOfString_1((java.lang.String[]) value);
                    break;
                case (mySTRING_2_INDEX):
                    _instance.setString_2((java.lang.String) value);
                    break;
                default:
                    throw new java.lang.IllegalArgumentException();
            }
            return;
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new com.sun.xml.rpc.encoding.DeserializationException(new com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter(e));
        }
    }

    public void setInstance(java.lang.Object instance) {
        _instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocation_RequestStruct) instance;
    }

    public java.lang.Object getInstance() {
        return _instance;
    }

    /**
     * These two hooks are empty: the builder creates nothing itself and only fills the instance
     * supplied through setInstance.
     */
    public void construct() {
    }

    public void initialize() {
    }
}
