/*
 * Builds INSTRUMENT nodes directly under the catalog. Each node requires two id keywords and two
 * child objects, and the information child's factory accepts only a PdsInstrument parent. The name
 * is set once, after the base parse has read the whole item, by joining INSTRUMENT_HOST_ID and
 * INSTRUMENT_ID with a hyphen.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.PdsCatalog;
import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

public class PdsInstrument extends PdsChildObj
{

	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			if ((parent instanceof PdsCatalog))
			{
				return new PdsInstrument("INSTRUMENT", parent);
			} else
			{
				throw new PDSException("The parent of a INSTRUMENT object must be a type of CATALOG not a " + parent.getType());
			}
		}
	}

	public static Creator creator = new Creator();

	public static List<String> g_allowedElements = new ArrayList<String>();
	public static List<String> g_reqElements = new ArrayList<String>();
	public static List<Class> g_allowedObjects = new ArrayList<Class>();
	/**
	 * Filled in the static block with the two child classes, so getRequiredObjs and
	 * isObjectAllowed both work from the same two entries.
	 */
	public static List<Class> g_reqObjects = new ArrayList<Class>();

	static
	{
		g_reqElements.add("INSTRUMENT_HOST_ID");
		g_reqElements.add("INSTRUMENT_ID");

		g_allowedElements.addAll(g_reqElements);

		g_reqObjects.add(PdsInstrumentInformation.class);
		g_reqObjects.add(PdsInstrumentReferenceInfo.class);
		// The allowed objects copy the required ones, so this node has no optional child class.
		g_allowedObjects.addAll(g_reqObjects);
	}

	protected PdsInstrument(String sType, PdsObj parent) throws PDSException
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

	public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException
	{
		// The base parse runs first so both keywords have been read before the name is built; its
		// result is returned unchanged.
		PDSItem retValue = super.parse(label, item);
		// The name combines host and instrument ids once both elements are parsed
		m_sName = singleVal("INSTRUMENT_HOST_ID") + "-" + singleVal("INSTRUMENT_ID");
		return retValue;
	}

}
