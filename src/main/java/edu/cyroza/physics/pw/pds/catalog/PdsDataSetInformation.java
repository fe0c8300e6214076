/*
 * Builds DATA_SET_INFORMATION nodes under a data set and checks their keywords against two static
 * lists. Thirteen descriptive keywords are required, and ARCHIVE_STATUS is allowed but not
 * required. The node takes its name from DATA_SET_NAME as elements arrive, and this class adds no
 * child object classes.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsDataSetInformation extends PdsChildObj
{
	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			// A null parent also lands in the else branch, where parent.getType() throws
			// NullPointerException rather than PDSException.
			if ((parent instanceof PdsDataSet))
			{
				return new PdsDataSetInformation("DATA_SET_INFORMATION", parent);
			} else
			{
				throw new PDSException("The parent of a DATA_SET_INFORMATION object must be a type of DATA_SET not a " + parent.getType());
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
		g_reqElements.add("ABSTRACT_DESC");
		g_reqElements.add("CITATION_DESC");
		g_reqElements.add("CONFIDENCE_LEVEL_NOTE");
		g_reqElements.add("DATA_OBJECT_TYPE");
		g_reqElements.add("DATA_SET_COLLECTION_MEMBER_FLG");
		g_reqElements.add("DATA_SET_DESC");
		g_reqElements.add("DATA_SET_NAME");
		g_reqElements.add("DATA_SET_RELEASE_DATE");
		g_reqElements.add("DATA_SET_TERSE_DESC");
		g_reqElements.add("DETAILED_CATALOG_FLAG");
		g_reqElements.add("PRODUCER_FULL_NAME");
		g_reqElements.add("START_TIME");
		g_reqElements.add("STOP_TIME");

		// The copy must follow the required keywords so they count as allowed; ARCHIVE_STATUS is
		// added after it, so it is the only optional keyword here.
		g_allowedElements.addAll(g_reqElements);

		g_allowedElements.add("ARCHIVE_STATUS");
	}

	protected PdsDataSetInformation(String sType, PdsObj parent) throws PDSException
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
		// Returns the shared static list itself, so a caller that changes it changes the rule for
		// every instance.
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

		// Only DATA_SET_NAME sets the name, using its value at index 0; other accepted keywords
		// leave the name unchanged.
		if (sKey.equals("DATA_SET_NAME")) m_sName = el.value(0);

		return true;
	}

}
