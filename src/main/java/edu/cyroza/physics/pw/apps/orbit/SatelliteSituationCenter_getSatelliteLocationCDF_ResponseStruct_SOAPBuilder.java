/*
 * Holds a getSatelliteLocationCDF response struct during deserialization and fills its single
 * result member once a referenced string array is resolved. setInstance must be called before
 * setMember, because setMember writes through the stored instance.
 */
package edu.cyroza.physics.pw.apps.orbit;

public class SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct_SOAPBuilder implements com.sun.xml.rpc.encoding.SOAPInstanceBuilder {

    private edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct _instance;
    private java.lang.String[] result;
    private static final int myRESULT_INDEX = 0;

    public void setResult(java.lang.String[] value) {
        result = value;
    }

    /**
     * Only member index 0 exists; any other index throws IllegalArgumentException.
     */
    public int memberGateType(int memberIndex) {
        switch (memberIndex) {
            case (myRESULT_INDEX):
                return 6;
            default:
                throw new java.lang.IllegalArgumentException();
        }
    }

    public void setMember(int index, java.lang.Object value) {
        try {
            switch (index) {
                case (myRESULT_INDEX):
                    _instance.setResult((java.lang.String[]) value);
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
        _instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct) instance;
    }

    public java.lang.Object getInstance() {
        return _instance;
    }

    public void construct() {
    }

    public void initialize() {
    }
}
