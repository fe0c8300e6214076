package edu.cyroza.physics.pw.pds.base;

import edu.cyroza.physics.pw.pds.PdsVolume;

import pds.label.PDSException;

/*
 * A Pds Object that has a parent.  The volume and the location of the
 * label are the parent's: the questions go up the tree to its root, a
 * PdsVolume (volume label) or a PdsProduct (product label).
 */
abstract public class PdsChildObj extends PdsObj {

   protected PdsObj m_parent;

   public PdsChildObj(String sType, PdsObj parent) throws PDSException {
      super(sType);
      m_parent = parent;
   }

   /**
    * These calls walk up to the root. A null parent throws NullPointerException on the first call.
    */
   public PdsVolume getVolume()        { return m_parent.getVolume(); }
   public String    getLabelBasename() { return m_parent.getLabelBasename(); }
   public String    getLabelRelDir()   { return m_parent.getLabelRelDir(); }

}// <-- class PdsChildObj ends
