/*
 * Builds the JAX-RPC type mapping registry that lets the client write and read SOAP 1.1 encoded
 * messages for the service's operations (getAllSatellites, getSatelliteLocation,
 * getSatelliteGraphs and the others), their request and response wrapper structs, the GraphOptions
 * and SatelliteLocation beans, and the string, double, dateTime and SatelliteLocation arrays.
 * getRegistry starts from the library's standard registry and takes its SOAP 1.1 encoding mapping.
 * For each XML name it builds a serializer, wraps it in a ReferenceableSerializerImpl and passes
 * it to registerSerializer, which binds the Java class and QName to that one object for both
 * directions. Blocks share only the mapping, so one can be added or removed without touching the
 * others.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.ObjectArraySerializer;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SimpleTypeArraySerializer;
import com.sun.xml.rpc.encoding.SimpleTypeSerializer;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.sun.xml.rpc.encoding.simpletype.XSDDateTimeCalendarEncoder;
import com.sun.xml.rpc.encoding.simpletype.XSDDoubleEncoder;
import com.sun.xml.rpc.soap.SOAPVersion;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import java.util.Calendar;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Holds no state, and each call to getRegistry builds and returns a new registry, so a caller that
 * wants one shared registry has to keep the result.
 */
public class SSCWS_SerializerRegistry implements SerializerConstants {
    /**
     * Blocks come in two kinds that differ only in their flags. XML schema types in the types
     * namespace pass true as the first flag, both to the inner serializer and to
     * ReferenceableSerializerImpl. Request and response wrapper elements in the operation
     * namespace pass false to both. A new block should copy the flags of its kind.
     */
    public TypeMappingRegistry getRegistry() {
        // The standard registry already maps the built-in XML schema types such as string, double
        // and dateTime, so only the service's own types and the arrays are registered below.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        
        // Every registration below goes into this SOAP 1.1 encoding mapping, whose URI matches the
        // encoding style string given to each serializer. The other two mappings fetched here are
        // left as the standard registry made them.
        TypeMapping encodingMapping = registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        
        registry.getTypeMapping("");
        
        // START TYPE GraphOptions
        {
            // Both reading and writing match values by this QName, so its namespace and local name
            // have to match the service's schema exactly.
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "GraphOptions");
            // The two true flags and the encoding URI are the same for every schema type
            // registered in this method.
            CombinedSerializer serializer = new GraphOptions_SOAPSerializer(serializeAs, true, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(true, serializer, SOAPVersion.SOAP_11);
            
            // The same serializer object writes outgoing GraphOptions values and reads incoming
            // ones.
            registerSerializer(encodingMapping, GraphOptions.class, serializeAs, serializer);
        }
        // END TYPE GraphOptions

        // START TYPE ArrayOfArrayOfstring
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfArrayOfstring");
            // Array members are written as elements named item with no namespace, and every array
            // block here uses this same name.
            QName itemQName = new QName("", "item");
            
            // ObjectArraySerializer is given the element type xsd:string, the element class String
            // and rank 2, so each member of the encoded array is itself a string array. The rank
            // has to equal the number of brackets in the class registered below, here 2 for
            // String[][].
            CombinedSerializer serializer = new ObjectArraySerializer(serializeAs, true, true, "http://schemas.xmlsoap.org/soap/encoding/", itemQName, SchemaConstants.QNAME_TYPE_STRING, String.class, 2, null, SOAPVersion.SOAP_11);
            serializer = new ReferenceableSerializerImpl(true, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, String[][].class, serializeAs, serializer);
        }
        // END TYPE ArrayOfArrayOfstring

