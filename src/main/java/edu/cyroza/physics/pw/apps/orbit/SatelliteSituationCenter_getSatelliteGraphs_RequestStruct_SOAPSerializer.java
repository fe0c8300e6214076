/*
 * Converts the getSatelliteGraphs request struct to and from SOAP-encoded XML under JAX-RPC, with
 * one child element per member. initialize looks up a serializer for each member type, and both
 * directions delegate every member to those serializers, so initialize has to run first. While
 * reading, an array, string or GraphOptions member that cannot be resolved yet comes back as a
 * deserialization state. The struct is then registered with that state and a builder, and the
 * state is returned in place of the struct so the member can be set later by index.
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

public class SatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable {
	/**
	 * Member element names use the empty namespace, so incoming child elements must be unqualified
	 * to match.
	 */
	private static final QName ns1_arrayOfString_1_QNAME = new QName("", 
    "arrayOfString_1");
	private static final QName ns2_ArrayOfstring_TYPE_QNAME = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS",
                                                                    "ArrayOfstring");
	/**
	 * Null until initialize runs, like every member serializer field here.
	 */
	private CombinedSerializer stringArraySerializer;
	private static final QName ns1_String_2_QNAME = new QName("", 
    "String_2");
	private static final QName ns3_string_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;
	private CombinedSerializer stringSerializer;
	private static final QName ns1_int_3_QNAME = new QName("", 
    "int_3");
	private static final QName ns3_int_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_INT;
	private CombinedSerializer intSerializer;
	private static final QName ns1_Date_4_QNAME = new QName("", 
    "Date_4");
	/**
	 * One calendar serializer handles both Date_4 and Date_5 as xsd:dateTime.
	 */
	private static final QName ns3_dateTime_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_DATE_TIME;
	private CombinedSerializer calendarSerializer;
	private static final QName ns1_Date_5_QNAME = new QName("", 
    "Date_5");
	private static final QName ns1_GraphOptions_6_QNAME = new QName("", 
    "GraphOptions_6");
	private static final QName ns2_GraphOptions_TYPE_QNAME = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS",
                                                                    "GraphOptions");
	private CombinedSerializer graphOptionsSerializer;
	/**
	 * Member positions handed to registerWithMemberState, so the builder knows which member a
	 * late-resolved value belongs to.
	 */
	private static final int myARRAYOFSTRING_1_INDEX = 0;
	private static final int mySTRING_2_INDEX = 1;
	private static final int myINT_3_INDEX = 2;
	private static final int myDATE_4_INDEX = 3;
	private static final int myDATE_5_INDEX = 4;
	private static final int myGRAPHOPTIONS_6_INDEX = 5;
	
	public SatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPSerializer(QName type,
			boolean encodeType,
			boolean nullable,
			String encodingStyle
			) {
		super(type, encodeType, nullable, encodingStyle);
	}
	
	/**
	 * Each lookup asks for SOAP encoding with a Java class and an XML type; the casts require the
	 * registry to return CombinedSerializer instances, otherwise a ClassCastException propagates.
	 */
	public void initialize(InternalTypeMappingRegistry registry) throws Exception {
		stringArraySerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
		java.lang.String[].class, ns2_ArrayOfstring_TYPE_QNAME);
		stringSerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
		java.lang.String.class, ns3_string_TYPE_QNAME);
		intSerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
		int.class, ns3_int_TYPE_QNAME);
		calendarSerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
		java.util.Calendar.class, ns3_dateTime_TYPE_QNAME);
		graphOptionsSerializer = (CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
		edu.cyroza.physics.pw.apps.orbit.GraphOptions.class, ns2_GraphOptions_TYPE_QNAME);
	}
	
	/**
	 * Starts from an empty struct and fills members as their elements appear; memberBuilder is
	 * created lazily and shared by every pending member of this call.
	 */
	public Object doDeserialize(SOAPDeserializationState state, XMLReader reader,
			SOAPDeserializationContext context) throws Exception {
		SatelliteSituationCenter_getSatelliteGraphs_RequestStruct instance = new SatelliteSituationCenter_getSatelliteGraphs_RequestStruct();
		Object member = null;
		SatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPBuilder memberBuilder = null;
		boolean isComplete = true;
		// Moves from the wrapper start tag to the first child, or to the wrapper end tag when the
		// struct is empty.
		reader.nextElementContent();
		// Children may come in any order. The loop takes at most six and stops early at the
		// wrapper end tag, leaving absent members at null, or 0 for int_3. A repeated name
		// overwrites the earlier value and still uses up a turn.
		for (int i = 0; i < 6; i++) { 
		QName elementName = reader.getName();
		if(reader.getState() == XMLReader.END){
			break;
		}
		if (elementName.equals(ns1_arrayOfString_1_QNAME)) {
			member = stringArraySerializer.deserialize(ns1_arrayOfString_1_QNAME,
			reader, context);
			// A state object means the array is not complete yet, so the struct cannot be finished
			// during this call.
			if (member instanceof SOAPDeserializationState) {
				if (memberBuilder == null) {
					memberBuilder = new SatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPBuilder();
				}
				// Ties the struct, member index and builder to the pending member; the returned
				// state is kept, so later pending members register on that same state.
				state = registerWithMemberState(instance, state, member, myARRAYOFSTRING_1_INDEX, memberBuilder);
				isComplete = false;
			}
			else {
				instance.setArrayOfString_1( (java.lang.String[])member); 
			}
			reader.nextElementContent();
		}
		else if (elementName.equals(ns1_String_2_QNAME)) {
			member = stringSerializer.deserialize(ns1_String_2_QNAME,
			reader, context);
			if (member instanceof SOAPDeserializationState) {
				if (memberBuilder == null) {
					memberBuilder = new SatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPBuilder();
				}
				state = registerWithMemberState(instance, state, member, mySTRING_2_INDEX, memberBuilder);
				isComplete = false;
			}
			else {
				instance.setString_2( (java.lang.String)member); 
			}
			reader.nextElementContent();
		}
		else if (elementName.equals(ns1_int_3_QNAME)) {
			// int and date members are assigned straight from the result with no pending-state
			// check; the unboxing requires a non-null Integer.
			instance.setInt_3(((Integer) intSerializer.deserialize(ns1_int_3_QNAME,
			reader, context)).intValue());
			reader.nextElementContent();
		}
		else if (elementName.equals(ns1_Date_4_QNAME)) {
			instance.setDate_4( (java.util.Calendar)calendarSerializer.deserialize(ns1_Date_4_QNAME,
			reader, context)); 
			reader.nextElementContent();
		}
		else if (elementName.equals(ns1_Date_5_QNAME)) {
			instance.setDate_5( (java.util.Calendar)calendarSerializer.deserialize(ns1_Date_5_QNAME,
			reader, context)); 
			reader.nextElementContent();
		}
		else if (elementName.equals(ns1_GraphOptions_6_QNAME)) {
			member = graphOptionsSerializer.deserialize(ns1_GraphOptions_6_QNAME,
			reader, context);
			if (member instanceof SOAPDeserializationState) {
				if (memberBuilder == null) {
					memberBuilder = new SatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPBuilder();
				}
				state = registerWithMemberState(instance, state, member, myGRAPHOPTIONS_6_INDEX, memberBuilder);
				isComplete = false;
			}
			else {
				instance.setGraphOptions_6( (edu.cyroza.physics.pw.apps.orbit.GraphOptions)member); 
			}
			reader.nextElementContent();
		}
		else {
			// Any other element name aborts reading; the expected-name argument is the
			// GraphOptions_6 name at every position.
			throw new DeserializationException("soap.unexpectedElementName",
            new Object[] { ns1_GraphOptions_6_QNAME, elementName});
		}
		} 
		// Requires the reader to sit on the wrapper end tag, so a seventh child makes this throw.
		XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
		// Returns the finished struct when every member was resolved, otherwise the state through
		// which pending members will be set.
		return isComplete ? (Object) instance : (Object) state;
		
	}
	
	/**
	 * No members are written as attributes; the cast only enforces the object's type.
	 */
	public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context)
			throws Exception {
		SatelliteSituationCenter_getSatelliteGraphs_RequestStruct instance = (SatelliteSituationCenter_getSatelliteGraphs_RequestStruct)obj;
		
	}
	
	/**
	 * Writes the six members as child elements in index order, each under its unqualified name
	 * through the serializer chosen in initialize.
	 */
	public void doSerializeInstance(Object obj, XMLWriter writer,
			SOAPSerializationContext context)
			throws Exception {
		SatelliteSituationCenter_getSatelliteGraphs_RequestStruct instance = (SatelliteSituationCenter_getSatelliteGraphs_RequestStruct)obj;
		stringArraySerializer.serialize(instance.getArrayOfString_1(),
		ns1_arrayOfString_1_QNAME, null, writer, context);
		stringSerializer.serialize(instance.getString_2(),
		ns1_String_2_QNAME, null, writer, context);
		// int_3 is boxed because serialize takes an Object; 0 is written when the field was never
		// set.
		intSerializer.serialize(new Integer(instance.getInt_3()),
		ns1_int_3_QNAME, null, writer, context);
		calendarSerializer.serialize(instance.getDate_4(),
		ns1_Date_4_QNAME, null, writer, context);
		calendarSerializer.serialize(instance.getDate_5(),
		ns1_Date_5_QNAME, null, writer, context);
		graphOptionsSerializer.serialize(instance.getGraphOptions_6(),
		ns1_GraphOptions_6_QNAME, null, writer, context);
		
	}
	
}
