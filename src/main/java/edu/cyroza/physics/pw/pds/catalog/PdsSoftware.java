/*
 * Models a SOFTWARE object that sits under a catalog and checks its label content against fixed
 * keyword and child-class lists. The static block fills the lists once at class load. The
 * overridden hooks hand those lists to the base class for validation. addElement lets the base
 * class accept an element first, then takes the first value of SOFTWARE_ID as the object's name.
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

public class PdsSoftware
	extends PdsChildObj
{
	
	public static class Creator
		implements PdsObjCreator
	{
		/**
		 * Outside this package and subclasses, instances are built only through here, because the
		 * constructor is protected; the type string passed on is the label keyword.
		 */
		public PdsObj create(PdsObj parent)
		throws PDSException
		{
			if (parent instanceof PdsCatalog)
				return new PdsSoftware("SOFTWARE", parent);
			else
				throw new PDSException("The parent of a SOFTWARE object must be a type of CATALOG not a " 
										+ parent.getType());
		}
	}

	/**
	 * Creator holds no state, so this one instance can serve every parse.
	 */
	public static Creator creator=new Creator();
	
	public static List<String> g_allowedElements=new ArrayList<String>();

	public static List<String> g_reqElements=new ArrayList<String>();

	public static List<Class> g_allowedObjects=new ArrayList<Class>();

	public static List<Class> g_reqObjects=new ArrayList<Class>();

	
	static
	{
		g_reqElements.add("SOFTWARE_ID");
		g_reqElements.add("SOFTWARE_VERSION_ID");
		// addAll copies only the entries present at this moment, so a name must be added to the
		// required list before this line to be allowed as well.
		g_allowedElements.addAll(g_reqElements);
		
		g_reqObjects.add(PdsSoftwareInformation.class);
		g_reqObjects.add(PdsSoftwareOnline.class);
		g_reqObjects.add(PdsSoftwarePurpose.class);
		// All three child classes are required, and none is merely optional.
		g_allowedObjects.addAll(g_reqObjects);
	}
	
	protected PdsSoftware(String sType, PdsObj parent)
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
		// If the base class rejects the element, the method returns false and leaves the name
		// untouched.
		if (!super.addElement(el))
			return false;

		String sKey=el.mKeyword;

		if (sKey.equals("SOFTWARE_ID"))
		{
			// A second SOFTWARE_ID accepted by the base class overwrites the name set by the first
			// one.
			m_sName=el.value(0);
		}
		return true;
	}
}
