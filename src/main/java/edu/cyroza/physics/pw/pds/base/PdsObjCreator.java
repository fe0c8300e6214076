package edu.cyroza.physics.pw.pds.base;

import pds.label.PDSException;

/**
 * Makes the object for one PDS object type as a child of parent.  Each
 * object class holds one in its static creator field, and PdsObjFactory
 * maps the type keywords to them.
 */
public interface PdsObjCreator {
   /**
    * newChildObj() sets the result's name and throws unless the result is a PdsChildObj.
    */
   public PdsObj create (PdsObj parent) throws PDSException;
}
