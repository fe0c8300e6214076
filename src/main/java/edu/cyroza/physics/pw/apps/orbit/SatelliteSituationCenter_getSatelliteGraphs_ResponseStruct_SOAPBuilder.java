/*
 * Finishes a getSatelliteGraphs response struct whose result array was still unresolved when the
 * struct was read, by receiving the array through setMember once it is complete. setInstance must
 * be called first, since setMember writes straight into the held struct.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

public class SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct_SOAPBuilder implements SOAPInstanceBuilder {
	private SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct _instance;
	private java.lang.String[] result;
	private static final int myRESULT_INDEX = 0;
	public void setResult(java.lang.String[] value) {
		this.result = value;
	}
	
	/**
	 * Index 0, the result member, returns 6; every other index is rejected.
	 */
	public int memberGateType(int memberIndex){
		switch (memberIndex){
	        case myRESULT_INDEX:{
	         	return 6;
	        } 
	        default:
	        	throw new IllegalArgumentException();
		}
		
	}
	
	public void construct() {
		
	}
	
	/**
	 * Writes into the held struct, not into the builder's own result field; runtime exceptions
	 * pass through unchanged, checked ones are wrapped in DeserializationException.
	 */
	public void setMember(int memberIndex, Object member){
		try {
		switch (memberIndex){
	        case myRESULT_INDEX:{
	         	_instance.setResult( (java.lang.String[])member); 
	         	break; 
	         }
	        default:
	        	throw new IllegalArgumentException();
		}
		}
		catch (RuntimeException e){
			throw e;
		}
		catch (Exception e){
			throw new DeserializationException(new LocalizableExceptionAdapter(e));
		}
		
	}
	
	public void initialize() {
	}
	
	public void setInstance(Object o) {
		_instance = (SatelliteSituationCenter_getSatelliteGraphs_ResponseStruct)o;
	}
	
	public Object getInstance() {
		return _instance;
	}
	
}
