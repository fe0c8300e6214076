/*
 * Converts the time reply struct to and from SOAP encoding, where its result member is an array of
 * dateTime values mapped to Calendar[]. initialize must run first to fetch the array serializer
 * registered for the ArrayOfdateTime type. Reading consumes the struct's start tag, at most one
 * result child and the end tag, while writing emits only the result child. An array that is not
 * fully read when its element ends is finished later through the builder, and the caller then
 * receives a deserialization state instead of the struct.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.ObjectSerializerBase;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import java.util.Calendar;

import javax.xml.namespace.QName;

public class SatelliteSituationCenter_getSatelliteTime_ResponseStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable {
  private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("","result");
  /**
   * The schema type of the result array, used in initialize with Calendar[].class and the SOAP
   * encoding style as the registry lookup key.
   */
  private static final javax.xml.namespace.QName ns2_ArrayOfdateTime_TYPE_QNAME = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS","ArrayOfdateTime");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_ArrayOfdateTime__CalendarArray_SOAPSerializer1;
  private static final int myRESULT_INDEX = 0;

  public SatelliteSituationCenter_getSatelliteTime_ResponseStruct_SOAPSerializer (javax.xml.namespace.QName type, boolean encodeType, boolean isNullable, String encodingStyle) {
    super(type, encodeType, isNullable, encodingStyle);
  }

  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    ns2_myns2_ArrayOfdateTime__CalendarArray_SOAPSerializer1 = (com.sun.xml.rpc.encoding.CombinedSerializer)
      registry.getSerializer(
      "http://schemas.xmlsoap.org/soap/encoding/", Calendar[].class, ns2_ArrayOfdateTime_TYPE_QNAME);
  }

  public Object doDeserialize(
  SOAPDeserializationState state, 
  XMLReader reader,
  SOAPDeserializationContext context) throws Exception {
    edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_ResponseStruct instance = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_ResponseStruct();
    Object member=null;
    QName elementName;
    SatelliteSituationCenter_getSatelliteTime_ResponseStruct_SOAPBuilder memberBuilder = null;
    boolean isComplete = true;

    // read past the start elt of the struct
    reader.nextElementContent();

    // get the element name
    elementName = reader.getName();

    // deserialize member result
    if (reader.getState() == XMLReader.START) {
      // Any first child other than result aborts deserialization with the expected and actual
      // names as message arguments.
      if (!elementName.equals(ns1_result_QNAME)) {
        throw new DeserializationException("soap.unexpectedElementName", new Object[] {ns1_result_QNAME, elementName});
      }
      member = ns2_myns2_ArrayOfdateTime__CalendarArray_SOAPSerializer1.deserialize(ns1_result_QNAME, reader, context);
      // When the array is still pending, isComplete is cleared and the struct is tied to that
      // state under index 0 through the builder, which later calls setResult on this same
      // instance.
      if (member instanceof SOAPDeserializationState) {
        if (memberBuilder == null)
          memberBuilder = new SatelliteSituationCenter_getSatelliteTime_ResponseStruct_SOAPBuilder();
        isComplete = false;
        state = registerWithMemberState(instance, state, member, myRESULT_INDEX, memberBuilder);
      } else {
        instance.setResult((java.util.Calendar[]) member);
      }
      // read past end of the member
      reader.nextElementContent();
    }

    // verify that reader has advanced past the end elt
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

    // If the struct element has no result child, the struct is returned with a null array.
    return isComplete ? instance : state;
  }

  public void doSerializeAttributes(
  Object obj, 
  XMLWriter writer,
  SOAPSerializationContext context) throws Exception {
    edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_ResponseStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_ResponseStruct) obj;

  }

  public void doSerializeInstance(
  Object obj, 
  XMLWriter writer, 
  SOAPSerializationContext context) throws Exception {
    edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_ResponseStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_ResponseStruct) obj;

    // The array reference is handed directly to the array serializer, with null passed for the
    // callback argument.
    ns2_myns2_ArrayOfdateTime__CalendarArray_SOAPSerializer1.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
  }

  /**
   * Empty override: no name check is made on the struct element when reading.
   */
  protected void verifyName(XMLReader reader,QName expectedTypeName) throws Exception{}
}
