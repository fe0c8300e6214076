/*
 * Converts the getSatelliteLocationCDF response struct to and from SOAP-encoded XML that holds one
 * optional result element, a string array. initialize must run first to fetch the array serializer
 * from the registry. When that array arrives as a reference not yet resolved, doDeserialize
 * registers it with a builder and returns the pending state rather than the struct.
 */
package edu.cyroza.physics.pw.apps.orbit;

public class SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct_SOAPSerializer extends com.sun.xml.rpc.encoding.ObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {

    private static final javax.xml.namespace.QName ns1_result_QNAME = new javax.xml.namespace.QName("", "result");
    private static final javax.xml.namespace.QName ns2_ArrayOfstring_TYPE_QNAME = new javax.xml.namespace.QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfstring");
    /**
     * Null until initialize runs.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_ArrayOfstring__StringArray_SOAPSerializer;
    private static final int myRESULT_INDEX = 0;

    public SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct_SOAPSerializer(javax.xml.namespace.QName type, boolean encodeType, boolean isNullable, java.lang.String encodingStyle) {
        super(type, encodeType, isNullable, encodingStyle);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
        ns2_myns2_ArrayOfstring__StringArray_SOAPSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/", java.lang.String[].class, ns2_ArrayOfstring_TYPE_QNAME);
    }

    public java.lang.Object doDeserialize(com.sun.xml.rpc.encoding.SOAPDeserializationState state, com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct instance = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct();
        edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct_SOAPBuilder builder = null;
        boolean isComplete = true;
        // Moves to the first child, or to the end tag when the struct has no children.
        reader.nextElementContent();
        javax.xml.namespace.QName elementName = reader.getName();
        // Only a start tag means a child is present. An empty struct goes straight to the end-tag
        // check and returns an instance with no result set.
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            // The single child must be named result; any other name throws.
            if (elementName.equals(ns1_result_QNAME)) {
                java.lang.Object memberValue = ns2_myns2_ArrayOfstring__StringArray_SOAPSerializer.deserialize(ns1_result_QNAME, reader, context);
                // Example: if result is given as a reference to an element later in the message,
                // isComplete becomes false and index 0 is registered with the builder. The state
                // is returned so the builder's setMember can set the array later.
                if (memberValue instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                    isComplete = false;
                    if (builder == null) {
                        builder = new edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct_SOAPBuilder();
                    }
                    state = registerWithMemberState(instance, state, memberValue, myRESULT_INDEX, builder);
                } else {
                    instance.setResult((java.lang.String[]) memberValue);
                }
                // Steps past result so the end-tag check below sees the struct's closing tag; a
                // second child would be there instead and fail that check.
                reader.nextElementContent();
            } else {
                throw new com.sun.xml.rpc.encoding.DeserializationException("soap.unexpectedElementName", new java.lang.Object[]{ns1_result_QNAME, elementName});
            }
        }
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return isComplete ? instance : state;
    }

    /**
     * The body is empty, so any element name passed here is accepted.
     */
    protected void verifyName(com.sun.xml.rpc.streaming.XMLReader reader, javax.xml.namespace.QName name) throws java.lang.Exception {
    }

    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct) obj;
    }

    public void doSerializeInstance(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct instance = (edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct) obj;
        // The result member is always written, even when null, and null handling is left to the
        // array serializer.
        ns2_myns2_ArrayOfstring__StringArray_SOAPSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}
