package edu.cyroza.physics.pw.apps.orbit;

/**
 * Response struct for getSatelliteGraphs; the result names one graph per satellite.
 */
public class SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct {
    /**
     * Encoded as ArrayOfstring. It is null until set, and the given array is kept, not copied.
     */
    protected String[] result;

    public SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct() {
    }

    public String[] getResult() {
        return result;
    }

    public void setResult(String[] result) {
        this.result = result;
    }
}
