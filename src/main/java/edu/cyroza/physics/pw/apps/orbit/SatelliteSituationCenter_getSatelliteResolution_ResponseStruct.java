package edu.cyroza.physics.pw.apps.orbit;

/**
 * Response struct for getSatelliteResolution; the result is the time between positions, in seconds.
 */
public class SatelliteSituationCenter_getSatelliteResolution_ResponseStruct {
    /**
     * Starts at 0, so an unset result reads the same as a zero interval.
     */
    protected int result;

    public SatelliteSituationCenter_getSatelliteResolution_ResponseStruct() {
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
