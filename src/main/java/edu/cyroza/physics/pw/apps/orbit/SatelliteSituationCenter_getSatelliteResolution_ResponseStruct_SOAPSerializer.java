/*
 * Reads and writes a reply struct that holds one int member, result, as a SOAP-encoded element.
 * initialize must run before either direction, because it fetches the int serializer from the type
 * registry. doDeserialize walks the reader from the struct's start tag, through its single child,
 * to the end tag, and doSerializeInstance writes that child back out. No attributes are written,
 * and the struct's own element name is not checked when reading.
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

public class SatelliteSituationCenter_getSatelliteResolution_ResponseStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable {
  private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("","result");
  private static final javax.xml.namespace.QName ns3_int_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_INT;
  /**
   * Null until initialize runs; both doDeserialize and doSerializeInstance call through it, so
   * using this serializer before initialize throws a NullPointerException.
   */
  private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3__int__int_Int_Serializer;
  private static final int myRESULT_INDEX = 0;

  public SatelliteSituationCenter_getSatelliteResolution_ResponseStruct_SOAPSerializer (javax.xml.namespace.QName type, boolean encodeType, boolean isNullable, String encodingStyle) {
    super(type, encodeType, isNullable, encodingStyle);
  }

  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    ns3_myns3__int__int_Int_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
      registry.getSerializer(
      "http://schemas.xmlsoap.org/soap/encoding/", int.class, ns3_int_TYPE_QNAME);
  }

  public Object doDeserialize(
  SOAPDeserializationState state, 
  XMLReader reader,
  SOAPDeserializationContext context) throws Exception {
    edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteResolution_ResponseStruct instance = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteResolution_ResponseStruct();
    Object member=null;
    QName elementName;
    boolean isComplete = true;

    // read past the start elt of the struct
    reader.nextElementContent();

    // get the element name
    elementName = reader.getName();

    // deserialize member result
    if (reader.getState() == XMLReader.START) {
      // Children are matched by position: the first child must be named result, otherwise
      // deserialization aborts with the expected and actual names as message arguments.
      if (!elementName.equals(ns1_result_QNAME)) {
        throw new DeserializationException("soap.unexpectedElementName", new Object[] {ns1_result_QNAME, elementName});
      }
      member = ns3_myns3__int__int_Int_Serializer.deserialize(ns1_result_QNAME, reader, context);
      // The value from the int serializer is cast to Integer and unboxed into the struct; if the
      // struct element has no child, this block is skipped and result keeps its default of 0.
      instance.setResult(((Integer) member).intValue());
      // read past end of the member
      reader.nextElementContent();
    }

    // verify that reader has advanced past the end elt
    XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

    // isComplete is never cleared in this method, so the finished instance is always returned
    // rather than the state.
    return isComplete ? instance : state;
  }

  public void doSerializeAttributes(
  Object obj, 
  XMLWriter writer,
  SOAPSerializationContext context) throws Exception {
    // The cast only checks the argument's type; this struct has no attributes to write.
    edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteResolution_ResponseStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteResolution_ResponseStruct) obj;

  }

  public void doSerializeInstance(
  Object obj, 
  XMLWriter writer, 
  SOAPSerializationContext context) throws Exception {
    edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteResolution_ResponseStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteResolution_ResponseStruct) obj;

    // The int is boxed for the shared serializer and written as the result element, with null
    // passed for the callback argument.
    ns3_myns3__int__int_Int_Serializer.serialize(new Integer(instance.getResult()), ns1_result_QNAME, null, writer, context);
  }

  /**
   * Empty override: no name check is made on the struct element when reading.
   */
  protected void verifyName(XMLReader reader,QName expectedTypeName) throws Exception{}
}
