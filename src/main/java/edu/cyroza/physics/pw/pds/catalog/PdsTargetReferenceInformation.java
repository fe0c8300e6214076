/*
 * Models a TARGET_REFERENCE_INFORMATION object, created only under a PdsTarget. It is the optional
 * child of that parent. It has one required keyword, REFERENCE_KEY_ID, which is also its only
 * allowed keyword, and it accepts no child objects. After the base class accepts an element,
 * addElement names the object from the first value of REFERENCE_KEY_ID.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsTargetReferenceInformation
	extends PdsChildObj
{
	
	public static class Creator
		implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent)
		throws PDSException
		{
			// Because of the instanceof check, a PdsCatalog or any other non-target parent is
			// refused with a PDSException.
			if (parent instanceof PdsTarget)
				return new PdsTargetReferenceInformation("TARGET_REFERENCE_INFORMATION", parent);
			else
				throw new PDSException("The parent of a TARGET_REFERENCE_INFORMATION object must be a type of TARGET not a " 
										+ parent.getType());
		}
	}

	public static Creator creator=new Creator();
	
	public static List<String> g_allowedElements=new ArrayList<String>();

	public static List<String> g_reqElements=new ArrayList<String>();

	public static List<Class> g_allowedObjects=new ArrayList<Class>();

	/**
	 * No child class is ever required, so the required-object list handed to the base class is
	 * empty.
	 */
	public static List<Class> g_reqObjects=new ArrayList<Class>();

	
	static
	{
		g_reqElements.add("REFERENCE_KEY_ID");
		g_allowedElements.addAll(g_reqElements);
	}
	
	protected PdsTargetReferenceInformation(String sType, PdsObj parent)
	throws PDSException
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
	

	public boolean addElement(PDSElement el)
	throws PDSException
	{
		if (!super.addElement(el))
			return false;

		String sKey=el.mKeyword;
		
		if (sKey.equals("REFERENCE_KEY_ID"))
		{
			// A later REFERENCE_KEY_ID accepted by the base class replaces the name set by an
			// earlier one.
			m_sName=el.value(0);
		}
		return true;
	}
}
