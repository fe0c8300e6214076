/*
 * Builds DATA_SET_HOST nodes that may only sit under a data set. Creator checks the parent type,
 * the static lists give the keywords the node accepts and needs, and addElement keeps the node
 * name equal to the INSTRUMENT_HOST_ID value.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsDataSetHost extends PdsChildObj
{
	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			if ((parent instanceof PdsDataSet))
			{
				return new PdsDataSetHost("DATA_SET_HOST", parent);
			} else
			{
				throw new PDSException("The parent of a DATA_SET_HOST object must be a type of DATA_SET not a " + parent.getType());
			}
		}
	}

	public static Creator creator = new Creator();

	public static List<String> g_allowedElements = new ArrayList<String>();
	public static List<String> g_reqElements = new ArrayList<String>();
	/**
	 * No entries are added here, so isObjectAllowed rejects every child class unless other code
	 * fills this list.
	 */
	public static List<Class> g_allowedObjects = new ArrayList<Class>();
	public static List<Class> g_reqObjects = new ArrayList<Class>();

	static
	{
		g_reqElements.add("INSTRUMENT_HOST_ID");
		g_reqElements.add("INSTRUMENT_ID");

		// Runs after both required keywords are added, so every required keyword is also allowed;
		// keywords added to g_reqElements later would not be copied.
		g_allowedElements.addAll(g_reqElements);
	}

	protected PdsDataSetHost(String sType, PdsObj parent) throws PDSException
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
		// The name is only updated for elements the base class accepts, and a repeated
		// INSTRUMENT_HOST_ID overwrites the earlier name with its value at index 0.
		if (!super.addElement(el))
			return false;

		String sKey = el.mKeyword;

		if (sKey.equals("INSTRUMENT_HOST_ID")) m_sName = el.value(0);

		return true;
	}

}
