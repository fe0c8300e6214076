/*
 * Builds DATA_SET_MISSION nodes under a data set that accept only the MISSION_NAME keyword, which
 * is also required and becomes the node name.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsDataSetMission extends PdsChildObj
{
	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			// instanceof also accepts any subclass of PdsDataSet as the parent.
			if ((parent instanceof PdsDataSet))
			{
				return new PdsDataSetMission("DATA_SET_MISSION", parent);
			} else
			{
				throw new PDSException("The parent of a DATA_SET_MISSION object must be a type of DATA_SET not a " + parent.getType());
			}
		}
	}

	public static Creator creator = new Creator();

	public static List<String> g_allowedElements = new ArrayList<String>();
	public static List<String> g_reqElements = new ArrayList<String>();
	public static List<Class> g_allowedObjects = new ArrayList<Class>();
	/**
	 * Both object lists are left empty, so as long as no other code adds to them, getRequiredObjs
	 * reports no required children and isObjectAllowed rejects every child class.
	 */
	public static List<Class> g_reqObjects = new ArrayList<Class>();

	static
	{
		g_reqElements.add("MISSION_NAME");
		// The allowed keywords are exactly the required one, so any keyword other than
		// MISSION_NAME fails isElementAllowed.
		g_allowedElements.addAll(g_reqElements);
	}

	protected PdsDataSetMission(String sType, PdsObj parent) throws PDSException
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
		// A false result from the base class is passed straight back and the name is not touched.
		if (!super.addElement(el))
			return false;

		String sKey = el.mKeyword;

		// equals is case-sensitive, so the keyword must match MISSION_NAME exactly to set the
		// name.
		if (sKey.equals("MISSION_NAME")) m_sName = el.value(0);

		return true;
	}

}
