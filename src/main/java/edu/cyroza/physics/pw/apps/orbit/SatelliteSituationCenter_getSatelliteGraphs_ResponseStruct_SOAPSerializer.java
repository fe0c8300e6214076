/*
 * Converts the getSatelliteGraphs response struct, which holds a single string array named result,
 * to and from SOAP-encoded XML under JAX-RPC. initialize must look up the array serializer before
 * either direction is used. Reading accepts an empty struct or one result element; if the array is
 * still pending, the struct is registered with a builder and the deserialization state is returned
 * in its place.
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

import javax.xml.namespace.QName;

public class SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable {
	private static final QName ns1_result_QNAME = new QName("", 
    "result");
	private static final QName ns2_ArrayOfstring_TYPE_QNAME = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS",
                                                                    "ArrayOfstring");
	private CombinedSerializer stringArraySerializer;
	private static final int myRESULT_INDEX = 0;
	
	public SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct_SOAPSerializer(QName type,
			boolean encodeType,
			boolean nullable,
			String encodingStyle
			) {
		super(type, encodeType, nullable, encodingStyle);
	}
	
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		stringArraySerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
		java.lang.String[].class, ns2_ArrayOfstring_TYPE_QNAME);
	}
	
	/**
	 * Unlike the request serializer there is no loop: only the first child is examined.
	 */
	public Object doDeserialize(SOAPDeserializationState state, XMLReader reader,
			SOAPDeserializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct instance = new SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct();
		Object member = null;
		SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct_SOAPBuilder memberBuilder = null;
		boolean isComplete = true;
		// Steps to the first child, or to the wrapper end tag when no result was sent, in which
		// case result stays null and the START branch is skipped.
		reader.nextElementContent();
		QName elementName = reader.getName();
		if(reader.getState() == XMLReader.START) {
			if (elementName.equals(ns1_result_QNAME)) {
				member = stringArraySerializer.deserialize(ns1_result_QNAME,
				reader, context);
				// Registering hands the result index and a new builder to the pending state, so
				// setMember fills the array in later.
				if (member instanceof SOAPDeserializationState) {
					if (memberBuilder == null) {
						memberBuilder = new SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct_SOAPBuilder();
					}
					state = registerWithMemberState(instance, state, member, myRESULT_INDEX, memberBuilder);
					isComplete = false;
				}
				else {
					instance.setResult( (java.lang.String[])member); 
				}
				reader.nextElementContent();
			}
			else {
				// Any other child name throws, reporting result as the expected name.
				throw new DeserializationException("soap.unexpectedElementName", new Object[] { ns1_result_QNAME, elementName});
			}
		} 
		// Fails if anything follows the result element, since only one child is consumed.
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		return isComplete ? (Object) instance : (Object) state;
		
	}
	
	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
			throws Exception {
		SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct instance = (SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct)obj;
		
	}
	
	public void doSerializeInstance(Object obj, XMLWriter writer,
			SOAPSerializationContext context)
			throws Exception {
		SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct instance = (SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct)obj;
		
		// Calls the array serializer for result unconditionally, passing the field as is,
		// including null.
		stringArraySerializer.serialize(instance.getResult(),
		ns1_result_QNAME, null, writer, context);
	}
	
	/**
	 * Empty override of the base class hook, so the wrapper element's name is not checked before
	 * the members are read.
	 */
	protected void verifyName(XMLReader reader, QName name)
	throws Exception {
	}
	
}
