/*
 * Represents a PERSONNEL record under a catalog, named by PDS_USER_ID and required to contain both
 * an information child and an electronic mail child. The Creator guards the parent type. The
 * static block fills the required lists and copies them into the allowed lists. addElement records
 * the user id as the name only after the base class accepts the element.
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

public class PdsPersonnel extends PdsChildObj {
  static public class Creator implements PdsObjCreator  {
    public PdsObj create( PdsObj parent ) throws PDSException{
      // A null parent fails this test and then throws NullPointerException in the message below.
      if ( parent instanceof PdsCatalog ){
        return new PdsPersonnel("PERSONNEL", parent);
      }
      throw new PDSException("The parent of a PERSONNEL object must be a type of CATALOG not a "+parent.getType());
    }
  }

  static public Creator creator = new Creator();
  static public List<String> g_allowedElements = new ArrayList<String>();
  static public List<String> g_reqElements = new ArrayList<String>();
  static public List<Class> g_allowedObjects = new ArrayList<Class>();
  static public List<Class> g_reqObjects = new ArrayList<Class>();

  static {
    g_reqElements.add( "PDS_USER_ID" );
    g_allowedElements.addAll(g_reqElements);

	// Both child classes are required and nothing else is allowed, so any other nested object type
	// fails isObjectAllowed.
	g_reqObjects.add( PdsPersonnelInformation.class );
	g_reqObjects.add( PdsPersonnelElectronicMail.class );
    g_allowedObjects.addAll(g_reqObjects);
  }
  
  protected PdsPersonnel(String sType, PdsObj parent ) throws PDSException { 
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
   * Returns false and leaves the name unchanged when the base class rejects the element. Otherwise
   * it returns true whether or not the keyword is PDS_USER_ID.
   */
  public boolean addElement(PDSElement el ) throws PDSException {
    if ( !super.addElement( el ) ) return false;
	  String sKey = el.mKeyword;
    if ( sKey.equals( "PDS_USER_ID" ) ) {
      m_sName = el.value( 0 );
    } 
    return true;
  }
}
