/*
 * Holds no state: getAllSatellites takes no arguments, so its request body is empty.
 */
package edu.cyroza.physics.pw.apps.orbit;

public class SatelliteSituationCenter_getAllSatellites_RequestStruct {

    public SatelliteSituationCenter_getAllSatellites_RequestStruct() {
    }

}
