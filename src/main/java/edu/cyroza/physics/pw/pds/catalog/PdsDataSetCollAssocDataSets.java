/*
 * Describes a DATA_SET_COLL_ASSOC_DATA_SETS node. Creator builds it only under a
 * PdsDataSetCollection, its lists require the one keyword DATA_SET_ID and allow no child objects,
 * and addElement names the node after that keyword.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

/**
 * DATA_SET_COLL_ASSOC_DATA_SETS node under a DATA_SET_COLLECTION; names one member data set.
 */
public class PdsDataSetCollAssocDataSets extends PdsChildObj
{
	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			// Any other parent class gets a PDSException naming its type.
			if ((parent instanceof PdsDataSetCollection))
			{
				return new PdsDataSetCollAssocDataSets("DATA_SET_COLL_ASSOC_DATA_SETS", parent);
			} else
			{
				throw new PDSException("The parent of a DATA_SET_COLL_ASSOC_DATA_SETS object must be a type of DATA_SET_COLLECTION not a " + parent.getType());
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
		g_reqElements.add("DATA_SET_ID");

		// Copying the required list makes DATA_SET_ID the one allowed keyword; a keyword added to
		// g_reqElements after this copy would stay disallowed.
		g_allowedElements.addAll(g_reqElements);
	}

	protected PdsDataSetCollAssocDataSets(String sType, PdsObj parent) throws PDSException
	{
		super(sType, parent);
	}

	protected boolean isElementAllowed(String sElementName)
	{
		return g_allowedElements.contains(sElementName);
	}

	protected boolean isObjectAllowed(Class childClass)
	{
		// g_allowedObjects is never filled, so every child class is refused.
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

		// Takes the element's first value. Only elements that super.addElement accepted reach this
		// line, and a later accepted DATA_SET_ID overwrites the name.
		if (sKey.equals("DATA_SET_ID")) m_sName = el.value(0);

		return true;
	}

}
