/*
 * Builds INSTRUMENT_HOST_REFERENCE_INFO nodes, which must sit under an instrument host and carry a
 * REFERENCE_KEY_ID keyword whose value becomes the node name. It is one of the two children that
 * PdsInstrumentHost lists as required.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsInstrumentHostReferenceInfo extends PdsChildObj
{

	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			if ((parent instanceof PdsInstrumentHost))
			{
				return new PdsInstrumentHostReferenceInfo("INSTRUMENT_HOST_REFERENCE_INFO", parent);
			} else
			{
				// The message includes the rejected parent's type, taken from getType.
				throw new PDSException("The parent of a INSTRUMENT_HOST_REFERENCE_INFO object must be a type of INSTRUMENT_HOST not a " + parent.getType());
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
		g_reqElements.add("REFERENCE_KEY_ID");

		// Copies the single required keyword, so REFERENCE_KEY_ID is also the only allowed
		// keyword.
		g_allowedElements.addAll(g_reqElements);
	}

	protected PdsInstrumentHostReferenceInfo(String sType, PdsObj parent) throws PDSException
	{
		super(sType, parent);
	}

	protected boolean isElementAllowed(String sElementName)
	{
		return g_allowedElements.contains(sElementName);
	}

	protected boolean isObjectAllowed(Class childClass)
	{
		// No entries are added to g_allowedObjects in this class, so unless other code adds some,
		// this returns false for every class.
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
		if (!super.addElement(el))
			return false;

		String sKey = el.mKeyword;

		// A repeated REFERENCE_KEY_ID overwrites the name, so the last accepted one wins.
		if (sKey.equals("REFERENCE_KEY_ID")) m_sName = el.value(0);

		return true;
	}

}
