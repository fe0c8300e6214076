/*
 * Models a SOFTWARE_INFORMATION object, which may only be created under a PdsSoftware. It is a
 * leaf with eight required keywords, all of which are also its complete allowed set. It does not
 * override addElement, so element handling and naming are left entirely to the base class. The
 * base class reads the lists through the four hooks below.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;

public class PdsSoftwareInformation
	extends PdsChildObj
{
	
	public static class Creator
		implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent)
		throws PDSException
		{
			// A null parent fails this instanceof test, and the else branch then raises
			// NullPointerException from getType() instead of a PDSException.
			if (parent instanceof PdsSoftware)
				return new PdsSoftwareInformation("SOFTWARE_INFORMATION", parent);
			else
				throw new PDSException("The parent of a SOFTWARE_INFORMATION object must be a type of SOFTWARE not a " 
										+ parent.getType());
		}
	}

	public static Creator creator=new Creator();
	
	public static List<String> g_allowedElements=new ArrayList<String>();

	public static List<String> g_reqElements=new ArrayList<String>();

	/**
	 * Nothing is ever added to this list, so isObjectAllowed returns false for every child class
	 * while it stays empty.
	 */
	public static List<Class> g_allowedObjects=new ArrayList<Class>();

	public static List<Class> g_reqObjects=new ArrayList<Class>();

	
	static
	{
		g_reqElements.add("DATA_FORMAT");
		g_reqElements.add("NODE_ID");
		g_reqElements.add("PDS_USER_ID");
		g_reqElements.add("REQUIRED_STORAGE_BYTES");
		g_reqElements.add("SOFTWARE_DESC");
		g_reqElements.add("SOFTWARE_LICENSE_TYPE");
		g_reqElements.add("SOFTWARE_NAME");
		g_reqElements.add("TECHNICAL_SUPPORT_TYPE");
		g_allowedElements.addAll(g_reqElements);
	}
	
	protected PdsSoftwareInformation(String sType, PdsObj parent)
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
		// List.contains compares Class objects by equality, so a subclass of an allowed class
		// would not match.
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
	

}
