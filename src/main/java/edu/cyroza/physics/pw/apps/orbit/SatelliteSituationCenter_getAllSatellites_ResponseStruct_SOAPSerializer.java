/*
 * Converts the getAllSatellites response, a wrapper around one String[][] result, to and from SOAP
 * XML. initialize must fetch the ArrayOfArrayOfstring serializer before any reading or writing.
 * doDeserialize accepts an optional result child but rejects any other element name. If the result
 * value is not ready, the response's builder is registered and the deserialization state is
 * returned instead of the instance. verifyName is overridden so that the wrapper element's own
 * name is not checked.
 */
package edu.cyroza.physics.pw.apps.orbit;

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

public class SatelliteSituationCenter_getAllSatellites_ResponseStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable{

        public SatelliteSituationCenter_getAllSatellites_ResponseStruct_SOAPSerializer(
            QName xmlType, boolean encodeType, boolean isNullable,
            String encodingStyle) {
            super(xmlType, encodeType, isNullable, encodingStyle);
        }

        /**
         * Null until initialize runs; it is used both to read and to write the result member.
         */
        private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_ArrayOfArrayOfstring__StringArray_SOAPSerializer2;

        /**
         * The lookup keys are the SOAP encoding namespace, String[][] and the ArrayOfArrayOfstring
         * type QName.
         */
        public void initialize(InternalTypeMappingRegistry registry) throws Exception {
            ns2_myns2_ArrayOfArrayOfstring__StringArray_SOAPSerializer2 = (com.sun.xml.rpc.encoding.CombinedSerializer)
                (registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
                                        java.lang.String[][].class, ns2_ArrayOfArrayOfstring_TYPE_QNAME));
        }

        public Object doDeserialize(SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader,
            SOAPDeserializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_ResponseStruct instance = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_ResponseStruct();
            Object member = null;
            QName elementName;
            SatelliteSituationCenter_getAllSatellites_ResponseStruct_SOAPBuilder builder = null;
            boolean isComplete = true;

            // Moves to the first child, or straight to the end tag for an empty response.
            reader.nextElementContent();
            elementName = reader.getName();
            // With no child the response stays with a null result; with a child, it must be named
            // result.
            if (reader.getState() == XMLReader.START) {
                if ((elementName.equals(ns1_result_QNAME))) {
                    member =
                        ns2_myns2_ArrayOfArrayOfstring__StringArray_SOAPSerializer2.deserialize(ns1_result_QNAME, reader, context);
                    // A SOAPDeserializationState result means the array is pending; a builder is
                    // created and registered to set it later.
                    if (member instanceof SOAPDeserializationState) {
                        if (builder == null) {
                            builder = new SatelliteSituationCenter_getAllSatellites_ResponseStruct_SOAPBuilder();
                        }
                        // Index 0 (myRESULT_INDEX) matches the builder's only accepted member
                        // index.
                        state = registerWithMemberState(instance, state, member, myRESULT_INDEX, builder);
                        isComplete = false;
                    }
                    else {
                        instance.setResult((java.lang.String[][])member);
                    }
                    // Steps past the result element so the end check below sees what follows it.
                    reader.nextElementContent();
                }
                else {
                    // The message key carries the expected and the actual element name, e.g.
                    // expected result but found item.
                    throw new DeserializationException("soap.unexpectedElementName",
                        new Object[] { ns1_result_QNAME, elementName});
                }
            }

            // A second child after result, even another result, fails here because the reader is
            // not at the end tag.
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

            // Returns the filled instance, or the state if the result is still pending.
            return (isComplete) ? instance : state;
        }

        public void doSerializeAttributes(Object obj, XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_ResponseStruct instance =
                (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_ResponseStruct) obj;
        }

        /**
         * Always writes a result element, passing whatever getResult returns to the array
         * serializer.
         */
        public void doSerializeInstance(Object obj, XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_ResponseStruct instance =
                (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_ResponseStruct) obj;
                ns2_myns2_ArrayOfArrayOfstring__StringArray_SOAPSerializer2.serialize(instance.getResult(),
                    ns1_result_QNAME, null, writer, context);
        }

        /**
         * Does nothing, so no check is made here on the wrapper element's name and reading goes on
         * whatever it is called.
         */
        protected void verifyName(XMLReader reader, QName elementName)
            throws Exception {
            return;
        }

        /**
         * The result element is unqualified, in the empty namespace.
         */
        private static final javax.xml.namespace.QName ns1_result_QNAME =
            new QName("", "result");
        /**
         * Names the array type in the service's own types namespace; it is used only for the
         * registry lookup.
         */
        private static final javax.xml.namespace.QName ns2_ArrayOfArrayOfstring_TYPE_QNAME =
            new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfArrayOfstring");
        private static final int myRESULT_INDEX = 0;
    }
