/*
 * Models a SOFTWARE_PURPOSE object, created only under a PdsSoftware, with one required and
 * allowed keyword and no child objects. The keyword has the same name as the object type.
 * addElement therefore names the object from that keyword's first value after the base class
 * accepts the element.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsSoftwarePurpose
	extends PdsChildObj
{
	
	public static class Creator
		implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent)
		throws PDSException
		{
			// The check uses instanceof, so a parent of any subclass of PdsSoftware also passes.
			if (parent instanceof PdsSoftware)
				return new PdsSoftwarePurpose("SOFTWARE_PURPOSE", parent);
			else
				throw new PDSException("The parent of a SOFTWARE_PURPOSE object must be a type of SOFTWARE not a " 
										+ parent.getType());
		}
	}

	public static Creator creator=new Creator();
	
	public static List<String> g_allowedElements=new ArrayList<String>();

	public static List<String> g_reqElements=new ArrayList<String>();

	/**
	 * This list is left empty, so no child object is allowed while nothing else adds to it.
	 */
	public static List<Class> g_allowedObjects=new ArrayList<Class>();

	public static List<Class> g_reqObjects=new ArrayList<Class>();

	
	static
	{
		g_reqElements.add("SOFTWARE_PURPOSE");
		// The allowed list copies the required one at this point, so here both hold just
		// SOFTWARE_PURPOSE.
		g_allowedElements.addAll(g_reqElements);
	}
	
	protected PdsSoftwarePurpose(String sType, PdsObj parent)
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
		
		if (sKey.equals("SOFTWARE_PURPOSE"))
		{
			// If the base class accepts several SOFTWARE_PURPOSE elements, the last one becomes
			// the name.
			m_sName=el.value(0);
		}
		return true;
	}
}
