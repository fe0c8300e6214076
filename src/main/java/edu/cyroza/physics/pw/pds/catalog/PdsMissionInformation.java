/*
 * Describes the MISSION_INFORMATION object under a mission, which has five required keywords and
 * no child objects. The Creator checks that the parent is a mission. The static lists back the
 * allowed and required hooks. addElement names the object after MISSION_ALIAS_NAME once the base
 * class accepts that element.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsMissionInformation extends PdsChildObj {
  static public class Creator implements PdsObjCreator  {
    public PdsObj create( PdsObj parent ) throws PDSException{
      if ( parent instanceof PdsMission ){
        return new PdsMissionInformation("MISSION_INFORMATION", parent);
      }
      throw new PDSException("The parent of a MISSION_INFORMATION object must be a type of MISSION not a "+parent.getType());
    }
  }

  static public Creator creator = new Creator();
  static public List<String> g_allowedElements = new ArrayList<String>();
  static public List<String> g_reqElements = new ArrayList<String>();
  static public List<Class> g_allowedObjects = new ArrayList<Class>();
  static public List<Class> g_reqObjects = new ArrayList<Class>();

  static {
    // These five keywords are all required and make up the whole allowed set. The start and stop
    // dates are treated like any other keyword here, with no date handling in this class.
    g_reqElements.add( "MISSION_ALIAS_NAME" );
    g_reqElements.add( "MISSION_DESC" );
    g_reqElements.add( "MISSION_OBJECTIVES_SUMMARY" );
    g_reqElements.add( "MISSION_START_DATE" );
    g_reqElements.add( "MISSION_STOP_DATE" );
    g_allowedElements.addAll(g_reqElements);
  }
  
  protected PdsMissionInformation(String sType, PdsObj parent ) throws PDSException { 
    super( sType, parent );
  }

  protected boolean isElementAllowed( String sElementName ) {
    return g_allowedElements.contains( sElementName );
  }

  /**
   * The allowed object list stays empty here, so every nested object is refused.
   */
  protected boolean isObjectAllowed( Class childClass ) {
    return g_allowedObjects.contains( childClass );
  }
  
  protected List<String> getRequiredElements() {  return g_reqElements; }
  
  protected List<Class> getRequiredObjs() { return g_reqObjects; }

  /**
   * Only MISSION_ALIAS_NAME sets the name; accepted description or date elements leave it
   * unchanged. A rejected element returns false before its keyword is read.
   */
  public boolean addElement(PDSElement el ) throws PDSException {
    if ( !super.addElement( el ) ) return false;
	  String sKey = el.mKeyword;
    if ( sKey.equals( "MISSION_ALIAS_NAME" ) ) {
      m_sName = el.value( 0 );
    } 
    return true;
  }
}
