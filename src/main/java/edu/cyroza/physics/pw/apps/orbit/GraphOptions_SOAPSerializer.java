/*
 * Turns a SOAP-encoded GraphOptions element back into an object by creating an empty instance and
 * checking that the element has no content, and writes no attributes or members when sending one.
 * The behaviour follows from GraphOptions having no fields.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.ObjectSerializerBase;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

/**
 * Maps GraphOptions to and from a SOAP-encoded struct with no child elements.
 */
public class GraphOptions_SOAPSerializer extends ObjectSerializerBase {

        /**
         * The XML type, type encoding, nullability and encoding style are passed to the base class
         * unchanged; whoever registers the serializer chooses them.
         */
        public GraphOptions_SOAPSerializer(
            QName xmlType, boolean encodeType, boolean isNullable,
            String encodingStyle) {
            super(xmlType, encodeType, isNullable, encodingStyle);
        }

        /**
         * The struct has no members, so the reader must stand on its end tag after the start tag.
         */
        public Object doDeserialize(SOAPDeserializationState state, XMLReader reader,
            SOAPDeserializationContext context) throws Exception {
            edu.cyroza.physics.pw.apps.orbit.GraphOptions instance = new edu.cyroza.physics.pw.apps.orbit.GraphOptions();

            // Moves past the start tag; if a child element comes next, verifyReaderState throws,
            // so an element carrying members fails rather than having them skipped.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

            return instance;
        }

        /**
         * No attributes are written, as the type has no fields to put in them.
         */
        public void doSerializeAttributes(Object obj, XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        }

        /**
         * No members are written, leaving the element empty.
         */
        public void doSerializeInstance(Object obj, XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        }
    }
