/*
 * Models a TARGET object, created only under a PdsCatalog and named from the first value of
 * TARGET_NAME. Its static block builds keyword and child-class lists. TARGET_INFORMATION is a
 * required child, and TARGET_REFERENCE_INFORMATION is allowed but optional. The base class reads
 * these lists through the hooks, and addElement records the name only after the base class accepts
 * an element.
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

public class PdsTarget
	extends PdsChildObj
{
	
	public static class Creator
		implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent)
		throws PDSException
		{
			if (parent instanceof PdsCatalog)
				return new PdsTarget("TARGET", parent);
			else
				throw new PDSException("The parent of a TARGET object must be a type of CATALOG not a " 
										+ parent.getType());
		}
	}

	public static Creator creator=new Creator();
	
	public static List<String> g_allowedElements=new ArrayList<String>();

	public static List<String> g_reqElements=new ArrayList<String>();

	public static List<Class> g_allowedObjects=new ArrayList<Class>();

	public static List<Class> g_reqObjects=new ArrayList<Class>();

	
	static
	{
		g_reqElements.add("TARGET_NAME");
		g_allowedElements.addAll(g_reqElements);
		
		// Required child classes go in first so that the addAll below carries them into the
		// allowed list.
		g_reqObjects.add(PdsTargetInformation.class);
		g_allowedObjects.addAll(g_reqObjects);
		// Added only to the allowed list, so this child is optional. A TARGET that holds just
		// TARGET_INFORMATION meets the required list, and a TARGET_REFERENCE_INFORMATION child is
		// also accepted.
		g_allowedObjects.add(PdsTargetReferenceInformation.class);
	}
	
	protected PdsTarget(String sType, PdsObj parent)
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
		// Rejected elements return false at once, before the keyword is inspected.
		if (!super.addElement(el))
			return false;

		String sKey=el.mKeyword;
		
		if (sKey.equals("TARGET_NAME"))
		{
			m_sName=el.value(0);
		}
		return true;
	}
}
