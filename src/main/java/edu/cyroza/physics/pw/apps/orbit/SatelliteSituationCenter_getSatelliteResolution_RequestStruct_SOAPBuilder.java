/*
 * Lets SOAP deserialization finish a getSatelliteResolution request whose string member arrived
 * incomplete. setInstance supplies the target object, and setMember then writes the resolved
 * string into it by index.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

public class SatelliteSituationCenter_getSatelliteResolution_RequestStruct_SOAPBuilder implements SOAPInstanceBuilder {

	private SatelliteSituationCenter_getSatelliteResolution_RequestStruct _instance;

	private String string_1;

	private static final int STRING_1_INDEX = 0x00;

	public void setString_1(String string_1) {
		this.string_1 = string_1;
	}

	/**
	 * Index 0 is the only member; it maps to a fixed gate code, and any other index throws
	 * IllegalArgumentException.
	 */
	public int memberGateType(int memberIndex) {
		switch (memberIndex) {
		case STRING_1_INDEX:
			return 6;
		}
		throw new IllegalArgumentException();
	}

	public void construct() {
	}

	/**
	 * Stores the string straight into the instance, which therefore must be set first. Checked
	 * exceptions are wrapped in a DeserializationException and runtime exceptions are rethrown
	 * unchanged.
	 */
	public void setMember(int memberIndex, Object member) {
		try {
			switch (memberIndex) {
			case STRING_1_INDEX:
				_instance.setString_1((java.lang.String) member);
				break;
			default:
				throw new IllegalArgumentException();
			}
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new DeserializationException(new LocalizableExceptionAdapter(
					e));
		}
	}

	public void initialize() {
	}

	public void setInstance(Object instance) {
		_instance = (SatelliteSituationCenter_getSatelliteResolution_RequestStruct) instance;
	}

	public Object getInstance() {
		return _instance;
	}
}
