/*
 * Completes a time reply struct whose result array could not be read in place, by setting the
 * array once its deserialization state resolves. setInstance must receive the struct first,
 * because setMember writes the array straight into it.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

import java.util.Calendar;

public class SatelliteSituationCenter_getSatelliteTime_ResponseStruct_SOAPBuilder implements com.sun.xml.rpc.encoding.SOAPInstanceBuilder {
  private SatelliteSituationCenter_getSatelliteTime_ResponseStruct _instance;

  private java.util.Calendar[] result;
  private static final int myRESULT_INDEX = 0;

  public void setResult(java.util.Calendar[] result) {
    this.result = result;
  }

  /**
   * Only index 0 is valid; any other index throws IllegalArgumentException.
   */
  public int memberGateType(int idx) {
    switch (idx) {
    case myRESULT_INDEX: 
      return 6;

    default: throw new IllegalArgumentException();
    }
  }

  public void construct() {
  }

  /**
   * The value is cast to Calendar[], so a value of another type fails with ClassCastException,
   * which passes through as a runtime exception; checked exceptions are wrapped in
   * DeserializationException.
   */
  public void setMember(int idx, Object value) {
    try {
      switch (idx) {
      case myRESULT_INDEX: 
        _instance.setResult((java.util.Calendar[]) value);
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
    this._instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_ResponseStruct) obj;
  }

  public Object getInstance() {
    return (Object) this._instance;
  }

}
