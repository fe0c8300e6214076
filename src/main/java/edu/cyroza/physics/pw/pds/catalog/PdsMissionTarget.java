/*
 * Models a MISSION_TARGET object, the leaf under a mission host, which must carry TARGET_NAME and
 * holds no child objects. The Creator admits only a mission host as parent. addElement copies the
 * first value of TARGET_NAME into the name after the base class accepts the element.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsMissionTarget extends PdsChildObj {
  static public class Creator implements PdsObjCreator  {
    public PdsObj create( PdsObj parent ) throws PDSException{
      // Only a PdsMissionHost parent passes. The host lists this class as required, so the two
      // classes together fix the nesting as host, then target.
      if ( parent instanceof PdsMissionHost ){
        return new PdsMissionTarget("MISSION_TARGET", parent);
      }
      throw new PDSException("The parent of a MISSION_TARGET object must be a type of MISSION_HOST not a "+parent.getType());
    }
  }

  static public Creator creator = new Creator();
  static public List<String> g_allowedElements = new ArrayList<String>();
  static public List<String> g_reqElements = new ArrayList<String>();
  static public List<Class> g_allowedObjects = new ArrayList<Class>();
  static public List<Class> g_reqObjects = new ArrayList<Class>();

  static {
    g_reqElements.add( "TARGET_NAME" );
    g_allowedElements.addAll(g_reqElements);
  }
  
  protected PdsMissionTarget(String sType, PdsObj parent ) throws PDSException { 
    super( sType, parent );
  }

  protected boolean isElementAllowed( String sElementName ) {
    return g_allowedElements.contains( sElementName );
  }

  /**
   * The allowed object list stays empty here, so this returns false for every class.
   */
  protected boolean isObjectAllowed( Class childClass ) {
    return g_allowedObjects.contains( childClass );
  }
  
  protected List<String> getRequiredElements() {  return g_reqElements; }
  
  protected List<Class> getRequiredObjs() { return g_reqObjects; }

  /**
   * Returns false before reading the keyword if the base class rejects the element. For a repeated
   * TARGET_NAME, the last accepted value wins.
   */
  public boolean addElement(PDSElement el ) throws PDSException {
    if ( !super.addElement( el ) ) return false;
	  String sKey = el.mKeyword;
    if ( sKey.equals( "TARGET_NAME" ) ) {
      m_sName = el.value( 0 );
    } 
    return true;
  }
}
