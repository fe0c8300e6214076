/*
 * Models the PERSONNEL_ELECTRONIC_MAIL object under a personnel record, with three required
 * keywords and no child objects. The Creator checks that the parent is a personnel object, and the
 * element and object checks use the static lists. addElement sets the name from ELECTRONIC_MAIL_ID
 * once the base class accepts the element.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsPersonnelElectronicMail extends PdsChildObj {
  static public class Creator implements PdsObjCreator  {
    public PdsObj create( PdsObj parent ) throws PDSException{
      if ( parent instanceof PdsPersonnel ){
        return new PdsPersonnelElectronicMail("PERSONNEL_ELECTRONIC_MAIL", parent);
      }
      throw new PDSException("The parent of a PERSONNEL_ELECTRONIC_MAIL object must be a type of PERSONNEL not a "+parent.getType());
    }
  }

  static public Creator creator = new Creator();
  static public List<String> g_allowedElements = new ArrayList<String>();
  static public List<String> g_reqElements = new ArrayList<String>();
  static public List<Class> g_allowedObjects = new ArrayList<Class>();
  static public List<Class> g_reqObjects = new ArrayList<Class>();

  static {
    // All three keywords are required, and the allowed list is exactly these three, so any other
    // keyword fails isElementAllowed.
    g_reqElements.add( "ELECTRONIC_MAIL_ID" );
    g_reqElements.add( "ELECTRONIC_MAIL_TYPE" );
    g_reqElements.add( "PREFERENCE_ID" );
    g_allowedElements.addAll(g_reqElements);
  }
  
  protected PdsPersonnelElectronicMail(String sType, PdsObj parent ) throws PDSException { 
    super( sType, parent );
  }

  protected boolean isElementAllowed( String sElementName ) {
    return g_allowedElements.contains( sElementName );
  }

  /**
   * No object class is ever added to the allowed list here, so nested objects are always refused.
   */
  protected boolean isObjectAllowed( Class childClass ) {
    return g_allowedObjects.contains( childClass );
  }
  
  protected List<String> getRequiredElements() {  return g_reqElements; }
  
  protected List<Class> getRequiredObjs() { return g_reqObjects; }

  /**
   * ELECTRONIC_MAIL_TYPE and PREFERENCE_ID go through the base class but never affect the name.
   * Only ELECTRONIC_MAIL_ID does, and the last accepted one wins.
   */
  public boolean addElement(PDSElement el ) throws PDSException {
    if ( !super.addElement( el ) ) return false;
	  String sKey = el.mKeyword;
    if ( sKey.equals( "ELECTRONIC_MAIL_ID" ) ) {
      m_sName = el.value( 0 );
    } 
    return true;
  }
}
