/*
 * Represents a REFERENCE entry under a catalog, holding REFERENCE_KEY_ID and REFERENCE_DESC and no
 * child objects. The Creator enforces the catalog parent, and the static lists back the allowed
 * and required hooks. addElement takes the name from the key id after the base class has accepted
 * the element.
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

public class PdsReference extends PdsChildObj {
	static public class Creator implements PdsObjCreator  {
		public PdsObj create( PdsObj parent ) throws PDSException{
			if ( parent instanceof PdsCatalog ){
				return new PdsReference("REFERENCE", parent);
			}
			throw new PDSException("The parent of a REFERENCE object must be a type of CATALOG not a "+parent.getType());
		}
	}

	static public Creator creator = new Creator();
	static public List<String> g_allowedElements = new ArrayList<String>();
	static public List<String> g_reqElements = new ArrayList<String>();
	static public List<Class> g_allowedObjects = new ArrayList<Class>();
	static public List<Class> g_reqObjects = new ArrayList<Class>();

	static {
		// Both keywords are required and make up the whole allowed list, so any other keyword is
		// refused by isElementAllowed.
		g_reqElements.add( "REFERENCE_KEY_ID" );
		g_reqElements.add( "REFERENCE_DESC" );
		g_allowedElements.addAll(g_reqElements);
	}
	
	protected PdsReference(String sType, PdsObj parent ) throws PDSException { 
		super( sType, parent );
	}

	protected boolean isElementAllowed( String sElementName ) {
		return g_allowedElements.contains( sElementName );
	}

	protected boolean isObjectAllowed( Class childClass ) {
		return g_allowedObjects.contains( childClass );
	}

	protected List<String> getRequiredElements() {  return g_reqElements; }

	protected List<Class> getRequiredObjs() { return g_reqObjects; }

	/**
	 * REFERENCE_DESC passes through the base class but never sets the name. For a key id whose
	 * first value is XYZ99, the name becomes XYZ99, and a repeated key id overwrites it.
	 */
	public boolean addElement(PDSElement el ) throws PDSException {
		if ( !super.addElement( el ) ) return false;
		String sKey = el.mKeyword;
		if ( sKey.equals( "REFERENCE_KEY_ID" ) ) {
			m_sName = el.value( 0 );
		} 
		return true;
	}
}
