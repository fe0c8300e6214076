/*
 * Builds INSTRUMENT_HOST nodes under the catalog that require the INSTRUMENT_HOST_ID keyword and
 * two children, a host-information node and a host-reference node. Both child factories accept
 * only a PdsInstrumentHost parent, which ties the three classes into one subtree. The node name
 * follows the INSTRUMENT_HOST_ID value as elements are added.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.PdsCatalog;
import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsInstrumentHost extends PdsChildObj
{

	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			// Only a PdsCatalog parent passes; any other parent, including a data set, gets a
			// PDSException.
			if ((parent instanceof PdsCatalog))
			{
				return new PdsInstrumentHost("INSTRUMENT_HOST", parent);
			} else
			{
				throw new PDSException("The parent of a INSTRUMENT_HOST object must be a type of CATALOG not a " + parent.getType());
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
		g_reqElements.add("INSTRUMENT_HOST_ID");

		g_allowedElements.addAll(g_reqElements);

		g_reqObjects.add(PdsInstrumentHostInformation.class);
		g_reqObjects.add(PdsInstrumentHostReferenceInfo.class);
		// Both child classes end up in both object lists, so they are required, and they are the
		// only child classes isObjectAllowed accepts.
		g_allowedObjects.addAll(g_reqObjects);
	}

	protected PdsInstrumentHost(String sType, PdsObj parent) throws PDSException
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
		if (!super.addElement(el))
			return false;

		String sKey = el.mKeyword;

		// Uses the value at index 0 of an accepted element.
		if (sKey.equals("INSTRUMENT_HOST_ID")) m_sName = el.value(0);

		return true;
	}

}
