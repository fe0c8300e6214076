/*
 * Client-side proxy for a remote SOAP service that supplies satellite lists, locations, times,
 * resolutions and graphs. Each public operation copies its arguments into a request struct, wraps
 * it in a body block with an element QName and a request serializer, tags the request with an
 * operation code, and sends it to the address held in the endpoint property. On the way back,
 * _readFirstBodyElement reads that operation code from the request to pick the matching response
 * serializer, and the caller then unwraps the response struct from the response body. The
 * serializer fields are only assigned in _initialize, so it must run before any operation is
 * called.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerChain;

/**
 * Implements the SatelliteSituationCenter interface on top of StubBase. Every operation follows
 * the same sequence: start per-call state, build the request, send, unwrap the response, and map
 * exceptions. Only the struct types, serializer fields, QNames and operation code differ between
 * operations.
 */
public class SatelliteSituationCenter_Stub extends StubBase
		implements edu.cyroza.physics.pw.apps.orbit.SatelliteSituationCenter {
	/**
	 * Passes the handler chain to the base class; each operation later hands it to _start as
	 * _handlerChain. The constructor also sets a default endpoint address so that a new stub can
	 * be used without further configuration.
	 */
	public SatelliteSituationCenter_Stub(
			HandlerChain handlerChain) {
		super(handlerChain);
		// Each operation reads this property again at send time through _getProperty, so changing
		// it later on the stub redirects every later call. The value must be a String, because
		// every send casts it to one.
		_setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY,
				"http://sscweb.gsfc.nasa.gov:80/WS/ssc/jaxrpc");
	}

	/**
	 * Sends six arguments and returns the String array from the response struct. Argument k goes
	 * into the request struct setter with suffix k, so the argument order must match the struct's
	 * field order.
	 */
	public java.lang.String[] getSatelliteGraphs(
			java.lang.String[] arg1, java.lang.String arg2,
			int arg3, java.util.Calendar arg4,
			java.util.Calendar arg5,
			edu.cyroza.physics.pw.apps.orbit.GraphOptions arg6)
			throws java.rmi.RemoteException {
		try {
			// The arguments are first collected into an Object array in declaration order and then
			// cast back out by index. An index change here must also be made in the setter calls
			// below, or a cast will throw ClassCastException.
			java.lang.Object[] _parms = new java.lang.Object[6];

			_parms[0] = arg1;
			_parms[1] = arg2;
			// The primitive int is boxed here and unboxed again when the setter is called, so the
			// value reaches the struct unchanged. For example, 60 becomes Integer(60) and then 60
			// again.
			_parms[2] = new java.lang.Integer(arg3);
			_parms[3] = arg4;
			_parms[4] = arg5;
			_parms[5] = arg6;

			// _start creates a fresh StreamingSenderState from the handler chain for this one
			// call. The request, the response and the message context all live in this state, not
			// in fields of the stub.
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();

			// The opcode must be stored before sending, because _readFirstBodyElement reads it
			// back from this request to choose a deserializer. A mismatched code would make the
			// cast of the response struct below fail.
			_request.setOperationCode(getSatelliteGraphs_OPCODE);

			SatelliteSituationCenter_getSatelliteGraphs_RequestStruct _myGetSatelliteGraphs_RequestStruct =
			new SatelliteSituationCenter_getSatelliteGraphs_RequestStruct();
			_myGetSatelliteGraphs_RequestStruct.setArrayOfString_1(
					(java.lang.String[]) _parms[0]);
			_myGetSatelliteGraphs_RequestStruct.setString_2(
					(java.lang.String) _parms[1]);
			_myGetSatelliteGraphs_RequestStruct.setInt_3(((java.lang.Integer) _parms[2])
					.intValue());
			_myGetSatelliteGraphs_RequestStruct.setDate_4(
					(java.util.Calendar) _parms[3]);
			_myGetSatelliteGraphs_RequestStruct.setDate_5(
					(java.util.Calendar) _parms[4]);
			_myGetSatelliteGraphs_RequestStruct.setGraphOptions_6(
					(edu.cyroza.physics.pw.apps.orbit.GraphOptions) _parms[5]);

			// The block uses the element QName of the operation, while the serializer set next was
			// found in _initialize by the operation's type QName. The serializer field is null
			// until _initialize has run.
			SOAPBlockInfo _bodyBlock =
					new SOAPBlockInfo(ns1_getSatelliteGraphs_getSatelliteGraphs_QNAME);
			_bodyBlock.setValue(_myGetSatelliteGraphs_RequestStruct);
			_bodyBlock.setSerializer(ns1_mySatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPSerializer);
			_request.setBody(_bodyBlock);
			// The SOAP action property is set on the per-call message context, so it applies only
			// to this request.
			_state.getMessageContext().setProperty("http.soap.action", "");

			_send((java.lang.String) _getProperty(ENDPOINT_ADDRESS_PROPERTY),
					_state);

			// The response body was put there by the _deserialize_getSatelliteGraphs method that
			// matches this call's opcode.
			java.lang.Object _response =
					_state.getResponse().getBody().getValue();

			SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct _myGetSatelliteGraphs_ResponseStruct =
					null;

			// The deserializer may hand back a SOAPDeserializationState instead of the finished
			// struct. In that case getInstance supplies the object; otherwise the value is already
			// the struct. Both paths end in the same cast.
			if (_response instanceof SOAPDeserializationState) {
				_myGetSatelliteGraphs_ResponseStruct = (SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct)((SOAPDeserializationState)_response).getInstance();
			}
			else {
				_myGetSatelliteGraphs_ResponseStruct = (SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct)_response;
			}

			// The array is returned as the response struct holds it.
			java.lang.String[] _result = _myGetSatelliteGraphs_ResponseStruct.getResult();

			return (java.lang.String[])_result;
		}
		catch (java.rmi.RemoteException ex) {
			throw ex;
		}
		catch (javax.xml.rpc.JAXRPCException ex) {
			throw new java.rmi.RemoteException(ex.getMessage(), ex);
		}
		catch (java.lang.Exception ex) {
			// Any other runtime exception, such as a ClassCastException from the casts above,
			// propagates unchanged. Checked exceptions are wrapped in RemoteException, which keeps
			// the method within its throws clause.
			if (ex instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException)ex;
			}
			else {
				throw new java.rmi.RemoteException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Sends one String argument and returns the Calendar array from the response. The request,
	 * dispatch and exception handling are the same as in getSatelliteGraphs, using the
	 * getSatelliteTime opcode, structs and serializers.
	 */
	public java.util.Calendar[] getSatelliteTime(
			java.lang.String arg1) throws java.rmi.RemoteException {
		try {
			java.lang.Object[] _parms = new java.lang.Object[1];

			_parms[0] = arg1;

			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();

			_request.setOperationCode(getSatelliteTime_OPCODE);

			// The single argument fills the request struct's only field. A null argument is passed
			// through into the struct without any check here.
			SatelliteSituationCenter_getSatelliteTime_RequestStruct _myGetSatelliteTime_RequestStruct =
			new SatelliteSituationCenter_getSatelliteTime_RequestStruct();
			_myGetSatelliteTime_RequestStruct.setString_1(
					(java.lang.String) _parms[0]);

			SOAPBlockInfo _bodyBlock =
					new SOAPBlockInfo(ns1_getSatelliteTime_getSatelliteTime_QNAME);
			_bodyBlock.setValue(_myGetSatelliteTime_RequestStruct);
			_bodyBlock.setSerializer(ns1_mySatelliteSituationCenter_getSatelliteTime_RequestStruct_SOAPSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");

			_send((java.lang.String) _getProperty(ENDPOINT_ADDRESS_PROPERTY),
					_state);

			java.lang.Object _response =
					_state.getResponse().getBody().getValue();

			SatelliteSituationCenter_getSatelliteTime_ResponseStruct _myGetSatelliteTime_ResponseStruct =
					null;

			// The response is unwrapped in the same way as in every other operation: the
			// deserialization state if present, otherwise the struct itself.
			if (_response instanceof SOAPDeserializationState) {
				_myGetSatelliteTime_ResponseStruct = (SatelliteSituationCenter_getSatelliteTime_ResponseStruct)((SOAPDeserializationState)_response).getInstance();
			}
			else {
				_myGetSatelliteTime_ResponseStruct = (SatelliteSituationCenter_getSatelliteTime_ResponseStruct)_response;
			}

			java.util.Calendar[] _result = _myGetSatelliteTime_ResponseStruct.getResult();

			return (java.util.Calendar[])_result;
		}
		catch (java.rmi.RemoteException ex) {
			throw ex;
		}
		catch (javax.xml.rpc.JAXRPCException ex) {
			throw new java.rmi.RemoteException(ex.getMessage(), ex);
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException)ex;
			}
			else {
				throw new java.rmi.RemoteException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Takes the same five leading arguments as getSatelliteGraphs but no graph options, and
	 * returns a String array. It uses its own opcode, structs, QNames and serializers.
	 */
	public java.lang.String[] getSatelliteLocationCDF(
			java.lang.String[] arg1, java.lang.String arg2,
			int arg3, java.util.Calendar arg4,
			java.util.Calendar arg5) throws java.rmi.RemoteException {
		try {
			java.lang.Object[] _parms = new java.lang.Object[5];

			_parms[0] = arg1;
			_parms[1] = arg2;
			// The int argument is boxed into the array and unboxed again in the setter below, as
			// in the other operations.
			_parms[2] = new java.lang.Integer(arg3);
			_parms[3] = arg4;
			_parms[4] = arg5;

			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();

			_request.setOperationCode(getSatelliteLocationCDF_OPCODE);

			SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct _myGetSatelliteLocationCDF_RequestStruct =
			new SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct();
			_myGetSatelliteLocationCDF_RequestStruct.setArrayOfString_1(
					(java.lang.String[]) _parms[0]);
			_myGetSatelliteLocationCDF_RequestStruct.setString_2(
					(java.lang.String) _parms[1]);
			_myGetSatelliteLocationCDF_RequestStruct.setInt_3(((java.lang.Integer) _parms[2])
					.intValue());
			_myGetSatelliteLocationCDF_RequestStruct.setDate_4(
					(java.util.Calendar) _parms[3]);
			_myGetSatelliteLocationCDF_RequestStruct.setDate_5(
					(java.util.Calendar) _parms[4]);

			SOAPBlockInfo _bodyBlock =
					new SOAPBlockInfo(ns1_getSatelliteLocationCDF_getSatelliteLocationCDF_QNAME);
			_bodyBlock.setValue(_myGetSatelliteLocationCDF_RequestStruct);
			_bodyBlock.setSerializer(ns1_mySatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");

			_send((java.lang.String) _getProperty(ENDPOINT_ADDRESS_PROPERTY),
					_state);

			java.lang.Object _response =
					_state.getResponse().getBody().getValue();

			SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct _myGetSatelliteLocationCDF_ResponseStruct =
					null;

			// A SOAPDeserializationState is unwrapped through getInstance before the cast to the
			// CDF response struct.
			if (_response instanceof SOAPDeserializationState) {
				_myGetSatelliteLocationCDF_ResponseStruct = (SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct)((SOAPDeserializationState)_response).getInstance();
			}
			else {
				_myGetSatelliteLocationCDF_ResponseStruct = (SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct)_response;
			}

			java.lang.String[] _result = _myGetSatelliteLocationCDF_ResponseStruct.getResult();

			return (java.lang.String[])_result;
		}
		catch (java.rmi.RemoteException ex) {
			throw ex;
		}
		catch (javax.xml.rpc.JAXRPCException ex) {
			throw new java.rmi.RemoteException(ex.getMessage(), ex);
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException)ex;
			}
			else {
				throw new java.rmi.RemoteException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Takes the same five arguments as getSatelliteLocationCDF and returns an array of
	 * SatelliteLocation objects read from its own response struct. The sequence of steps is the
	 * same as in the other operations.
	 */
	public edu.cyroza.physics.pw.apps.orbit.SatelliteLocation[] getSatelliteLocation(
			java.lang.String[] arg1, java.lang.String arg2,
			int arg3, java.util.Calendar arg4,
			java.util.Calendar arg5) throws java.rmi.RemoteException {
		try {
			java.lang.Object[] _parms = new java.lang.Object[5];

			_parms[0] = arg1;
			_parms[1] = arg2;
			_parms[2] = new java.lang.Integer(arg3);
			_parms[3] = arg4;
			_parms[4] = arg5;

			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();

			_request.setOperationCode(getSatelliteLocation_OPCODE);

			SatelliteSituationCenter_getSatelliteLocation_RequestStruct _myGetSatelliteLocation_RequestStruct =
			new SatelliteSituationCenter_getSatelliteLocation_RequestStruct();
			_myGetSatelliteLocation_RequestStruct.setArrayOfString_1(
					(java.lang.String[]) _parms[0]);
			_myGetSatelliteLocation_RequestStruct.setString_2(
					(java.lang.String) _parms[1]);
			_myGetSatelliteLocation_RequestStruct.setInt_3(((java.lang.Integer) _parms[2])
					.intValue());
			_myGetSatelliteLocation_RequestStruct.setDate_4(
					(java.util.Calendar) _parms[3]);
			_myGetSatelliteLocation_RequestStruct.setDate_5(
					(java.util.Calendar) _parms[4]);

			SOAPBlockInfo _bodyBlock =
					new SOAPBlockInfo(ns1_getSatelliteLocation_getSatelliteLocation_QNAME);
			_bodyBlock.setValue(_myGetSatelliteLocation_RequestStruct);
			_bodyBlock.setSerializer(ns1_mySatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");

			_send((java.lang.String) _getProperty(ENDPOINT_ADDRESS_PROPERTY),
					_state);

			java.lang.Object _response =
					_state.getResponse().getBody().getValue();

			SatelliteSituationCenter_getSatelliteLocation_ResponseStruct _myGetSatelliteLocation_ResponseStruct =
					null;

			// A wrong opcode on the request would leave a different struct type here, and this
			// cast would throw ClassCastException. The catch blocks rethrow that exception
			// unchanged.
			if (_response instanceof SOAPDeserializationState) {
				_myGetSatelliteLocation_ResponseStruct = (SatelliteSituationCenter_getSatelliteLocation_ResponseStruct)((SOAPDeserializationState)_response).getInstance();
			}
			else {
				_myGetSatelliteLocation_ResponseStruct = (SatelliteSituationCenter_getSatelliteLocation_ResponseStruct)_response;
			}

			edu.cyroza.physics.pw.apps.orbit.SatelliteLocation[] _result =
					_myGetSatelliteLocation_ResponseStruct.getResult();

			return (edu.cyroza.physics.pw.apps.orbit.SatelliteLocation[])_result;
		}
		catch (java.rmi.RemoteException ex) {
			throw ex;
		}
		catch (javax.xml.rpc.JAXRPCException ex) {
			throw new java.rmi.RemoteException(ex.getMessage(), ex);
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException)ex;
			}
			else {
				throw new java.rmi.RemoteException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Sends one String argument and returns a primitive int. Because the result is primitive, this
	 * method cannot return null for it.
	 */
	public int getSatelliteResolution(
			java.lang.String arg1) throws java.rmi.RemoteException {
		try {
			java.lang.Object[] _parms = new java.lang.Object[1];

			_parms[0] = arg1;

			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();

			_request.setOperationCode(getSatelliteResolution_OPCODE);

			SatelliteSituationCenter_getSatelliteResolution_RequestStruct _myGetSatelliteResolution_RequestStruct =
			new SatelliteSituationCenter_getSatelliteResolution_RequestStruct();
			_myGetSatelliteResolution_RequestStruct.setString_1(
					(java.lang.String) _parms[0]);

			SOAPBlockInfo _bodyBlock =
					new SOAPBlockInfo(ns1_getSatelliteResolution_getSatelliteResolution_QNAME);
			_bodyBlock.setValue(_myGetSatelliteResolution_RequestStruct);
			_bodyBlock.setSerializer(ns1_mySatelliteSituationCenter_getSatelliteResolution_RequestStruct_SOAPSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");

			_send((java.lang.String) _getProperty(ENDPOINT_ADDRESS_PROPERTY),
					_state);

			java.lang.Object _response =
					_state.getResponse().getBody().getValue();

			SatelliteSituationCenter_getSatelliteResolution_ResponseStruct _myGetSatelliteResolution_ResponseStruct =
					null;

			if (_response instanceof SOAPDeserializationState) {
				_myGetSatelliteResolution_ResponseStruct = (SatelliteSituationCenter_getSatelliteResolution_ResponseStruct)((SOAPDeserializationState)_response).getInstance();
			}
			else {
				_myGetSatelliteResolution_ResponseStruct = (SatelliteSituationCenter_getSatelliteResolution_ResponseStruct)_response;
			}

			// getResult already returns an int, so the cast on the return line has no effect on
			// the value.
			int _result = _myGetSatelliteResolution_ResponseStruct.getResult();

			return (int)_result;
		}
		catch (java.rmi.RemoteException ex) {
			throw ex;
		}
		catch (javax.xml.rpc.JAXRPCException ex) {
			throw new java.rmi.RemoteException(ex.getMessage(), ex);
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException)ex;
			}
			else {
				throw new java.rmi.RemoteException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Takes no arguments, so the parameter array has length zero and nothing is copied from it. An
	 * empty request struct is still sent, so the body still carries the operation's element.
	 */
	public java.lang.String[][] getAllSatellites()
			throws java.rmi.RemoteException {
		try {
			java.lang.Object[] _parms = new java.lang.Object[0];

			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();

			_request.setOperationCode(getAllSatellites_OPCODE);

			SatelliteSituationCenter_getAllSatellites_RequestStruct _myGetAllSatellites_RequestStruct =
			new SatelliteSituationCenter_getAllSatellites_RequestStruct();

			SOAPBlockInfo _bodyBlock =
					new SOAPBlockInfo(ns1_getAllSatellites_getAllSatellites_QNAME);
			_bodyBlock.setValue(_myGetAllSatellites_RequestStruct);
			_bodyBlock.setSerializer(ns1_mySatelliteSituationCenter_getAllSatellites_RequestStruct_SOAPSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");

			_send((java.lang.String) _getProperty(ENDPOINT_ADDRESS_PROPERTY),
					_state);

			java.lang.Object _response =
					_state.getResponse().getBody().getValue();

			SatelliteSituationCenter_getAllSatellites_ResponseStruct _myGetAllSatellites_ResponseStruct =
					null;

			if (_response instanceof SOAPDeserializationState) {
				_myGetAllSatellites_ResponseStruct = (SatelliteSituationCenter_getAllSatellites_ResponseStruct)((SOAPDeserializationState)_response).getInstance();
			}
			else {
				_myGetAllSatellites_ResponseStruct = (SatelliteSituationCenter_getAllSatellites_ResponseStruct)_response;
			}

			// The result is a two-dimensional String array returned without changes.
			java.lang.String[][] _result = _myGetAllSatellites_ResponseStruct.getResult();

			return (java.lang.String[][])_result;
		}
		catch (java.rmi.RemoteException ex) {
			throw ex;
		}
		catch (javax.xml.rpc.JAXRPCException ex) {
			throw new java.rmi.RemoteException(ex.getMessage(), ex);
		}
		catch (java.lang.Exception ex) {
			if (ex instanceof java.lang.RuntimeException) {
				throw (java.lang.RuntimeException)ex;
			}
			else {
				throw new java.rmi.RemoteException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Called while the response is being read. It routes the first body element to the
	 * deserializer of the operation that was sent, as recorded in the request's opcode. The choice
	 * depends only on that opcode, not on the element name found in the response.
	 */
	protected void _readFirstBodyElement(XMLReader xmlReader,
			SOAPDeserializationContext _dser,
			StreamingSenderState _state)
					throws java.lang.Exception {
		int opcode = _state.getRequest().getOperationCode();
		// Each case corresponds to one opcode constant. Java rejects duplicate case labels at
		// compile time, so the constants must stay distinct.
		switch (opcode) {
			case (getSatelliteGraphs_OPCODE):
				_deserialize_getSatelliteGraphs(xmlReader, _dser, _state);
				break;

			case (getSatelliteTime_OPCODE):
				_deserialize_getSatelliteTime(xmlReader, _dser, _state);
				break;

			case (getSatelliteLocationCDF_OPCODE):
				_deserialize_getSatelliteLocationCDF(xmlReader, _dser, _state);
				break;

			case (getSatelliteLocation_OPCODE):
				_deserialize_getSatelliteLocation(xmlReader, _dser, _state);
				break;

			case (getSatelliteResolution_OPCODE):
				_deserialize_getSatelliteResolution(xmlReader, _dser, _state);
				break;

			case (getAllSatellites_OPCODE):
				_deserialize_getAllSatellites(xmlReader, _dser, _state);
				break;

			// An opcode outside the six known values raises a SenderException, with the code given
			// as decimal text. For example, a code of 7 is reported as "7".
			default:
				throw new SenderException("sender.response.unrecognizedOperation",
						java.lang.Integer.toString(opcode));
		}
	}

	/**
	 * Deserializes the getSatelliteGraphs response element with the serializer obtained in
	 * _initialize. The result is stored as the response body, which getSatelliteGraphs reads after
	 * _send returns.
	 */
	private void _deserialize_getSatelliteGraphs(
			XMLReader xmlReader, SOAPDeserializationContext _dser,
			StreamingSenderState _state)
					throws java.lang.Exception {
		java.lang.Object _response;
		// The value returned here can be a SOAPDeserializationState rather than a finished struct,
		// which is why the caller checks for that type before casting.
		_response = ns1_mySatelliteSituationCenter_getSatelliteGraphs_ResponseStruct_SOAPSerializer.deserialize(ns1_getSatelliteGraphs_getSatelliteGraphsResponse_QNAME,
				xmlReader, _dser);
		SOAPBlockInfo _myBlock =
				new SOAPBlockInfo(ns1_getSatelliteGraphs_getSatelliteGraphsResponse_QNAME);
		// A new block is created under the response element QName and replaces the response body.
		_myBlock.setValue(_response);
		_state.getResponse().setBody(_myBlock);
	}

	/**
	 * Deserializes the getSatelliteTime response into the response body, which getSatelliteTime
	 * unwraps after sending.
	 */
	private void _deserialize_getSatelliteTime(
			XMLReader xmlReader, SOAPDeserializationContext _dser,
			StreamingSenderState _state)
					throws java.lang.Exception {
		java.lang.Object _response;
		_response = ns1_mySatelliteSituationCenter_getSatelliteTime_ResponseStruct_SOAPSerializer.deserialize(ns1_getSatelliteTime_getSatelliteTimeResponse_QNAME,
				xmlReader, _dser);
		SOAPBlockInfo _myBlock =
				new SOAPBlockInfo(ns1_getSatelliteTime_getSatelliteTimeResponse_QNAME);
		_myBlock.setValue(_response);
		_state.getResponse().setBody(_myBlock);
	}

	/**
	 * Deserializes the getSatelliteLocationCDF response into the response body, which
	 * getSatelliteLocationCDF unwraps after sending.
	 */
	private void _deserialize_getSatelliteLocationCDF(
			XMLReader xmlReader, SOAPDeserializationContext _dser,
			StreamingSenderState _state)
					throws java.lang.Exception {
		java.lang.Object _response;
		_response = ns1_mySatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct_SOAPSerializer.deserialize(ns1_getSatelliteLocationCDF_getSatelliteLocationCDFResponse_QNAME,
				xmlReader, _dser);
		SOAPBlockInfo _myBlock =
				new SOAPBlockInfo(ns1_getSatelliteLocationCDF_getSatelliteLocationCDFResponse_QNAME);
		_myBlock.setValue(_response);
		_state.getResponse().setBody(_myBlock);
	}

	/**
	 * Deserializes the getSatelliteLocation response into the response body, which
	 * getSatelliteLocation unwraps after sending.
	 */
	private void _deserialize_getSatelliteLocation(
			XMLReader xmlReader, SOAPDeserializationContext _dser,
			StreamingSenderState _state)
					throws java.lang.Exception {
		java.lang.Object _response;
		_response = ns1_mySatelliteSituationCenter_getSatelliteLocation_ResponseStruct_SOAPSerializer.deserialize(ns1_getSatelliteLocation_getSatelliteLocationResponse_QNAME,
				xmlReader, _dser);
		SOAPBlockInfo _myBlock =
				new SOAPBlockInfo(ns1_getSatelliteLocation_getSatelliteLocationResponse_QNAME);
		_myBlock.setValue(_response);
		_state.getResponse().setBody(_myBlock);
	}

	/**
	 * Deserializes the getSatelliteResolution response into the response body, which
	 * getSatelliteResolution unwraps after sending.
	 */
	private void _deserialize_getSatelliteResolution(
			XMLReader xmlReader, SOAPDeserializationContext _dser,
			StreamingSenderState _state)
					throws java.lang.Exception {
		java.lang.Object _response;
		_response = ns1_mySatelliteSituationCenter_getSatelliteResolution_ResponseStruct_SOAPSerializer.deserialize(ns1_getSatelliteResolution_getSatelliteResolutionResponse_QNAME,
				xmlReader, _dser);
		SOAPBlockInfo _myBlock =
				new SOAPBlockInfo(ns1_getSatelliteResolution_getSatelliteResolutionResponse_QNAME);
		_myBlock.setValue(_response);
		_state.getResponse().setBody(_myBlock);
	}

	/**
	 * Deserializes the getAllSatellites response into the response body, which getAllSatellites
	 * unwraps after sending.
	 */
	private void _deserialize_getAllSatellites(
			XMLReader xmlReader, SOAPDeserializationContext _dser,
			StreamingSenderState _state)
					throws java.lang.Exception {
		java.lang.Object _response;
		_response = ns1_mySatelliteSituationCenter_getAllSatellites_ResponseStruct_SOAPSerializer.deserialize(ns1_getAllSatellites_getAllSatellitesResponse_QNAME,
				xmlReader, _dser);
		SOAPBlockInfo _myBlock =
				new SOAPBlockInfo(ns1_getAllSatellites_getAllSatellitesResponse_QNAME);
		_myBlock.setValue(_response);
		_state.getResponse().setBody(_myBlock);
	}

	/**
	 * The envelope encoding is fixed to SOAP encoding, the same URI that _initialize passes to the
	 * registry for every serializer lookup.
	 */
	public java.lang.String _getDefaultEnvelopeEncodingStyle() {
		return ("http://schemas.xmlsoap.org/soap/encoding/");
	}

	public java.lang.String _getImplicitEnvelopeEncodingStyle() {
		return ("");
	}

	/**
	 * This returns the same fixed encoding URI. Because the setter below always throws, this value
	 * cannot change.
	 */
	public java.lang.String _getEncodingStyle() {
		return ("http://schemas.xmlsoap.org/soap/encoding/");
	}

	/**
	 * Any attempt to set the encoding style, including one that repeats the current value, throws
	 * UnsupportedOperationException.
	 */
	public void _setEncodingStyle(java.lang.String encodingStyle) {
		throw new java.lang.UnsupportedOperationException("cannot set encoding style");
	}

	/**
	 * Returns the shared static array itself, which holds prefix and namespace pairs at positions
	 * 0 and 1, and 2 and 3.
	 */
	protected java.lang.String[] _getNamespaceDeclarations() {
		return myNamespace_declarations;
	}

	/**
	 * An empty array here means the stub declares no header names as understood.
	 */
	public javax.xml.namespace.QName[] _getUnderstoodHeaders() {
		return understoodHeaderNames;
	}

	/**
	 * Calls the base initialization first and then looks up all twelve serializers, one request
	 * and one response for each of the six operations. Each lookup uses the SOAP encoding URI, the
	 * struct class and the type QName. The lookups are independent of each other, so their order
	 * does not matter. If a lookup fails, the exception propagates out of this method.
	 */
	public void _initialize(
			InternalTypeMappingRegistry registry)
					throws java.lang.Exception {
		super._initialize(registry);

		// The cast to CombinedSerializer requires the registry to return that type. Otherwise a
		// ClassCastException is thrown here, not at call time.
		ns1_mySatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct.class,
				ns1_getSatelliteLocationCDF_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getSatelliteResolution_ResponseStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteResolution_ResponseStruct.class,
				ns1_getSatelliteResolutionResponse_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getAllSatellites_ResponseStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getAllSatellites_ResponseStruct.class,
				ns1_getAllSatellitesResponse_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getAllSatellites_RequestStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getAllSatellites_RequestStruct.class,
				ns1_getAllSatellites_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct.class,
				ns1_getSatelliteLocationCDFResponse_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getSatelliteLocation_ResponseStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteLocation_ResponseStruct.class,
				ns1_getSatelliteLocationResponse_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteLocation_RequestStruct.class,
				ns1_getSatelliteLocation_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getSatelliteResolution_RequestStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteResolution_RequestStruct.class,
				ns1_getSatelliteResolution_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getSatelliteTime_RequestStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteTime_RequestStruct.class,
				ns1_getSatelliteTime_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteGraphs_RequestStruct.class,
				ns1_getSatelliteGraphs_TYPE_QNAME);

		// The response serializers are the ones used by the _deserialize_ methods; the request
		// serializers are attached to outgoing body blocks.
		ns1_mySatelliteSituationCenter_getSatelliteGraphs_ResponseStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct.class,
				ns1_getSatelliteGraphsResponse_TYPE_QNAME);

		ns1_mySatelliteSituationCenter_getSatelliteTime_ResponseStruct_SOAPSerializer = (CombinedSerializer)registry.getSerializer("http://schemas.xmlsoap.org/soap/encoding/",
				SatelliteSituationCenter_getSatelliteTime_ResponseStruct.class,
				ns1_getSatelliteTimeResponse_TYPE_QNAME);
	}

	private static final QName _portName = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"SatelliteSituationCenterPort");

	// operation codes
	private static final int getSatelliteGraphs_OPCODE = 0;
	/**
	 * Each opcode is used both when a request is tagged and as a switch label in
	 * _readFirstBodyElement. Adding an operation therefore needs a new distinct value in both
	 * places.
	 */
	private static final int getSatelliteTime_OPCODE = 1;
	private static final int getSatelliteLocationCDF_OPCODE = 2;
	private static final int getSatelliteLocation_OPCODE = 3;
	private static final int getSatelliteResolution_OPCODE = 4;
	private static final int getAllSatellites_OPCODE = 5;

	/**
	 * Each operation has an element QName and a type QName with the same namespace and local part.
	 * The element QName names the body block, and the type QName is used only for the registry
	 * lookup in _initialize.
	 */
	private static final QName ns1_getSatelliteGraphs_getSatelliteGraphs_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteGraphs");
	private static final QName ns1_getSatelliteGraphs_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteGraphs");
	/**
	 * This field is not final, because it can only be filled once the registry is passed to
	 * _initialize.
	 */
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteGraphs_RequestStruct_SOAPSerializer;
	/**
	 * Response element QNames are used twice: when deserializing the reply and when building the
	 * block that stores it.
	 */
	private static final QName ns1_getSatelliteGraphs_getSatelliteGraphsResponse_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteGraphsResponse");
	private static final QName ns1_getSatelliteGraphsResponse_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteGraphsResponse");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteGraphs_ResponseStruct_SOAPSerializer;
	private static final QName ns1_getSatelliteTime_getSatelliteTime_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteTime");
	private static final QName ns1_getSatelliteTime_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteTime");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteTime_RequestStruct_SOAPSerializer;
	private static final QName ns1_getSatelliteTime_getSatelliteTimeResponse_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteTimeResponse");
	private static final QName ns1_getSatelliteTimeResponse_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteTimeResponse");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteTime_ResponseStruct_SOAPSerializer;
	private static final QName ns1_getSatelliteLocationCDF_getSatelliteLocationCDF_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteLocationCDF");
	private static final QName ns1_getSatelliteLocationCDF_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteLocationCDF");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPSerializer;
	private static final QName ns1_getSatelliteLocationCDF_getSatelliteLocationCDFResponse_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteLocationCDFResponse");
	private static final QName ns1_getSatelliteLocationCDFResponse_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteLocationCDFResponse");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteLocationCDF_ResponseStruct_SOAPSerializer;
	private static final QName ns1_getSatelliteLocation_getSatelliteLocation_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteLocation");
	private static final QName ns1_getSatelliteLocation_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteLocation");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteLocation_RequestStruct_SOAPSerializer;
	private static final QName ns1_getSatelliteLocation_getSatelliteLocationResponse_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteLocationResponse");
	private static final QName ns1_getSatelliteLocationResponse_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteLocationResponse");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteLocation_ResponseStruct_SOAPSerializer;
	private static final QName ns1_getSatelliteResolution_getSatelliteResolution_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteResolution");
	private static final QName ns1_getSatelliteResolution_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteResolution");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteResolution_RequestStruct_SOAPSerializer;
	private static final QName ns1_getSatelliteResolution_getSatelliteResolutionResponse_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteResolutionResponse");
	private static final QName ns1_getSatelliteResolutionResponse_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getSatelliteResolutionResponse");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getSatelliteResolution_ResponseStruct_SOAPSerializer;
	private static final QName ns1_getAllSatellites_getAllSatellites_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getAllSatellites");
	private static final QName ns1_getAllSatellites_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getAllSatellites");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getAllSatellites_RequestStruct_SOAPSerializer;
	private static final QName ns1_getAllSatellites_getAllSatellitesResponse_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getAllSatellitesResponse");
	private static final QName ns1_getAllSatellitesResponse_TYPE_QNAME = new QName(
			"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
			"getAllSatellitesResponse");
	private CombinedSerializer ns1_mySatelliteSituationCenter_getAllSatellites_ResponseStruct_SOAPSerializer;

	/**
	 * The array holds flat prefix and URI pairs. ns0 is bound to the namespace used by every QName
	 * in this class, and ns1 to a second namespace for types.
	 */
	private static final java.lang.String[] myNamespace_declarations = {
		"ns0",
		"http://sscweb.gsfc.nasa.gov/WS/ssc/SSCWS",
		"ns1",
		"http://sscweb.gsfc.nasa.gov/WS/ssc/types/SSCWS",};

	/**
	 * An empty array is declared with no entries, so _getUnderstoodHeaders always returns a
	 * zero-length array.
	 */
	private static final QName understoodHeaderNames[] = {};
}
