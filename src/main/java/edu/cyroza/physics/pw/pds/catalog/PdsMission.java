/*
 * Represents a MISSION object, which must be created under a catalog and is named from
 * MISSION_NAME. The Creator enforces the parent type. The static block declares one required
 * keyword and three required child object types, and the protected hooks check membership against
 * those lists. addElement lets the base class accept the element before it records the name.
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

public class PdsMission extends PdsChildObj {
  static public class Creator implements PdsObjCreator  {
    public PdsObj create( PdsObj parent ) throws PDSException{
      if ( parent instanceof PdsCatalog ){
        return new PdsMission("MISSION", parent);
      }
      throw new PDSException("The parent of a MISSION object must be a type of CATALOG not a "+parent.getType());
    }
  }

  static public Creator creator = new Creator();
  static public List<String> g_allowedElements = new ArrayList<String>();
  static public List<String> g_reqElements = new ArrayList<String>();
  static public List<Class> g_allowedObjects = new ArrayList<Class>();
  static public List<Class> g_reqObjects = new ArrayList<Class>();

  static {
    // Required entries are added before addAll copies them. Reversing these steps would leave the
    // allowed lists empty, so every keyword and child would be refused.
    g_reqElements.add( "MISSION_NAME" );
    g_allowedElements.addAll(g_reqElements);

	// All three child classes are required and no optional child is listed, so any other object
	// class fails isObjectAllowed.
	g_reqObjects.add( PdsMissionHost.class );
	g_reqObjects.add( PdsMissionInformation.class );
	g_reqObjects.add( PdsMissionReferenceInformation.class );
    g_allowedObjects.addAll(g_reqObjects);
  }
  
  protected PdsMission(String sType, PdsObj parent ) throws PDSException { 
    super( sType, parent );
  }

  protected boolean isElementAllowed( String sElementName ) {
    return g_allowedElements.contains( sElementName );
  }

  protected boolean isObjectAllowed( Class childClass ) {
    return g_allowedObjects.contains( childClass );
  }
  
  /**
   * Returns the shared static list itself, so a change made through it affects every MISSION
   * instance.
   */
  protected List<String> getRequiredElements() {  return g_reqElements; }
  
  protected List<Class> getRequiredObjs() { return g_reqObjects; }

  public boolean addElement(PDSElement el ) throws PDSException {
    if ( !super.addElement( el ) ) return false;
	  String sKey = el.mKeyword;
    if ( sKey.equals( "MISSION_NAME" ) ) {
      m_sName = el.value( 0 );
    } 
    return true;
  }
}
