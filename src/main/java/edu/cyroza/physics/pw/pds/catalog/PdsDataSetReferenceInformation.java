/*
 * Builds DATA_SET_REFERENCE_INFORMATION nodes under a data set. Each holds one keyword,
 * REFERENCE_KEY_ID, which is both required and allowed, and its value at index 0 becomes the node
 * name when the element is accepted.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsDataSetReferenceInformation extends PdsChildObj
{
	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			// The parent check runs before construction, so this factory never builds a node for a
			// parent of another type.
			if ((parent instanceof PdsDataSet))
			{
				return new PdsDataSetReferenceInformation("DATA_SET_REFERENCE_INFORMATION", parent);
			} else
			{
				throw new PDSException("The parent of a DATA_SET_REFERENCE_INFORMATION object must be a type of DATA_SET not a " + parent.getType());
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
		// Must run after the required keyword is added, because ArrayList.addAll copies only the
		// entries present at that moment.
		g_allowedElements.addAll(g_reqElements);
	}

	protected PdsDataSetReferenceInformation(String sType, PdsObj parent) throws PDSException
	{
		super(sType, parent);
	}

	protected boolean isElementAllowed(String sElementName)
	{
		// List.contains compares with String.equals, so keyword matches are exact and
		// case-sensitive.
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

		// Runs only after super.addElement returned true; a second REFERENCE_KEY_ID replaces the
		// name set by the first.
		if (sKey.equals("REFERENCE_KEY_ID")) m_sName = el.value(0);

		return true;
	}

}
