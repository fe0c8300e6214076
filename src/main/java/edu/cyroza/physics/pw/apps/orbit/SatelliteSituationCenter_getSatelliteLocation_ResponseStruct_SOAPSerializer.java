/*
 * Converts the getSatelliteLocation response struct to and from SOAP-encoded XML with a single
 * child element holding an array of satellite locations. initialize must run before use to fetch
 * the array serializer from the registry. When reading, an empty struct leaves the result null, a
 * result element is decoded or deferred to a builder, and any other element is rejected.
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

public class SatelliteSituationCenter_getSatelliteLocation_ResponseStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable {

	/**
	 * The child element name has no namespace; the array's schema type below selects its
	 * serializer.
	 */
	private static final QName RESULT_QNAME = new QName("", "result");

	private static final QName ARRAY_OF_SATELLITE_LOCATION_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfSatelliteLocation");

	private CombinedSerializer arrayOfSatelliteLocationSerializer;

	private static final int RESULT_INDEX = 0x00;

	public SatelliteSituationCenter_getSatelliteLocation_ResponseStruct_SOAPSerializer(QName type,
			boolean encodeType, boolean isNullable, String encodingStyle) {
		super(type, encodeType, isNullable, encodingStyle);
	}

	public void initialize(InternalTypeMappingRegistry registry)
			throws Exception {
		// Looks up the array serializer by encoding style, Java array class and schema type; until
		// this runs, serializing or deserializing dereferences null.
		arrayOfSatelliteLocationSerializer = (CombinedSerializer) registry
		.getSerializer(
				"http://schemas.xmlsoap.org/soap/encoding/",
				edu.cyroza.physics.pw.apps.orbit.SatelliteLocation[].class,
				ARRAY_OF_SATELLITE_LOCATION_TYPE_QNAME);
	}

	/**
	 * Overrides the base-class check with an empty body, so the name of the wrapping element is
	 * not verified here.
	 */
	protected void verifyName(XMLReader reader, QName name)
			throws Exception {
	}

	public Object doDeserialize(SOAPDeserializationState state, XMLReader reader,
			SOAPDeserializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteLocation_ResponseStruct instance = new SatelliteSituationCenter_getSatelliteLocation_ResponseStruct();
		Object member = null;
		QName elementName;
		SatelliteSituationCenter_getSatelliteLocation_ResponseStruct_SOAPBuilder memberState = null;
		// Moves to the first child, or to the end tag when the response has no result.
		reader.nextElementContent();
		elementName = reader.getName();
		// With no child the reader is already at END, so nothing is read and the result stays
		// null.
		if (reader.getState() == XMLReader.START) {
			if (!elementName.equals(RESULT_QNAME)) {
				throw new DeserializationException("soap.unexpectedElementName",
						new Object[] { RESULT_QNAME, elementName });
			} else {
				member = arrayOfSatelliteLocationSerializer.deserialize(RESULT_QNAME, reader,
						context);
				// An incomplete array comes back as a SOAPDeserializationState, so the instance is
				// registered for the builder to fill at RESULT_INDEX.
				if (member instanceof SOAPDeserializationState) {
					if (memberState == null)
						memberState = new SatelliteSituationCenter_getSatelliteLocation_ResponseStruct_SOAPBuilder();
					state = registerWithMemberState(instance, state, member, RESULT_INDEX,
							memberState);
				} else {
					instance.setResult((edu.cyroza.physics.pw.apps.orbit.SatelliteLocation[]) member);
				}
				reader.nextElementContent();
			}
		}
		// Only one child is allowed; a second element leaves the reader off END and fails this
		// check.
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		// Returns the pending state when the result was deferred, otherwise the instance itself.
		return (memberState != null) ? ((Object) (state)) : instance;
	}

	public void doSerializeAttributes(Object obj, XMLWriter writer,
			SOAPSerializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteLocation_ResponseStruct instance = (SatelliteSituationCenter_getSatelliteLocation_ResponseStruct) obj;
	}

	public void doSerializeInstance(Object obj, XMLWriter writer,
			SOAPSerializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteLocation_ResponseStruct instance = (SatelliteSituationCenter_getSatelliteLocation_ResponseStruct) obj;
		// Writes the result array, null or not, as a single result element through the array
		// serializer.
		arrayOfSatelliteLocationSerializer.serialize(instance.getResult(), RESULT_QNAME, null,
				writer, context);
	}
}
