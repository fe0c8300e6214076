/*
 * Converts the getSatelliteResolution request struct to and from SOAP-encoded XML with one
 * String_1 child. initialize fetches the string serializer from the registry and must precede any
 * other call. Reading accepts an empty struct, a single String_1 element whose value is either set
 * directly or deferred to a builder, and nothing else.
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

public class SatelliteSituationCenter_getSatelliteResolution_RequestStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable {

	/**
	 * Child element name without a namespace, decoded with the XML Schema string serializer.
	 */
	private static final QName STRING_1_QNAME = new QName("", "String_1");

	private static final QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;

	private CombinedSerializer stringSerializer;

	private static final int STRING_1_INDEX = 0x00;
	
	public SatelliteSituationCenter_getSatelliteResolution_RequestStruct_SOAPSerializer(QName type,
			boolean encodeType, boolean isNullable, String encodingStyle) {
		super(type, encodeType, isNullable, encodingStyle);
	}

	public void initialize(InternalTypeMappingRegistry registry)
			throws Exception {
		// Until this lookup runs, stringSerializer is null and both directions of conversion fail
		// on it.
		stringSerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				java.lang.String.class, STRING_TYPE_QNAME);
	}

	public Object doDeserialize(SOAPDeserializationState state, XMLReader reader,
			SOAPDeserializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteResolution_RequestStruct instance = new SatelliteSituationCenter_getSatelliteResolution_RequestStruct();
		Object member = null;
		QName elementName;
		SatelliteSituationCenter_getSatelliteResolution_RequestStruct_SOAPBuilder memberState = null;
		// Steps to the first child, or to the end tag when the struct is empty; in that case
		// String_1 stays null.
		reader.nextElementContent();
		elementName = reader.getName();
		if (reader.getState() == XMLReader.START) {
			// Any first child other than String_1 raises an exception naming the expected element
			// and the one found.
			if (!elementName.equals(STRING_1_QNAME)) {
				throw new DeserializationException("soap.unexpectedElementName",
						new Object[] { STRING_1_QNAME, elementName });
			} else {
				member = stringSerializer.deserialize(STRING_1_QNAME, reader,
						context);
				// A SOAPDeserializationState means the string is not yet available, so the
				// instance is registered to receive it later at STRING_1_INDEX.
				if (member instanceof SOAPDeserializationState) {
					if (memberState == null)
						memberState = new SatelliteSituationCenter_getSatelliteResolution_RequestStruct_SOAPBuilder();
					state = registerWithMemberState(instance, state, member, STRING_1_INDEX,
							memberState);
				} else {
					instance.setString_1((java.lang.String) member);
				}
				reader.nextElementContent();
			}
		}
		// Exactly one child at most: a second element leaves the reader off END and this check
		// fails.
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		// Returns the pending state if String_1 was deferred, otherwise the filled instance.
		return (memberState != null) ? ((Object) (state)) : instance;
	}

	public void doSerializeAttributes(Object obj, XMLWriter writer,
			SOAPSerializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteResolution_RequestStruct instance = (SatelliteSituationCenter_getSatelliteResolution_RequestStruct) obj;
	}

	public void doSerializeInstance(Object obj, XMLWriter writer,
			SOAPSerializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteResolution_RequestStruct instance = (SatelliteSituationCenter_getSatelliteResolution_RequestStruct) obj;
		// Writes String_1 as its only child element, passing no type QName to the string
		// serializer.
		stringSerializer.serialize(instance.getString_1(), STRING_1_QNAME, null,
				writer, context);
	}
}
