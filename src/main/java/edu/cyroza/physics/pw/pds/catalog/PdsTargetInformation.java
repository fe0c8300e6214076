/*
 * Models a TARGET_INFORMATION object, created only under a PdsTarget. Its five required keywords
 * form its full allowed set, and it takes no child objects. The base class validates against the
 * lists through the hooks. addElement then names the object from the first value of TARGET_TYPE
 * rather than from a name-like keyword.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsTargetInformation
	extends PdsChildObj
{
	
	public static class Creator
		implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent)
		throws PDSException
		{
			// The else branch builds its message from parent.getType(), so the error reports the
			// actual parent type.
			if (parent instanceof PdsTarget)
				return new PdsTargetInformation("TARGET_INFORMATION", parent);
			else
				throw new PDSException("The parent of a TARGET_INFORMATION object must be a type of TARGET not a " 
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
		g_reqElements.add("ORBIT_DIRECTION");
		g_reqElements.add("PRIMARY_BODY_NAME");
		g_reqElements.add("ROTATION_DIRECTION");
		g_reqElements.add("TARGET_DESC");
		g_reqElements.add("TARGET_TYPE");
		// With no extra entries, allowed and required keywords are identical, so every allowed
		// keyword is required.
		g_allowedElements.addAll(g_reqElements);
	}
	
	protected PdsTargetInformation(String sType, PdsObj parent)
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
		
		// With TARGET_TYPE holding a value such as SATELLITE, the object's name becomes SATELLITE;
		// PRIMARY_BODY_NAME and the other keywords leave the name alone.
		if (sKey.equals("TARGET_TYPE"))
		{
			m_sName=el.value(0);
		}
		return true;
	}

}
