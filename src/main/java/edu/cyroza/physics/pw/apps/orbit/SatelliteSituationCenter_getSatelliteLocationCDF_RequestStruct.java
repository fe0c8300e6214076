/*
 * Plain data holder for the five getSatelliteLocationCDF request arguments, filled through the
 * all-arguments constructor or the setters, with no validation of any value.
 */
package edu.cyroza.physics.pw.apps.orbit;

public class SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct {
	protected java.lang.String[] arrayOfString_1;
	protected java.lang.String string_2;
	/**
	 * Stays 0 when the no-argument constructor is used and setInt_3 is never called.
	 */
	protected int int_3;
	protected java.util.Calendar date_4;
	protected java.util.Calendar date_5;
	
	public SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct() {
	}
	
	/**
	 * Stores the array and both Calendar objects by reference, so later changes made by the caller
	 * show through this struct.
	 */
	public SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct(
			java.lang.String[] arrayOfString_1,
			java.lang.String string_2,
			int int_3,
			java.util.Calendar date_4,
			java.util.Calendar date_5) {
		this.arrayOfString_1 = arrayOfString_1;
		this.string_2 = string_2;
		this.int_3 = int_3;
		this.date_4 = date_4;
		this.date_5 = date_5;
	}
	
	public java.lang.String[] getArrayOfString_1() {
		return arrayOfString_1;
	}
	
	public void setArrayOfString_1(java.lang.String[] arrayOfString_1) {
		this.arrayOfString_1 = arrayOfString_1;
	}
	
	public java.lang.String getString_2() {
		return string_2;
	}
	
	public void setString_2(java.lang.String string_2) {
		this.string_2 = string_2;
	}
	
	public int getInt_3() {
		return int_3;
	}
	
	public void setInt_3(int int_3) {
		this.int_3 = int_3;
	}
	
	public java.util.Calendar getDate_4() {
		return date_4;
	}
	
	public void setDate_4(java.util.Calendar date_4) {
		this.date_4 = date_4;
	}
	
	public java.util.Calendar getDate_5() {
		return date_5;
	}
	
	public void setDate_5(java.util.Calendar date_5) {
		this.date_5 = date_5;
	}
	
}
