/*
 * Describes the DATA_SUPPLIER node of a volume label. Creator builds it only under a PdsVolume,
 * seven keywords are required, two more are allowed, and no child objects are allowed. Unlike
 * PdsDataProducer, the telephone and mail keywords are required here.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.PdsVolume;
import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;

/**
 * DATA_SUPPLIER node directly under a VOLUME.  It keeps its type as its name, so it can sit beside a
 * DATA_PRODUCER of the same institution.
 */
public class PdsDataSupplier extends PdsChildObj
{
	public static class Creator implements PdsObjCreator
	{
		public PdsObj create(PdsObj parent) throws PDSException
		{
			// Any other parent class gets a PDSException naming its type.
			if ((parent instanceof PdsVolume))
			{
				return new PdsDataSupplier("DATA_SUPPLIER", parent);
			} else
			{
				throw new PDSException("The parent of a DATA_SUPPLIER object must be a type of VOLUME not a " + parent.getType());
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
		g_reqElements.add("INSTITUTION_NAME");
		g_reqElements.add("FACILITY_NAME");
		g_reqElements.add("FULL_NAME");
		g_reqElements.add("ADDRESS_TEXT");
		g_reqElements.add("TELEPHONE_NUMBER");
		g_reqElements.add("ELECTRONIC_MAIL_TYPE");
		g_reqElements.add("ELECTRONIC_MAIL_ID");

		// The copy runs after every required keyword is added, so each of them is also allowed.
		// DISCIPLINE_NAME and NODE_NAME are the only optional keywords.
		g_allowedElements.addAll(g_reqElements);
		g_allowedElements.add("DISCIPLINE_NAME");
		g_allowedElements.add("NODE_NAME");
	}

	protected PdsDataSupplier(String sType, PdsObj parent) throws PDSException
	{
		super(sType, parent);
	}

	protected boolean isElementAllowed(String sElementName)
	{
		return g_allowedElements.contains(sElementName);
	}

	protected boolean isObjectAllowed(Class childClass)
	{
		// g_allowedObjects is never filled, so every child class is refused.
		return g_allowedObjects.contains(childClass);
	}

	protected List<String> getRequiredElements()
	{
		// Returns the shared static list itself, so a caller that changes it changes the rule for
		// every supplier.
		return g_reqElements;
	}

	protected List<Class> getRequiredObjs()
	{
		return g_reqObjects;
	}

}
