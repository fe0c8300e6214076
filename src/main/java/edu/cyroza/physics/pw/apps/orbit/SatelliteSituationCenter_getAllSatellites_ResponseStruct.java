package edu.cyroza.physics.pw.apps.orbit;

/**
 * Response struct for getAllSatellites; each row of the result holds a satellite id and its name.
 */
public class SatelliteSituationCenter_getAllSatellites_ResponseStruct {
    /**
     * Null until setResult is called. The setter stores the given array itself, not a copy.
     */
    protected String[][] result;

    public SatelliteSituationCenter_getAllSatellites_ResponseStruct() {
    }

    public String[][] getResult() {
        return result;
    }

    public void setResult(String[][] result) {
        this.result = result;
    }
}
