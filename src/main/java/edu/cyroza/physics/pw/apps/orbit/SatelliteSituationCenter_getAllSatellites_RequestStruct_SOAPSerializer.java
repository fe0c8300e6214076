/*
 * Reads and writes the empty getAllSatellites request struct. initialize has nothing to look up,
 * and reading only checks that the element closes with no children. Writing emits no attributes or
 * content of its own.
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

import javax.xml.namespace.QName;

public class SatelliteSituationCenter_getAllSatellites_RequestStruct_SOAPSerializer extends ObjectSerializerBase implements Initializable{

        public SatelliteSituationCenter_getAllSatellites_RequestStruct_SOAPSerializer(
            QName xmlType, boolean encodeType, boolean isNullable,
            String encodingStyle) {
            // Hands every setting to ObjectSerializerBase; this class keeps no state of its own.
            super(xmlType, encodeType, isNullable, encodingStyle);
        }

        /**
         * Empty because the struct has no members that need serializers from the registry.
         */
        public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        }

        public Object doDeserialize(SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader,
            SOAPDeserializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_RequestStruct instance = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_RequestStruct();
            boolean isComplete = true;

            // Moves from the request's start tag to whatever follows it.
            reader.nextElementContent();

            // The next event must be the request's end tag, so a request with any child element is
            // rejected here.
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

            // No member can be pending, so the new instance is what is returned.
            return (isComplete) ? instance : state;
        }

        /**
         * The cast only makes a wrong argument type fail with ClassCastException; no attributes
         * are written.
         */
        public void doSerializeAttributes(Object obj, XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_RequestStruct instance =
                (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_RequestStruct) obj;
        }

        /**
         * There are no members to write, so the element ends up with no children.
         */
        public void doSerializeInstance(Object obj, XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_RequestStruct instance =
                (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getAllSatellites_RequestStruct) obj;
        }
    }
