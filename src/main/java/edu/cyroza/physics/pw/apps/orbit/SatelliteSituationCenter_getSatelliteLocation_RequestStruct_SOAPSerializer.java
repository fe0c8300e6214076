/*
 * Converts the getSatelliteLocation request struct to and from SOAP-encoded XML with five child
 * elements: a string array, a string, an int and two date-times. initialize must run first,
 * because it fetches from the type-mapping registry the member serializers that every other method
 * relies on. doDeserialize walks the children in whatever order they arrive and dispatches on each
 * element name. When the string array or string is not yet complete, it hands the instance to a
 * builder keyed by member index. doSerializeInstance writes all five members back in a fixed
 * order.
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

public class SatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable {

	/**
	 * Member element names carry no namespace; each is paired below with the schema type whose
	 * serializer handles it.
	 */
	private static final QName ARRAY_OF_STRING_1_QNAME = new QName("", "arrayOfString_1");

	private static final QName ARRAY_OF_STRING_TYPE_QNAME = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS",
			"ArrayOfstring");

	/**
	 * The serializer fields stay null until initialize runs, so any serialize or deserialize call
	 * made before that dereferences null on its first member.
	 */
	private CombinedSerializer arrayOfStringSerializer;

	private static final QName STRING_2_QNAME = new QName("", "String_2");

	private static final QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;

	private CombinedSerializer stringSerializer;

	private static final QName INT_3_QNAME = new QName("", "int_3");

	private static final QName INT_TYPE_QNAME = SchemaConstants.QNAME_TYPE_INT;

	private CombinedSerializer intSerializer;

	private static final QName DATE_4_QNAME = new QName("", "Date_4");

	private static final QName DATE_TIME_TYPE_QNAME = SchemaConstants.QNAME_TYPE_DATE_TIME;

	/**
	 * A single date-time serializer handles both Date_4 and Date_5.
	 */
	private CombinedSerializer dateTimeSerializer;

	private static final QName DATE_5_QNAME = new QName("", "Date_5");

	/**
	 * Positions passed to registerWithMemberState so a deferred value can later be written to the
	 * right field of the instance.
	 */
	private static final int ARRAY_OF_STRING_1_INDEX = 0x00;

	private static final int STRING_2_INDEX = 0x01;

	private static final int INT_3_INDEX = 0x02;

	private static final int DATE_4_INDEX = 0x03;

	private static final int DATE_5_INDEX = 0x04;

	public SatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPSerializer(QName type,
			boolean encodeType, boolean isNullable, String encodingStyle) {
		super(type, encodeType, isNullable, encodingStyle);
	}

	/**
	 * Looks up each member serializer by encoding style, Java class and schema type; the int
	 * lookup uses the primitive int class, not Integer.
	 */
	public void initialize(InternalTypeMappingRegistry registry)
			throws Exception {
		arrayOfStringSerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				java.lang.String[].class, ARRAY_OF_STRING_TYPE_QNAME);
		stringSerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				java.lang.String.class, STRING_TYPE_QNAME);
		intSerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				Integer.TYPE, INT_TYPE_QNAME);
		dateTimeSerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				java.util.Calendar.class, DATE_TIME_TYPE_QNAME);
	}

	public Object doDeserialize(SOAPDeserializationState state, XMLReader reader,
			SOAPDeserializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteLocation_RequestStruct instance = new SatelliteSituationCenter_getSatelliteLocation_RequestStruct();
		Object member = null;
		QName elementName;
		SatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPBuilder memberState = null;
		// Moves from the struct's start tag to its first child, or to its end tag when the struct
		// is empty.
		reader.nextElementContent();
		// Reads at most five children, one per pass; for example, with only String_2 and int_3
		// present, passes 0 and 1 read them and pass 2 finds END and breaks.
		for (int i = 0; i < 5; i++) {
			elementName = reader.getName();
			if (reader.getState() == XMLReader.END)
				break;
			else if (elementName.equals(ARRAY_OF_STRING_1_QNAME)) {
				member = arrayOfStringSerializer.deserialize(ARRAY_OF_STRING_1_QNAME, reader,
						context);
				// A SOAPDeserializationState in place of a value means the array is not complete
				// yet, so the instance is registered to have it filled in later at
				// ARRAY_OF_STRING_1_INDEX.
				if (member instanceof SOAPDeserializationState) {
					if (memberState == null)
						memberState = new SatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPBuilder();
					// The state returned here replaces the incoming one and is the object the
					// method returns once any member has been deferred.
					state = registerWithMemberState(instance, state, member, ARRAY_OF_STRING_1_INDEX,
							memberState);
				} else {
					instance.setArrayOfString_1((java.lang.String[]) member);
				}
				reader.nextElementContent();
			} else if (elementName.equals(STRING_2_QNAME)) {
				member = stringSerializer.deserialize(STRING_2_QNAME, reader,
						context);
				if (member instanceof SOAPDeserializationState) {
					if (memberState == null)
						memberState = new SatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPBuilder();
					state = registerWithMemberState(instance, state, member, STRING_2_INDEX,
							memberState);
				} else {
					instance.setString_2((java.lang.String) member);
				}
				reader.nextElementContent();
			} else if (elementName.equals(INT_3_QNAME)) {
				// The int and date members are cast and stored directly, with no deferred path.
				instance.setInt_3(((Integer) (intSerializer.deserialize(INT_3_QNAME, reader,
						context))).intValue());
				reader.nextElementContent();
			} else if (elementName.equals(DATE_4_QNAME)) {
				instance.setDate_4((java.util.Calendar) dateTimeSerializer.deserialize(DATE_4_QNAME, reader,
						context));
				reader.nextElementContent();
			} else if (elementName.equals(DATE_5_QNAME)) {
				instance.setDate_5((java.util.Calendar) dateTimeSerializer.deserialize(DATE_5_QNAME, reader,
						context));
				reader.nextElementContent();
			} else {
				// Any element name outside the five members stops deserialization with an
				// exception.
				throw new DeserializationException("soap.unexpectedElementName",
						new Object[] { DATE_5_QNAME, elementName });
			}
		}
		// After five children the reader must sit on the end tag, so a sixth child, including a
		// repeated member, fails here.
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		// Callers get the pending state when a member was deferred, otherwise the fully populated
		// instance.
		return (memberState != null) ? ((Object) (state)) : instance;
	}

	public void doSerializeAttributes(Object obj, XMLWriter writer,
			SOAPSerializationContext context) throws Exception {
		// The struct has no XML attributes; only the cast runs, and it rejects objects of any
		// other type.
		SatelliteSituationCenter_getSatelliteLocation_RequestStruct instance = (SatelliteSituationCenter_getSatelliteLocation_RequestStruct) obj;
	}

	public void doSerializeInstance(Object obj, XMLWriter writer,
			SOAPSerializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteLocation_RequestStruct instance = (SatelliteSituationCenter_getSatelliteLocation_RequestStruct) obj;
		// Members are always written in index order, each through its own serializer with no type
		// QName given.
		arrayOfStringSerializer.serialize(instance.getArrayOfString_1(), ARRAY_OF_STRING_1_QNAME, null,
				writer, context);
		stringSerializer.serialize(instance.getString_2(), STRING_2_QNAME, null,
				writer, context);
		intSerializer.serialize(new Integer(instance.getInt_3()),
				INT_3_QNAME, null, writer, context);
		dateTimeSerializer.serialize(instance.getDate_4(), DATE_4_QNAME,
				null, writer, context);
		dateTimeSerializer.serialize(instance.getDate_5(), DATE_5_QNAME,
				null, writer, context);
	}
}
