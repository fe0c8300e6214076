package edu.cyroza.physics.pw.apps.orbit;

/**
 * Response struct for getSatelliteLocationCDF; the result names one CDF file per satellite.
 */
public class SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct {
    /**
     * Encoded as ArrayOfstring like the graphs result, and null until setResult is called.
     */
    protected String[] result;

    public SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct() {
    }

    public String[] getResult() {
        return result;
    }

    public void setResult(String[] result) {
        this.result = result;
    }
}
