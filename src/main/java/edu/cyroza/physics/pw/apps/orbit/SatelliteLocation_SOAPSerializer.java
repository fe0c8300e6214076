/*
 * Converts a SatelliteLocation to and from SOAP-encoded XML. initialize must run first: it fetches
 * the member serializers for dateTime, string and the two-dimensional double array from the
 * registry, and until then those fields are null. doDeserialize reads up to five optional child
 * elements in a fixed order, beginTime, coordinateSystem, coordinates, endTime and satelliteName,
 * and doSerializeInstance writes them in that same order. When a string or array member is not yet
 * available, its value comes back as deserialization state. A lazily created
 * SatelliteLocation_SOAPBuilder is then registered to set that member later, and the state is
 * returned in place of the instance.
 */
package edu.cyroza.physics.pw.apps.orbit;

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

public class SatelliteLocation_SOAPSerializer extends ObjectSerializerBase implements Initializable{

        /**
         * Passes the XML type, type-encoding flag, nullability and encoding style straight to
         * ObjectSerializerBase; nothing else is set up here.
         */
        public SatelliteLocation_SOAPSerializer(
            QName xmlType, boolean encodeType, boolean isNullable,
            String encodingStyle) {
            super(xmlType, encodeType, isNullable, encodingStyle);
        }

        /**
         * The three serializer fields below are filled only by initialize and shared by both
         * reading and writing; each is reused for every member of its XML type.
         */
        private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer;
        private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myns3_string__java_lang_String_String_Serializer;
        private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_ArrayOfArrayOfdouble__doubleArray_SOAPSerializer2;

