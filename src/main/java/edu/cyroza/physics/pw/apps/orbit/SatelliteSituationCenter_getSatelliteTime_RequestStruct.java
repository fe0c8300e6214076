/*
 * Plain holder for the single string argument of the time request, filled through the constructor
 * or the setter and read back by its serializer and builder.
 */
package edu.cyroza.physics.pw.apps.orbit;

public class SatelliteSituationCenter_getSatelliteTime_RequestStruct {
  protected String string_1;

  public SatelliteSituationCenter_getSatelliteTime_RequestStruct() {
  }

  public SatelliteSituationCenter_getSatelliteTime_RequestStruct(java.lang.String string_1) {
    this.string_1 = string_1;
  }

  public java.lang.String getString_1() {
    return string_1;
  }

  public void setString_1(java.lang.String string_1) {
    this.string_1 = string_1;
  }
}
