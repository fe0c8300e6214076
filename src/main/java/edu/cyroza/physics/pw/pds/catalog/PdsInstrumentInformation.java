/*
 * Builds INSTRUMENT_INFORMATION nodes, which must be children of an instrument and hold three
 * required keywords; the node name comes from INSTRUMENT_NAME. PdsInstrument lists this class as a
 * required child, but PdsInstrument builds its own name from the host and instrument ids instead.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsInstrumentInformation extends PdsChildObj
{
	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			// A PdsInstrumentHost parent is rejected here, even though it shares the
			// INSTRUMENT_HOST_ID keyword with PdsInstrument.
			if ((parent instanceof PdsInstrument))
			{
				return new PdsInstrumentInformation("INSTRUMENT_INFORMATION", parent);
			} else
			{
				throw new PDSException("The parent of a INSTRUMENT_INFORMATION object must be a type of INSTRUMENT not a " + parent.getType());
			}
		}
	}

	public static Creator creator = new Creator();

	public static List<String> g_allowedElements = new ArrayList<String>();
	public static List<String> g_reqElements = new ArrayList<String>();
	public static List<Class> g_allowedObjects = new ArrayList<Class>();
	public static List<Class> g_reqObjects = new ArrayList<Class>();

	static
	{
		g_reqElements.add("INSTRUMENT_DESC");
		g_reqElements.add("INSTRUMENT_NAME");
		g_reqElements.add("INSTRUMENT_TYPE");

		// The allowed keywords equal the three required ones, so any other keyword fails
		// isElementAllowed.
		g_allowedElements.addAll(g_reqElements);
	}

	protected PdsInstrumentInformation(String sType, PdsObj parent) throws PDSException
	{
		super(sType, parent);
	}

	protected boolean isElementAllowed(String sElementName)
	{
		return g_allowedElements.contains(sElementName);
	}

	protected boolean isObjectAllowed(Class childClass)
	{
		return g_allowedObjects.contains(childClass);
	}

	protected List<String> getRequiredElements()
	{
		// Returns the live static list, so changes made by a caller affect all instances.
		return g_reqElements;
	}

	protected List<Class> getRequiredObjs()
	{
		return g_reqObjects;
	}

	public boolean addElement(PDSElement el) throws PDSException
	{
		if (!super.addElement(el))
			return false;

		String sKey = el.mKeyword;

		// Only the value at index 0 of INSTRUMENT_NAME is kept; other accepted keywords return
		// true and leave the name unchanged.
		if (sKey.equals("INSTRUMENT_NAME")) m_sName = el.value(0);

		return true;
	}

}
