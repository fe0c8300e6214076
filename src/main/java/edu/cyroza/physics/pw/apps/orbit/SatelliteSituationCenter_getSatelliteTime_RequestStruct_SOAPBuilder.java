/*
 * Finishes a time request struct when its String_1 value could not be read in place and arrives
 * later through a deserialization state. The serializer supplies the struct, which is passed to
 * setInstance, and the resolved value is then set through setMember with index 0.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

public class SatelliteSituationCenter_getSatelliteTime_RequestStruct_SOAPBuilder implements com.sun.xml.rpc.encoding.SOAPInstanceBuilder {
  private SatelliteSituationCenter_getSatelliteTime_RequestStruct _instance;

  private java.lang.String string_1;
  private static final int mySTRING_1_INDEX = 0;

  public void setString_1(java.lang.String string_1) {
    this.string_1 = string_1;
  }

  public int memberGateType(int idx) {
    switch (idx) {
    case mySTRING_1_INDEX: 
      return 6;

    default: throw new IllegalArgumentException();
    }
  }

  public void construct() {
  }

  /**
   * Writes into the struct given to setInstance, so that call must come first. Any index other
   * than 0 throws IllegalArgumentException; runtime failures propagate unchanged and checked ones
   * are wrapped in DeserializationException.
   */
  public void setMember(int idx, Object value) {
    try {
      switch (idx) {
      case mySTRING_1_INDEX: 
        _instance.setString_1((java.lang.String) value);
        break;
      default: throw new IllegalArgumentException();
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new DeserializationException(new com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter(e));
    }
  }

  public void initialize() {
  }

  public void setInstance(Object obj) {
    this._instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_RequestStruct) obj;
  }

  public Object getInstance() {
    return (Object) this._instance;
  }

}
