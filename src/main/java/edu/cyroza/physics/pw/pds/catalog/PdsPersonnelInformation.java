/*
 * Describes the PERSONNEL_INFORMATION object under a personnel record, with ten required contact
 * and registration keywords, one optional flag and no child objects. The Creator enforces the
 * parent type, and the static block builds the lists the hooks consult. addElement names the
 * object after FULL_NAME once the base class accepts that element.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsPersonnelInformation extends PdsChildObj {
  static public class Creator implements PdsObjCreator  {
    public PdsObj create( PdsObj parent ) throws PDSException{
      if ( parent instanceof PdsPersonnel ){
        return new PdsPersonnelInformation("PERSONNEL_INFORMATION", parent);
      }
      throw new PDSException("The parent of a PERSONNEL_INFORMATION object must be a type of PERSONNEL not a "+parent.getType());
    }
  }

  static public Creator creator = new Creator();
  static public List<String> g_allowedElements = new ArrayList<String>();
  static public List<String> g_reqElements = new ArrayList<String>();
  static public List<Class> g_allowedObjects = new ArrayList<Class>();
  static public List<Class> g_reqObjects = new ArrayList<Class>();

  static {
    // Every keyword added to this list is reported as required through getRequiredElements for
    // every instance, because the list is static and shared.
    g_reqElements.add( "ADDRESS_TEXT" );
    g_reqElements.add( "ALTERNATE_TELEPHONE_NUMBER" );
    g_reqElements.add( "FAX_NUMBER" );
    g_reqElements.add( "FULL_NAME" );
    g_reqElements.add( "INSTITUTION_NAME" );
    g_reqElements.add( "LAST_NAME" );
    g_reqElements.add( "NODE_ID" );
    g_reqElements.add( "PDS_AFFILIATION" );
    g_reqElements.add( "REGISTRATION_DATE" );
    g_reqElements.add( "TELEPHONE_NUMBER" );
    g_allowedElements.addAll(g_reqElements);
    // This is added after the copy, so PDS_ADDRESS_BOOK_FLAG is allowed but not required. Adding
    // it to g_reqElements before addAll would make it required. The allowed list ends with eleven
    // entries against ten required.
    g_allowedElements.add("PDS_ADDRESS_BOOK_FLAG");
  }
  
  protected PdsPersonnelInformation(String sType, PdsObj parent ) throws PDSException { 
    super( sType, parent );
  }

  protected boolean isElementAllowed( String sElementName ) {
    return g_allowedElements.contains( sElementName );
  }

  /**
   * The allowed object list is empty, so any nested object is refused.
   */
  protected boolean isObjectAllowed( Class childClass ) {
    return g_allowedObjects.contains( childClass );
  }
  
  protected List<String> getRequiredElements() {  return g_reqElements; }
  
  protected List<Class> getRequiredObjs() { return g_reqObjects; }

  /**
   * FULL_NAME, not LAST_NAME, supplies the name. An accepted LAST_NAME element leaves it
   * unchanged, and a rejected element returns false before the keyword is checked.
   */
  public boolean addElement(PDSElement el ) throws PDSException {
    if ( !super.addElement( el ) ) return false;
	  String sKey = el.mKeyword;
    if ( sKey.equals( "FULL_NAME" ) ) {
      m_sName = el.value( 0 );
    } 
    return true;
  }
}
