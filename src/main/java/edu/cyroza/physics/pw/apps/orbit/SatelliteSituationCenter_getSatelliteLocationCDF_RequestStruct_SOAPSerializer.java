/*
 * Converts the getSatelliteLocationCDF request struct to and from SOAP-encoded XML with five child
 * elements: a string array, a string, an int and two dateTime values. initialize must run first,
 * because it fetches the four member serializers from the type-mapping registry and every other
 * method uses them. doSerializeInstance writes the five members in a fixed order. doDeserialize
 * accepts them in any order. When the array or string member is still an unresolved reference, it
 * registers that member with a builder and returns the pending deserialization state instead of
 * the finished struct.
 */
package edu.cyroza.physics.pw.apps.orbit;

public class SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPSerializer extends com.sun.xml.rpc.encoding.ObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {

    /**
     * Member element names have an empty namespace, so reading matches children by local name
     * only, such as arrayOfString_1, and writing emits unqualified names.
     */
    private static final javax.xml.namespace.QName ns1_arrayOfString_1_QNAME = new javax.xml.namespace.QName("", "arrayOfString_1");
    private static final javax.xml.namespace.QName ns2_ArrayOfstring_TYPE_QNAME = new javax.xml.namespace.QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfstring");
    /**
     * Serializer fields stay null until initialize fills them; serializing or deserializing before
     * that fails with a NullPointerException.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_ArrayOfstring__StringArray_SOAPSerializer;
    private static final javax.xml.namespace.QName ns1_String_2_QNAME = new javax.xml.namespace.QName("", "String_2");
    private static final javax.xml.namespace.QName ns3_string_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3_string__java_lang_String_String_Serializer;
    private static final javax.xml.namespace.QName ns1_int_3_QNAME = new javax.xml.namespace.QName("", "int_3");
    private static final javax.xml.namespace.QName ns3_int_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_INT;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3__int__int_Int_Serializer;
    private static final javax.xml.namespace.QName ns1_Date_4_QNAME = new javax.xml.namespace.QName("", "Date_4");
    private static final javax.xml.namespace.QName ns3_dateTime_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_DATE_TIME;
    /**
     * A single dateTime serializer handles both Date_4 and Date_5.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer;
    private static final javax.xml.namespace.QName ns1_Date_5_QNAME = new javax.xml.namespace.QName("", "Date_5");
    /**
     * These member positions go to registerWithMemberState so the builder knows which property a
     * late-resolved value belongs to. Only indices 0 and 1 are used here, because only the array
     * and string members are checked for a pending state.
     */
    private static final int myARRAYOFSTRING_1_INDEX = 0;
    private static final int mySTRING_2_INDEX = 1;
    private static final int myINT_3_INDEX = 2;
    private static final int myDATE_4_INDEX = 3;
    private static final int myDATE_5_INDEX = 4;

    public SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPSerializer(javax.xml.namespace.QName type, boolean encodeType, boolean isNullable, java.lang.String encodingStyle) {
        super(type, encodeType, isNullable, encodingStyle);
    }

