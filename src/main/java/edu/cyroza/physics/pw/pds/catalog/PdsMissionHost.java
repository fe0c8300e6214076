/*
 * Models a MISSION_HOST object under a mission, identified by INSTRUMENT_HOST_ID and required to
 * hold a MISSION_TARGET child. addElement sets the name from the host id once the base class
 * accepts that element. parse runs the base parse first, so children exist, and then appends the
 * first child name, giving a name that identifies both host and target.
 */
package edu.cyroza.physics.pw.pds.catalog;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSElement;
import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

public class PdsMissionHost extends PdsChildObj {
  static public class Creator implements PdsObjCreator  {
    public PdsObj create( PdsObj parent ) throws PDSException{
      if ( parent instanceof PdsMission ){
        return new PdsMissionHost("MISSION_HOST", parent);
      }
      // The message names the rejected parent's type. A null parent throws NullPointerException
      // here instead.
      throw new PDSException("The parent of a MISSION_HOST object must be a type of MISSION not a "+parent.getType());
    }
  }

  static public Creator creator = new Creator();
  static public List<String> g_allowedElements = new ArrayList<String>();
  static public List<String> g_reqElements = new ArrayList<String>();
  static public List<Class> g_allowedObjects = new ArrayList<Class>();
  static public List<Class> g_reqObjects = new ArrayList<Class>();

  static {
    g_reqElements.add( "INSTRUMENT_HOST_ID" );
    g_allowedElements.addAll(g_reqElements);
    // MISSION_TARGET is the only child class listed, and it is both required and the only one
    // allowed.
    g_reqObjects.add( PdsMissionTarget.class );
    g_allowedObjects.addAll(g_reqObjects);

  }
  
  protected PdsMissionHost(String sType, PdsObj parent ) throws PDSException { 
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

  public boolean addElement(PDSElement el ) throws PDSException {
    if ( !super.addElement( el ) ) return false;
	  String sKey = el.mKeyword;
    if ( sKey.equals( "INSTRUMENT_HOST_ID" ) ) {
      m_sName = el.value( 0 );
    } 
    return true;
  }
  // properly label Mission_host AND mission_target
  public PDSItem parse( PDSLabel label, PDSItem item ) throws PDSException{
	  PDSItem ret = super.parse( label, item );
	  // Takes the first entry in the child name set's iteration order. With no children the array
	  // is empty, and indexing it throws ArrayIndexOutOfBoundsException.
	  String sTargName = (String)(this.childNameSet().toArray())[0];
	  // For example, a host id of CO and a child named SATURN give the name CO,SATURN.
	  m_sName += ","+sTargName;
	  return ret;
  }
}
