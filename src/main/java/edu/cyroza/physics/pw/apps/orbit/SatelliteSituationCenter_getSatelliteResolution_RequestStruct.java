/*
 * Plain holder for the single string argument of getSatelliteResolution.
 */
package edu.cyroza.physics.pw.apps.orbit;

public class SatelliteSituationCenter_getSatelliteResolution_RequestStruct {

	protected String string_1;

	public SatelliteSituationCenter_getSatelliteResolution_RequestStruct() {
	}

	public SatelliteSituationCenter_getSatelliteResolution_RequestStruct(String string_1) {
		this.string_1 = string_1;
	}

	public String getString_1() {
		return string_1;
	}

	public void setString_1(String string_1) {
		this.string_1 = string_1;
	}

}