    /**
     * Each lookup asks for the SOAP-encoding serializer that pairs a Java type with its XML schema
     * type, for example String[] with ArrayOfstring, or int with the schema int type.
     */
    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
        ns2_myns2_ArrayOfstring__StringArray_SOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", java.lang.String[].class, ns2_ArrayOfstring_TYPE_QNAME);
        ns3_myns3_string__java_lang_String_String_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", java.lang.String.class, ns3_string_TYPE_QNAME);
        ns3_myns3__int__int_Int_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", int.class, ns3_int_TYPE_QNAME);
        ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", java.util.Calendar.class, ns3_dateTime_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(com.sun.xml.rpc.encoding.SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct instance = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct();
        edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPBuilder builder = null;
        boolean isComplete = true;
        // Steps from the struct's start tag to its first child, or to its end tag if the struct is
        // empty.
        reader.nextElementContent();
        // Reads at most five children, one per iteration, in any order. A repeated element
        // overwrites the earlier value and uses up an iteration, so with six children the sixth is
        // still current when the loop ends and the end-tag check below meets it instead of the
        // closing tag.
        for (int memberIndex = 0; memberIndex < 5; ++memberIndex) {
            javax.xml.namespace.QName elementName = reader.getName();
            // Fewer than five children end the loop here, and the members that were absent are
            // never set.
            if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.END) {
                break;
            }
            if (elementName.equals(ns1_arrayOfString_1_QNAME)) {
                java.lang.Object memberValue = ns2_myns2_ArrayOfstring__StringArray_SOAPSerializer.deserialize(ns1_arrayOfString_1_QNAME, reader, context);
                // A SOAPDeserializationState means the value refers to an element not yet read.
                // The struct is then marked incomplete and one builder is created lazily and
                // shared by all pending members. The registration ties the member index to that
                // builder so the value is set once resolved.
                if (memberValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                    isComplete = false;
                    if (builder == null) {
                        builder = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPBuilder();
                    }
                    state = registerWithMemberState(instance, state, memberValue, myARRAYOFSTRING_1_INDEX, builder);
                } else {
                    instance.setArrayOfString_1((java.lang.String[]) memberValue);
                }
                // Advances past this child so the next iteration sees the next sibling or the
                // struct's end tag.
                reader.nextElementContent();
                continue;
            } else if (elementName.equals(ns1_String_2_QNAME)) {
                java.lang.Object memberValue = ns3_myns3_string__java_lang_String_String_Serializer.deserialize(ns1_String_2_QNAME, reader, context);
                if (memberValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                    isComplete = false;
                    if (builder == null) {
                        builder = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPBuilder();
                    }
                    state = registerWithMemberState(instance, state, memberValue, mySTRING_2_INDEX, builder);
                } else {
                    instance.setString_2((java.lang.String) memberValue);
                }
                reader.nextElementContent();
                continue;
            } else if (elementName.equals(ns1_int_3_QNAME)) {
                // The int and dateTime results are cast and set directly, without the
                // pending-state check applied to the array and string.
                instance.setInt_3(((java.lang.Integer) ns3_myns3__int__int_Int_Serializer.deserialize(ns1_int_3_QNAME, reader, context)).intValue());
                reader.nextElementContent();
                continue;
            } else if (elementName.equals(ns1_Date_4_QNAME)) {
                instance.setDate_4((java.util.Calendar) ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer.deserialize(ns1_Date_4_QNAME, reader, context));
                reader.nextElementContent();
                continue;
            } else if (elementName.equals(ns1_Date_5_QNAME)) {
                instance.setDate_5((java.util.Calendar) ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer.deserialize(ns1_Date_5_QNAME, reader, context));
                reader.nextElementContent();
                continue;
            } else {
                // Any child name outside the five members aborts deserialization; the message
                // arguments carry the Date_5 name and the name actually found.
                throw new com.sun.xml.rpc.encoding.DeserializationException("soap.unexpectedElementName", new java.lang.Object[]{ns1_Date_5_QNAME, elementName});
            }
        }
        // After the loop the reader has to sit on the struct's end tag.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        // Example: if String_2 arrived as an unresolved reference, isComplete is false and the
        // caller gets the state, which later completes the instance through the builder.
        return isComplete ? instance : state;
    }

    /**
     * Writes no attributes; the cast only confirms that the object is the request struct.
     */
    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct) obj;
    }

    /**
     * Children are written in member order, so the output always lists arrayOfString_1 first and
     * Date_5 last. int_3 is boxed into an Integer for the object-based serializer.
     */
    public void doSerializeInstance(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct) obj;
        ns2_myns2_ArrayOfstring__StringArray_SOAPSerializer.serialize(instance.getArrayOfString_1(), ns1_arrayOfString_1_QNAME, null, writer, context);
        ns3_myns3_string__java_lang_String_String_Serializer.serialize(instance.getString_2(), ns1_String_2_QNAME, null, writer, context);
        ns3_myns3__int__int_Int_Serializer.serialize(new java.lang.Integer(instance.getInt_3()), ns1_int_3_QNAME, null, writer, context);
        ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer.serialize(instance.getDate_4(), ns1_Date_4_QNAME, null, writer, context);
        ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer.serialize(instance.getDate_5(), ns1_Date_5_QNAME, null, writer, context);
    }
}
