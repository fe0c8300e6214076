/*
 * Models the INSTRUMENT_REFERENCE_INFO object, which can only be created under an instrument
 * object and takes its name from REFERENCE_KEY_ID. The Creator checks the parent type before
 * building an instance. The static lists back the allowed and required hooks. addElement defers to
 * the base class first and records the name only after that succeeds.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;

public class PdsInstrumentReferenceInfo extends PdsChildObj {
  /**
   * Factory for this type. A null parent fails the instanceof test and then throws
   * NullPointerException at parent.getType(), not PDSException.
   */
  static public class Creator implements PdsObjCreator  {
    public PdsObj create( PdsObj parent ) throws PDSException{
      if ( parent instanceof PdsInstrument ){
        return new PdsInstrumentReferenceInfo("INSTRUMENT_REFERENCE_INFO", parent);
      }
      throw new PDSException("The parent of a INSTRUMENT_REFERENCE_INFO object must be a type of INSTRUMENT not a "+parent.getType());
    }
  }

  static public Creator creator = new Creator();
  static public List<String> g_allowedElements = new ArrayList<String>();
  static public List<String> g_reqElements = new ArrayList<String>();
  static public List<Class> g_allowedObjects = new ArrayList<Class>();
  static public List<Class> g_reqObjects = new ArrayList<Class>();

  static {
    // The one required keyword is copied into the allowed list, so both element lists hold exactly
    // REFERENCE_KEY_ID. The object lists are left empty, so isObjectAllowed returns false for
    // every class.
    g_reqElements.add( "REFERENCE_KEY_ID" );
    g_allowedElements.addAll(g_reqElements);
  }
  
  protected PdsInstrumentReferenceInfo(String sType, PdsObj parent ) throws PDSException { 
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
   * Returns false without reading the keyword when the base class rejects the element. If several
   * REFERENCE_KEY_ID elements are accepted, the last one becomes the name.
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
