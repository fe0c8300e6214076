/*
 * Converts the time request struct to and from its SOAP-encoded form, a single String_1 child
 * element that carries a string. initialize looks up the string serializer in the registry and
 * must run first. When reading, the string serializer may return a SOAPDeserializationState
 * instead of a value. In that case the method returns a state tied to a builder, not the struct,
 * and the struct is completed when that state resolves.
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
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class SatelliteSituationCenter_getSatelliteTime_RequestStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable {
  private static final javax.xml.namespace.QName ns1_String_1_QNAME = new QName("","String_1");
  private static final javax.xml.namespace.QName ns3_string_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;
  /**
   * Set by initialize and null before it, so both reading and writing fail if initialize has not
   * run.
   */
  private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3_string__java_lang_String_String_Serializer;
  private static final int mySTRING_1_INDEX = 0;

  public SatelliteSituationCenter_getSatelliteTime_RequestStruct_SOAPSerializer (javax.xml.namespace.QName type, boolean encodeType, boolean isNullable, String encodingStyle) {
    super(type, encodeType, isNullable, encodingStyle);
  }

  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    ns3_myns3_string__java_lang_String_String_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
      registry.getSerializer(
      "http://schemas.xmlsoap.org/soap/encoding/", java.lang.String.class, ns3_string_TYPE_QNAME);
  }

  public Object doDeserialize(
  SOAPDeserializationState state, 
  XMLReader reader,
  SOAPDeserializationContext context) throws Exception {
    edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_RequestStruct instance = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_RequestStruct();
    Object member=null;
    QName elementName;
    // Created only when the member is still pending, and at most once, since there is a single
    // member.
    SatelliteSituationCenter_getSatelliteTime_RequestStruct_SOAPBuilder memberBuilder = null;
    boolean isComplete = true;

    // read past the start elt of the struct
    reader.nextElementContent();

    // get the element name
    elementName = reader.getName();

    // deserialize member String_1
    if (reader.getState() == XMLReader.START) {
      // The first child must be named String_1; any other name aborts deserialization with both
      // names as message arguments.
      if (!elementName.equals(ns1_String_1_QNAME)) {
        throw new DeserializationException("soap.unexpectedElementName", new Object[] {ns1_String_1_QNAME, elementName});
      }
      member = ns3_myns3_string__java_lang_String_String_Serializer.deserialize(ns1_String_1_QNAME, reader, context);
      // A pending state means the value is not available yet. The struct is registered with that
      // state under index 0 together with the builder, which later calls setString_1 on this same
      // instance, and the returned state replaces the one passed in.
      if (member instanceof SOAPDeserializationState) {
        if (memberBuilder == null)
          memberBuilder = new SatelliteSituationCenter_getSatelliteTime_RequestStruct_SOAPBuilder();
        isComplete = false;
        state = registerWithMemberState(instance, state, member, mySTRING_1_INDEX, memberBuilder);
      } else {
        instance.setString_1((java.lang.String) member);
      }
      // read past end of the member
      reader.nextElementContent();
    }

    // verify that reader has advanced past the end elt
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

    // Returns the struct when its member was set directly and the state otherwise, so callers must
    // handle either type. If the element has no child, String_1 stays null and the struct is
    // returned.
    return isComplete ? instance : state;
  }

  public void doSerializeAttributes(
  Object obj, 
  XMLWriter writer,
  SOAPSerializationContext context) throws Exception {
    edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_RequestStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_RequestStruct) obj;

  }

  public void doSerializeInstance(
  Object obj, 
  XMLWriter writer, 
  SOAPSerializationContext context) throws Exception {
    edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_RequestStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteTime_RequestStruct) obj;

    // Writes String_1 as the only child element, passing null for the callback argument.
    ns3_myns3_string__java_lang_String_String_Serializer.serialize(instance.getString_1(), ns1_String_1_QNAME, null, writer, context);
  }

}
