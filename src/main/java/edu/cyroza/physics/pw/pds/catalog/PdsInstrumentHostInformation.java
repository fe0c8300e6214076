/*
 * Builds INSTRUMENT_HOST_INFORMATION nodes, which may only be children of an instrument host, and
 * limits them to three required keywords describing the host. The node name is taken from
 * INSTRUMENT_HOST_NAME rather than from an id keyword.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsInstrumentHostInformation extends PdsChildObj
{
	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			// PdsInstrumentHost lists this class as a required object, and this check accepts only
			// that parent, so the two classes are bound in both directions.
			if ((parent instanceof PdsInstrumentHost))
			{
				return new PdsInstrumentHostInformation("INSTRUMENT_HOST_INFORMATION", parent);
			} else
			{
				throw new PDSException("The parent of a INSTRUMENT_HOST_INFORMATION object must be a type of INSTRUMENT_HOST not a " + parent.getType());
			}
		}
	}

	public static Creator creator = new Creator();

	public static List<String> g_allowedElements = new ArrayList<String>();
	public static List<String> g_reqElements = new ArrayList<String>();
	public static List<Class> g_allowedObjects = new ArrayList<Class>();
	/**
	 * This class adds no child classes to either object list.
	 */
	public static List<Class> g_reqObjects = new ArrayList<Class>();

	static
	{
		g_reqElements.add("INSTRUMENT_HOST_DESC");
		g_reqElements.add("INSTRUMENT_HOST_NAME");
		g_reqElements.add("INSTRUMENT_HOST_TYPE");

		// Copying after all three adds makes the allowed set equal the required set, so no
		// optional keyword is accepted.
		g_allowedElements.addAll(g_reqElements);
	}

	protected PdsInstrumentHostInformation(String sType, PdsObj parent) throws PDSException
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
		return g_reqElements;
	}

	protected List<Class> getRequiredObjs()
	{
		return g_reqObjects;
	}

	public boolean addElement(PDSElement el) throws PDSException
	{
		// If the base class refuses the element, false is returned before the keyword is read.
		if (!super.addElement(el))
			return false;

		String sKey = el.mKeyword;

		if (sKey.equals("INSTRUMENT_HOST_NAME")) m_sName = el.value(0);

		return true;
	}

}