        /**
         * Each lookup uses the SOAP encoding namespace, the Java class and the XML type QName. The
         * cast throws ClassCastException if the registry returns a serializer that is not a
         * CombinedSerializer.
         */
        public void initialize(InternalTypeMappingRegistry registry) throws Exception {
            ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
                (registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
                                        java.util.Calendar.class, ns3_dateTime_TYPE_QNAME));
            ns3_myns3_string__java_lang_String_String_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
                (registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
                                        java.lang.String.class, ns3_string_TYPE_QNAME));
            ns2_myns2_ArrayOfArrayOfdouble__doubleArray_SOAPSerializer2 = (com.sun.xml.rpc.encoding.CombinedSerializer)
                (registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
                                        double[][].class, ns2_ArrayOfArrayOfdouble_TYPE_QNAME));
        }

        /**
         * Returns either a fully populated SatelliteLocation or, when any string or array member
         * is still pending, the deserialization state that will complete it.
         */
        public Object doDeserialize(SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader,
            SOAPDeserializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.SatelliteLocation instance = new edu.cyroza.physics.pw.apps.orbit.SatelliteLocation();
            Object member = null;
            QName elementName;
            SatelliteLocation_SOAPBuilder builder = null;
            boolean isComplete = true;

            // Moves from the outer start tag to the first child, or to the outer end tag if there
            // are no children.
            reader.nextElementContent();
            elementName = reader.getName();
            // Each block consumes its element only when the name matches, so a member may be
            // omitted but not reordered. For example, if coordinates comes before
            // coordinateSystem, coordinates is read, the later coordinateSystem matches no
            // remaining block, and the END check below fails.
            if ((reader.getState() == XMLReader.START) &&
                    (elementName.equals(ns1_beginTime_QNAME))) {
                // The dateTime result is cast straight to Calendar and set; unlike the string and
                // array members, it is never registered with the builder.
                instance.setBeginTime((java.util.Calendar)
                    ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer.deserialize(ns1_beginTime_QNAME, reader, context));
                // Steps past this child so the next block sees the following sibling.
                reader.nextElementContent();
            }
            elementName = reader.getName();
            if ((reader.getState() == XMLReader.START) &&
                    (elementName.equals(ns1_coordinateSystem_QNAME))) {
                member =
                    ns3_myns3_string__java_lang_String_String_Serializer.deserialize(ns1_coordinateSystem_QNAME, reader, context);
                // A SOAPDeserializationState result means the string value is not ready yet. One
                // builder is created on first need and shared by all pending members of this
                // instance.
                if (member instanceof SOAPDeserializationState) {
                    if (builder == null) {
                        builder = new SatelliteLocation_SOAPBuilder();
                    }
                    // Index 1 (myCOORDINATESYSTEM_INDEX) tags which member the pending value
                    // belongs to. The returned state replaces the incoming one so later
                    // registrations chain onto it.
                    state = registerWithMemberState(instance, state, member, myCOORDINATESYSTEM_INDEX, builder);
                    // Once any member is pending, the method returns the state instead of the
                    // partly filled instance.
                    isComplete = false;
                }
                else {
                    instance.setCoordinateSystem((java.lang.String)member);
                }
                reader.nextElementContent();
            }
            elementName = reader.getName();
            if ((reader.getState() == XMLReader.START) &&
                    (elementName.equals(ns1_coordinates_QNAME))) {
                member =
                    ns2_myns2_ArrayOfArrayOfdouble__doubleArray_SOAPSerializer2.deserialize(ns1_coordinates_QNAME, reader, context);
                if (member instanceof SOAPDeserializationState) {
                    if (builder == null) {
                        builder = new SatelliteLocation_SOAPBuilder();
                    }
                    // Index 2 (myCOORDINATES_INDEX) marks the pending value as the double[][]
                    // coordinates member.
                    state = registerWithMemberState(instance, state, member, myCOORDINATES_INDEX, builder);
                    isComplete = false;
                }
                else {
                    instance.setCoordinates((double[][])member);
                }
                reader.nextElementContent();
            }
            elementName = reader.getName();
            if ((reader.getState() == XMLReader.START) &&
                    (elementName.equals(ns1_endTime_QNAME))) {
                // As with beginTime, the endTime value is cast and set directly, with no
                // pending-state check.
                instance.setEndTime((java.util.Calendar)
                    ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer.deserialize(ns1_endTime_QNAME, reader, context));
                reader.nextElementContent();
            }
            elementName = reader.getName();
            if ((reader.getState() == XMLReader.START) &&
                    (elementName.equals(ns1_satelliteName_QNAME))) {
                member =
                    ns3_myns3_string__java_lang_String_String_Serializer.deserialize(ns1_satelliteName_QNAME, reader, context);
                if (member instanceof SOAPDeserializationState) {
                    if (builder == null) {
                        builder = new SatelliteLocation_SOAPBuilder();
                    }
                    // Index 4 (mySATELLITENAME_INDEX) marks the pending value as the satellite
                    // name.
                    state = registerWithMemberState(instance, state, member, mySATELLITENAME_INDEX, builder);
                    isComplete = false;
                }
                else {
                    instance.setSatelliteName((java.lang.String)member);
                }
                reader.nextElementContent();
            }

            // After the last optional child the reader must sit on the outer end tag; an unknown,
            // repeated or out-of-order element makes this check fail.
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

            // isComplete is true only if no string or array member was registered as pending.
            return (isComplete) ? instance : state;
        }

        /**
         * Writes no attributes; the cast only makes a non-SatelliteLocation argument fail with
         * ClassCastException.
         */
        public void doSerializeAttributes(Object obj, XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.SatelliteLocation instance =
                (edu.cyroza.physics.pw.apps.orbit.SatelliteLocation) obj;
        }

        /**
         * Writes the five members as child elements in the same order doDeserialize expects them,
         * each through the serializer for its XML type.
         */
        public void doSerializeInstance(Object obj, XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.SatelliteLocation instance =
                (edu.cyroza.physics.pw.apps.orbit.SatelliteLocation) obj;
            ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer.serialize(instance.getBeginTime(),
                ns1_beginTime_QNAME, null, writer, context);

            ns3_myns3_string__java_lang_String_String_Serializer.serialize(instance.getCoordinateSystem(),
                ns1_coordinateSystem_QNAME, null, writer, context);

            ns2_myns2_ArrayOfArrayOfdouble__doubleArray_SOAPSerializer2.serialize(instance.getCoordinates(),
                ns1_coordinates_QNAME, null, writer, context);

            ns3_myns3_dateTime__java_util_Calendar_DateTimeCalendar_Serializer.serialize(instance.getEndTime(),
                ns1_endTime_QNAME, null, writer, context);

            ns3_myns3_string__java_lang_String_String_Serializer.serialize(instance.getSatelliteName(),
                ns1_satelliteName_QNAME, null, writer, context);
        }

        /**
         * Member element names use the empty namespace, so the children are unqualified.
         */
        private static final javax.xml.namespace.QName ns1_beginTime_QNAME =
            new QName("", "beginTime");
        /**
         * The dateTime and string type QNames come from SchemaConstants; they are used only as
         * keys in the registry lookups in initialize.
         */
        private static final javax.xml.namespace.QName ns3_dateTime_TYPE_QNAME =
            SchemaConstants.QNAME_TYPE_DATE_TIME;
        private static final javax.xml.namespace.QName ns1_coordinateSystem_QNAME =
            new QName("", "coordinateSystem");
        private static final javax.xml.namespace.QName ns3_string_TYPE_QNAME =
            SchemaConstants.QNAME_TYPE_STRING;
        private static final javax.xml.namespace.QName ns1_coordinates_QNAME =
            new QName("", "coordinates");
        /**
         * The array type is named in the service's own types namespace rather than the schema
         * namespace.
         */
        private static final javax.xml.namespace.QName ns2_ArrayOfArrayOfdouble_TYPE_QNAME =
            new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfArrayOfdouble");
        private static final javax.xml.namespace.QName ns1_endTime_QNAME =
            new QName("", "endTime");
        private static final javax.xml.namespace.QName ns1_satelliteName_QNAME =
            new QName("", "satelliteName");
        /**
         * Indexes 0 to 4 follow the element order. Only 1, 2 and 4 are ever passed to
         * registerWithMemberState, because the two Calendar members are set directly.
         */
        private static final int myBEGINTIME_INDEX = 0;
        private static final int myCOORDINATESYSTEM_INDEX = 1;
        private static final int myCOORDINATES_INDEX = 2;
        private static final int myENDTIME_INDEX = 3;
        private static final int mySATELLITENAME_INDEX = 4;
    }