        // START ELEMENT getSatelliteLocation
        {
            // Wrapper elements use the operation namespace, not the types namespace used by the
            // schema types. This is the element name of the getSatelliteLocation request.
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteLocation");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            // The wrapper gets false too, matching the inner serializer. Every request and
            // response block follows this pattern.
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteLocation_RequestStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteLocation

        // START ELEMENT getSatelliteLocationResponse
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteLocationResponse");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteLocation_ResponseStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteLocation_ResponseStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteLocationResponse

        // START ELEMENT getSatelliteTimeResponse
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteTimeResponse");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteTime_ResponseStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteTime_ResponseStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteTimeResponse

        // START TYPE ArrayOfSatelliteLocation
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfSatelliteLocation");
            QName itemQName = new QName("", "item");
            
            // The element serializer argument is null. Members are described only by the
            // SatelliteLocation QName and class, which is the pair registered in the last block of
            // this method. Rank 1 pairs with SatelliteLocation[].
            CombinedSerializer serializer = new ObjectArraySerializer(serializeAs, true, true, "http://schemas.xmlsoap.org/soap/encoding/", itemQName, new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "SatelliteLocation"), SatelliteLocation.class, 1, null, SOAPVersion.SOAP_11);
            serializer = new ReferenceableSerializerImpl(true, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteLocation[].class, serializeAs, serializer);
        }
        // END TYPE ArrayOfSatelliteLocation

        // START TYPE ArrayOfdouble
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfdouble");
            QName itemQName = new QName("", "item");
            
            // Primitive double items get their own SimpleTypeSerializer built on XSDDoubleEncoder,
            // which turns each double into xsd:double text and back. It is passed directly to the
            // array serializer, so the items need no registry lookup.
            SimpleTypeSerializer itemSerializer0 = new SimpleTypeSerializer(SchemaConstants.QNAME_TYPE_DOUBLE, true, true, "http://schemas.xmlsoap.org/soap/encoding/", XSDDoubleEncoder.getInstance());
            
            // Element class double.class with rank 1 maps this XML array to double[]. The same
            // construction with rank 2 further down gives double[][].
            CombinedSerializer serializer = new SimpleTypeArraySerializer(serializeAs, true, true, "http://schemas.xmlsoap.org/soap/encoding/", itemQName, SchemaConstants.QNAME_TYPE_DOUBLE, double.class, 1, null, itemSerializer0, SOAPVersion.SOAP_11);
            serializer = new ReferenceableSerializerImpl(true, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, double[].class, serializeAs, serializer);
        }
        // END TYPE ArrayOfdouble

        // START ELEMENT getAllSatellitesResponse
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getAllSatellitesResponse");
            CombinedSerializer serializer = new SatelliteSituationCenter_getAllSatellites_ResponseStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getAllSatellites_ResponseStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getAllSatellitesResponse

        // START TYPE ArrayOfArrayOfdouble
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfArrayOfdouble");
            QName itemQName = new QName("", "item");
            
            SimpleTypeSerializer itemSerializer0 = new SimpleTypeSerializer(SchemaConstants.QNAME_TYPE_DOUBLE, true, true, "http://schemas.xmlsoap.org/soap/encoding/", XSDDoubleEncoder.getInstance());
            
            // Same item encoder and element class as ArrayOfdouble, but with rank 2, so each
            // member is a double array and the registered class is double[][], which is the type
            // of SatelliteLocation's coordinates field.
            CombinedSerializer serializer = new SimpleTypeArraySerializer(serializeAs, true, true, "http://schemas.xmlsoap.org/soap/encoding/", itemQName, SchemaConstants.QNAME_TYPE_DOUBLE, double.class, 2, null, itemSerializer0, SOAPVersion.SOAP_11);
            serializer = new ReferenceableSerializerImpl(true, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, double[][].class, serializeAs, serializer);
        }
        // END TYPE ArrayOfArrayOfdouble

        // START ELEMENT getSatelliteGraphsResponse
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteGraphsResponse");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteGraphsResponse

        // START ELEMENT getSatelliteGraphs
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteGraphs");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteGraphs_RequestStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteGraphs

        // START ELEMENT getSatelliteTime
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteTime");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteTime_RequestStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteTime_RequestStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteTime

        // START ELEMENT getAllSatellites
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getAllSatellites");
            CombinedSerializer serializer = new SatelliteSituationCenter_getAllSatellites_RequestStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getAllSatellites_RequestStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getAllSatellites

        // START TYPE ArrayOfstring
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfstring");
            QName itemQName = new QName("", "item");
            
            // The one-dimensional counterpart of ArrayOfArrayOfstring: rank 1 and String[] instead
            // of rank 2 and String[][].
            CombinedSerializer serializer = new ObjectArraySerializer(serializeAs, true, true, "http://schemas.xmlsoap.org/soap/encoding/", itemQName, SchemaConstants.QNAME_TYPE_STRING, String.class, 1, null, SOAPVersion.SOAP_11);
            serializer = new ReferenceableSerializerImpl(true, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, String[].class, serializeAs, serializer);
        }
        // END TYPE ArrayOfstring

        // START ELEMENT getSatelliteLocationCDFResponse
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteLocationCDFResponse");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteLocationCDFResponse

        // START ELEMENT getSatelliteResolutionResponse
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteResolutionResponse");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteResolution_ResponseStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteResolution_ResponseStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteResolutionResponse

        // START ELEMENT getSatelliteResolution
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteResolution");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteResolution_RequestStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteResolution_RequestStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteResolution

        // START TYPE ArrayOfdateTime
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "ArrayOfdateTime");
            QName itemQName = new QName("", "item");
            
            // Items are xsd:dateTime values converted to and from java.util.Calendar by
            // XSDDateTimeCalendarEncoder, so the Java side sees Calendar objects.
            SimpleTypeSerializer itemSerializer0 = new SimpleTypeSerializer(SchemaConstants.QNAME_TYPE_DATE_TIME, true, true, "http://schemas.xmlsoap.org/soap/encoding/", XSDDateTimeCalendarEncoder.getInstance());
            
            CombinedSerializer serializer = new SimpleTypeArraySerializer(serializeAs, true, true, "http://schemas.xmlsoap.org/soap/encoding/", itemQName, SchemaConstants.QNAME_TYPE_DATE_TIME, Calendar.class, 1, null, itemSerializer0, SOAPVersion.SOAP_11);
            serializer = new ReferenceableSerializerImpl(true, serializer, SOAPVersion.SOAP_11);
            
            // Registered as Calendar[], the array form of the Calendar type used for
            // SatelliteLocation's begin and end times.
            registerSerializer(encodingMapping, Calendar[].class, serializeAs, serializer);
        }
        // END TYPE ArrayOfdateTime

        // START ELEMENT getSatelliteLocationCDF
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS", "getSatelliteLocationCDF");
            CombinedSerializer serializer = new SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPSerializer(serializeAs, false, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(false, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct.class, serializeAs, serializer);
        }
        // END ELEMENT getSatelliteLocationCDF

        // START TYPE SatelliteLocation
        {
            QName serializeAs = new QName("http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS", "SatelliteLocation");
            // This registration of the bean is also the QName and class pair that the
            // ArrayOfSatelliteLocation serializer above names for its members.
            CombinedSerializer serializer = new SatelliteLocation_SOAPSerializer(serializeAs, true, true, "http://schemas.xmlsoap.org/soap/encoding/");
            
            serializer = new ReferenceableSerializerImpl(true, serializer, SOAPVersion.SOAP_11);
            
            registerSerializer(encodingMapping, SatelliteLocation.class, serializeAs, serializer);
        }
        // END TYPE SatelliteLocation

        return registry;
    }

    /**
     * The serializer is cast to Deserializer, so it must implement both interfaces, as each
     * CombinedSerializer built above does; any other object fails here with a ClassCastException.
     * The singleton factories return this same instance on every lookup, so one object serves
     * every message handled through the registry.
     */
    private static void registerSerializer(TypeMapping mapping, Class javaType, QName xmlType, Serializer serializer) {
        mapping.register(javaType, xmlType, new SingletonSerializerFactory(serializer), new SingletonDeserializerFactory((Deserializer)serializer));
    }
}
