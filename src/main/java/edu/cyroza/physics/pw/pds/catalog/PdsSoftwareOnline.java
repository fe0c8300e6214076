/*
 * Models a SOFTWARE_ONLINE object, created only under a PdsSoftware. It is a leaf with five
 * required keywords that make up its whole allowed set, and it accepts no child objects.
 * Validation runs in the base class through the overridden hooks. addElement then names the object
 * from the first value of ON_LINE_IDENTIFICATION once the base class has accepted it.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsSoftwareOnline
	extends PdsChildObj
{
	
	public static class Creator
		implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent)
		throws PDSException
		{
			if (parent instanceof PdsSoftware)
				return new PdsSoftwareOnline("SOFTWARE_ONLINE", parent);
			else
				throw new PDSException("The parent of a SOFTWARE_ONLINE object must be a type of SOFTWARE not a " 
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
		g_reqElements.add("NODE_ID");
		g_reqElements.add("ON_LINE_IDENTIFICATION");
		g_reqElements.add("ON_LINE_NAME");
		g_reqElements.add("PLATFORM");
		g_reqElements.add("PROTOCOL_TYPE");
		g_allowedElements.addAll(g_reqElements);
	}
	
	protected PdsSoftwareOnline(String sType, PdsObj parent)
	throws PDSException
	{
		super(sType, parent);
	}

	protected boolean isElementAllowed(String sElementName)
	{
		// The match is an exact, case-sensitive String.equals, so a keyword in different case is
		// not allowed.
		return g_allowedElements.contains(sElementName);
	}

	protected boolean isObjectAllowed(Class childClass)
	{
		return g_allowedObjects.contains(childClass);
	}

	protected List<String> getRequiredElements()
	{
		// The shared static list itself is returned, so every instance reports the same required
		// keywords.
		return g_reqElements;
	}
	
	protected List<Class> getRequiredObjs()
	{
		return g_reqObjects;
	}
	

	public boolean addElement(PDSElement el)
	throws PDSException
	{
		// The name is set only after the base class accepts the element; on rejection it returns
		// false and the name is unchanged.
		if (!super.addElement(el))
			return false;

		String sKey=el.mKeyword;
		
		if (sKey.equals("ON_LINE_IDENTIFICATION"))
		{
			// Only the first value of the element is used; NODE_ID, PLATFORM and the other
			// keywords never affect the name.
			m_sName=el.value(0);
		}
		return true;
	}
}
