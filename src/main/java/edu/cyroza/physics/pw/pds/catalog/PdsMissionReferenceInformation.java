/*
 * Represents a MISSION_REFERENCE_INFORMATION entry under a mission, holding one required
 * REFERENCE_KEY_ID and no child objects. The Creator refuses any parent other than a mission. The
 * static lists drive the allowed and required hooks, and addElement takes the name from the key id
 * after the base class accepts it.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsMissionReferenceInformation extends PdsChildObj {
  static public class Creator implements PdsObjCreator  {
    /**
     * The type check runs before construction, so a wrong parent never yields an instance.
     */
    public PdsObj create( PdsObj parent ) throws PDSException{
      if ( parent instanceof PdsMission ){
        return new PdsMissionReferenceInformation("MISSION_REFERENCE_INFORMATION", parent);
      }
      throw new PDSException("The parent of a MISSION_REFERENCE_INFORMATION object must be a type of MISSION not a "+parent.getType());
    }
  }

  static public Creator creator = new Creator();
  static public List<String> g_allowedElements = new ArrayList<String>();
  static public List<String> g_reqElements = new ArrayList<String>();
  static public List<Class> g_allowedObjects = new ArrayList<Class>();
  static public List<Class> g_reqObjects = new ArrayList<Class>();

  static {
    // The single required keyword is also the whole allowed list, so any other keyword fails
    // isElementAllowed.
    g_reqElements.add( "REFERENCE_KEY_ID" );
    g_allowedElements.addAll(g_reqElements);
  }
  
  protected PdsMissionReferenceInformation(String sType, PdsObj parent ) throws PDSException { 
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
   * For example, an accepted REFERENCE_KEY_ID element whose first value is ABC123 sets the name to
   * ABC123. A later such element overwrites it.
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
