/*
 * Lets SOAP deserialization finish a getSatelliteLocation response whose result array arrived
 * incomplete. The serializer passes in the target object through setInstance, then setMember
 * writes the resolved array into it by member index.
 */
package edu.cyroza.physics.pw.apps.orbit;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.SOAPInstanceBuilder;
import com.sun.xml.rpc.util.exception.LocalizableExceptionAdapter;

public class SatelliteSituationCenter_getSatelliteLocation_ResponseStruct_SOAPBuilder implements SOAPInstanceBuilder {

	private SatelliteSituationCenter_getSatelliteLocation_ResponseStruct _instance;

	private SatelliteLocation[] result;

	private static final int RESULT_INDEX = 0x00;

	public void setResult(SatelliteLocation[] result) {
		this.result = result;
	}

	/**
	 * Only index 0 is valid; it returns a fixed gate code, and any other index throws
	 * IllegalArgumentException.
	 */
	public int memberGateType(int memberIndex) {
		switch (memberIndex) {
		case RESULT_INDEX:
			return 6;
		}
		throw new IllegalArgumentException();
	}

	public void construct() {
	}

	/**
	 * Writes the resolved array straight into the instance, so setInstance must have been called
	 * first. Runtime exceptions pass through unchanged, while checked ones are wrapped in a
	 * DeserializationException.
	 */
	public void setMember(int memberIndex, Object member) {
		try {
			switch (memberIndex) {
			case RESULT_INDEX:
				_instance.setResult((edu.cyroza.physics.pw.apps.orbit.SatelliteLocation[]) member);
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
		_instance = (SatelliteSituationCenter_getSatelliteLocation_ResponseStruct) instance;
	}

	public Object getInstance() {
		return _instance;
	}
}
