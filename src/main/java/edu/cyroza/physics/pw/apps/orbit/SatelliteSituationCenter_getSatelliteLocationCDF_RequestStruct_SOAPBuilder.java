/*
 * Completes a getSatelliteLocationCDF request struct whose members were left pending during SOAP
 * deserialization, receiving each resolved value through setMember by index. setInstance has to be
 * called first, because setMember writes directly into that struct rather than into the builder's
 * own fields, which only its setters fill.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

public class SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct_SOAPBuilder implements SOAPInstanceBuilder {
	private SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct _instance;
	private java.lang.String[] arrayOfString_1;
	private java.lang.String string_2;
	private int int_3;
	private java.util.Calendar date_4;
	private java.util.Calendar date_5;
	/**
	 * Index numbers must match those used when members were registered with the deserialization
	 * state.
	 */
	private static final int myARRAYOFSTRING_1_INDEX = 0;
	private static final int mySTRING_2_INDEX = 1;
	private static final int myINT_3_INDEX = 2;
	private static final int myDATE_4_INDEX = 3;
	private static final int myDATE_5_INDEX = 4;
	public void setArrayOfString_1(java.lang.String[] value) {
		this.arrayOfString_1 = value;
	}
	
	public void setString_2(java.lang.String value) {
		this.string_2 = value;
	}
	
	public void setInt_3(int value) {
		this.int_3 = value;
	}
	
	public void setDate_4(java.util.Calendar value) {
		this.date_4 = value;
	}
	
	public void setDate_5(java.util.Calendar value) {
		this.date_5 = value;
	}
	
	/**
	 * Only indices 0 and 1, the string array and string_2, are accepted, both returning 6; indices
	 * 2 to 4 throw IllegalArgumentException.
	 */
	public int memberGateType(int memberIndex){
		switch (memberIndex){
	        case myARRAYOFSTRING_1_INDEX:{
	         	return 6;
	        } 
	        case mySTRING_2_INDEX:{
	         	return 6;
	        } 
	        default:
	        	throw new IllegalArgumentException();
		}
		
	}
	
	public void construct() {
		
	}
	
	/**
	 * The cast makes a value of the wrong class throw ClassCastException, passed on unchanged with
	 * other runtime exceptions; indices 2 to 4 and any others throw IllegalArgumentException.
	 */
	public void setMember(int memberIndex, Object member){
		try {
		switch (memberIndex){
	        case myARRAYOFSTRING_1_INDEX:{
	         	_instance.setArrayOfString_1( (java.lang.String[])member); 
	         	break; 
	         }
	        case mySTRING_2_INDEX:{
	         	_instance.setString_2( (java.lang.String)member); 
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
		_instance = (SatelliteSituationCenter_getSatelliteLocationCDF_RequestStruct)o;
	}
	
	public Object getInstance() {
		return _instance;
	}
	
}
