/*
 * Plain holder for the reply to the time request: an array of Calendar values, stored and returned
 * as the same array reference, not copied.
 */
package edu.cyroza.physics.pw.apps.orbit;

import java.util.Calendar;

public class SatelliteSituationCenter_getSatelliteTime_ResponseStruct {
  protected Calendar[] result;

    public SatelliteSituationCenter_getSatelliteTime_ResponseStruct() {
    }

    public SatelliteSituationCenter_getSatelliteTime_ResponseStruct(Calendar[] result) {
      this.result = result;         
    }

    public Calendar[] getResult() {
      return result;         
    }

    public void setResult(Calendar[] result) {
      this.result = result;
    }
}
