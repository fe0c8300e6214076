/*
 * Plain holder for the array of satellite locations returned by getSatelliteLocation; the array is
 * stored and returned as given.
 */
package edu.cyroza.physics.pw.apps.orbit;

public class SatelliteSituationCenter_getSatelliteLocation_ResponseStruct {

	protected SatelliteLocation[] result;

	public SatelliteSituationCenter_getSatelliteLocation_ResponseStruct() {
	}

	public SatelliteSituationCenter_getSatelliteLocation_ResponseStruct(SatelliteLocation[] result) {
		this.result = result;
	}

	public SatelliteLocation[] getResult() {
		return result;
	}

	public void setResult(SatelliteLocation[] result) {
		this.result = result;
	}

}
