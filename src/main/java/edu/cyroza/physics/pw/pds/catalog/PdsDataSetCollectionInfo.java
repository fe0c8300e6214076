/*
 * Describes the DATA_SET_COLLECTION_INFO node. Creator builds it only under a
 * PdsDataSetCollection. Nine keywords are required and no others are allowed, no child objects are
 * allowed, and addElement names the node after DATA_SET_COLLECTION_NAME.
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
 * DATA_SET_COLLECTION_INFO node under a DATA_SET_COLLECTION; holds descriptive keywords and no child
 * objects.
 */
public class PdsDataSetCollectionInfo extends PdsChildObj
{
	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			if ((parent instanceof PdsDataSetCollection))
			{
				return new PdsDataSetCollectionInfo("DATA_SET_COLLECTION_INFO", parent);
			} else
			{
				throw new PDSException("The parent of a DATA_SET_COLLECTION_INFO object must be a type of DATA_SET_COLLECTION not a " + parent.getType());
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
		// All nine keywords added here are required, and the copy below makes them the complete
		// allowed list. An optional keyword would have to be added to g_allowedElements alone,
		// after that copy.
		g_reqElements.add("DATA_OBJECT_TYPE");
		g_reqElements.add("DATA_SETS");
		g_reqElements.add("DATA_SET_COLLECTION_DESC");
		g_reqElements.add("DATA_SET_COLLECTION_NAME");
		g_reqElements.add("DATA_SET_COLLECTION_RELEASE_DT");
		g_reqElements.add("DATA_SET_COLLECTION_USAGE_DESC");
		g_reqElements.add("PRODUCER_FULL_NAME");
		g_reqElements.add("START_TIME");
		g_reqElements.add("STOP_TIME");

		g_allowedElements.addAll(g_reqElements);
	}

	protected PdsDataSetCollectionInfo(String sType, PdsObj parent) throws PDSException
	{
		super(sType, parent);
	}

	protected boolean isElementAllowed(String sElementName)
	{
		return g_allowedElements.contains(sElementName);
	}

	protected boolean isObjectAllowed(Class childClass)
	{
		// The list is empty, so this is always false.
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
		// Only elements the base accepted go on to set the name.
		if (!super.addElement(el))
			return false;

		String sKey = el.mKeyword;

		// The node is named by DATA_SET_COLLECTION_NAME, not by the collection ID. Only the first
		// value is kept, and a later accepted name replaces it.
		if (sKey.equals("DATA_SET_COLLECTION_NAME")) m_sName = el.value(0);

		return true;
	}

}
