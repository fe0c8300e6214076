package edu.cyroza.physics.pw.pds.base;

import edu.cyroza.physics.pw.pds.PdsColumn;
import edu.cyroza.physics.pw.pds.PdsVolume;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import pds.label.PDSElement;
import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

/*
 * The abstract base type for a Pds Object
 */
abstract public class PdsObj {

   // run-time state management...
   static protected boolean g_bValidate = true;

   protected String         m_sType;
   /*
    * The "remembered" object name.  This starts out as the object
    * type and is replaced by whatever is in the NAME keyword
    * during parse().
    */
   protected String   m_sName;


   /**
    * Tell the system if it will do post-parse data integrity
    * validation.  This is true or false for the entire system
    * and can't be changed on an object by object basis.
    *
    * @param bCheck boolean That when true causes the system to
    *                        go through the object tree after parse
    *                        and makes sure all required objects and
    *                        elements are present.
    */
   public static void enableValidation (boolean bCheck) {
      // The flag is static, so it affects every parse() started after the call, in all objects.
      g_bValidate = bCheck;
   }




   // Enumerated pointer types, compare by reference.
   public static class PdsPtrType {
      private final String m_sType;
      /**
       * The private constructor limits instances to the four constants below, which is why
       * comparing by reference works.
       */
      private PdsPtrType(String  sType) {m_sType = sType;  }
      public String toString() { return m_sType; }

      public static final PdsPtrType DATA        = new PdsPtrType("DATA");
      public static final PdsPtrType INCLUDE     = new PdsPtrType("INCLUDE");
      public static final PdsPtrType DESCRIPTION = new PdsPtrType("DESCRIPTION");
      public static final PdsPtrType NOT_A_PTR   = new PdsPtrType("NOT_A_PTR");
   }

   /**
    * Figure out the type of pointer that a keyword refers to.
    * Return PdsPtrType.NOT_A_PTR if sKeyword is not a PDS Pointer.
    *
    * @param sKeyword java.lang.String The full, literal pointer
    *                                  parameter, including the
    *                                  initial '^'.
    *
    * @return PdsPtrType  The appropriate enumerated pointertype.
    */
   public static PdsPtrType ptrType (String sKeyword) {
      // An empty keyword throws StringIndexOutOfBoundsException here, so keywords are assumed
      // non-empty.
      if (sKeyword.charAt(0) != '^') {
         return PdsPtrType.NOT_A_PTR;
      }

      // Description pointers, the only ones addElement() accepts
      if (sKeyword.endsWith("DESCRIPTION") || sKeyword.endsWith("DESC")) {
         return PdsPtrType.DESCRIPTION;
      }

      // Pointers to includable label fragments
      if (sKeyword.endsWith("STRUCTURE") || sKeyword.endsWith("CATALOG")  ||
          sKeyword.endsWith("MAP_PROJECTION")) {
         return PdsPtrType.INCLUDE;
      }

      // Any other keyword starting with '^' is a DATA pointer. Only the suffix is tested, so for
      // example "^TABLE_DESC" counts as DESCRIPTION.
      return PdsPtrType.DATA;
   }

  // *************************************************************
   //              subclass checks & data
   // *************************************************************

   protected abstract boolean isElementAllowed(String sKeyword);
   protected abstract boolean isObjectAllowed (Class objClass);
   protected abstract List<String> getRequiredElements();
   protected abstract List<Class>  getRequiredObjs();
   public    abstract PdsVolume        getVolume();
   public    abstract String           getLabelBasename();
   public    abstract String           getLabelRelDir();

   /**
    * Example: dir "DATA" and basename "T1.LBL" give "DATA/T1.LBL"; an empty dir gives "T1.LBL".
    */
   public String getLabelRelPath() {
      // No separator when the label sits in the root directory.
      if ("".equals(getLabelRelDir())) {
         return getLabelBasename();
      }
      return getLabelRelDir() + "/" + getLabelBasename();
   }

   // Elements keyed by keyword, child objects keyed by name.
   protected Map<String,PDSElement>   m_elements = new HashMap<String,PDSElement>();
   protected Map<String,PdsChildObj>  m_objects  = new HashMap<String,PdsChildObj>();


   // *************************************************************
   //                 Public Interface..
   // *************************************************************


   /**
    * The Top-level Constructor.
    *
    * @param sType java.lang.String   For sanity, this
    *    will be the PDS keyword for the Object.  If this
    *    value is not known by PdsObjFactory, a PDSException
    *    is thrown.
    *
    * @exception PDSException
    */
   public PdsObj(String sType) throws PDSException {
      // Set up the type:
      if (PdsObjFactory.knowsType(sType)) {
         m_sType = sType;
      }
      else {
         pdsExcept ("Object type " + sType + "is not known by this package.\n" +
                    "Update PdsObject.g_sObjTypes and add a new object class to change this.");
      }
      // The name defaults to the type until a NAME keyword is seen
      m_sName = m_sType;
   }


   /**
    * Implements the Object interface's toString().  This is for
    * informative messages, don't count on this being a well formed
    * PDS Label section.  Should NOT have an appended line separator.
    *
    * @return string
    */
   public String toString() {
      return m_sType + " " + m_sName;
   }

   /**
    * Return a string representing the object's type.  This will
    * be filled in in the constructor.  Mostly, this is good for
    * PDSException processing or any diagnostic message.
    *
    * @return The m_sType field
    */
   public String getType() {return m_sType;}

   /**
    * Make me consistently throw at least something good.
    * The message is prefixed with getLabelRelPath().
    *
    * @param msg String The exception message.
    *
    * @exception PDSException  Always thrown!
    */
   public void pdsExcept (String msg) throws PDSException {
      // Callers rely on this never returning: sub(), val() and singleVal() go on to use values
      // that are only valid when the check before the call passed.
      throw new PDSException (getLabelRelPath() + ":  " + msg);
   }


   /**
    * The initializer for an Object.  This calls new PDSItem() for
    * the content of the label section and parses on from there.
    *
    * @param lbl The label to use.
    * @param item The PDSItem describing the section to parse.
    *
    * @return The "next" item in the label.
    */
   public PDSItem parse (PDSLabel lbl, PDSItem item) throws PDSException {
      PDSItem  _item = new PDSItem();

      PDSElement el = null;

      _item.mStart = item.mStart;
      _item.mEnd   = item.mEnd;

      while (_item.isValid()) {
         el = lbl.getElement(_item);

         // Ignore these element types
         if (el.mType == 3 || el.mType == 4) {
            // These two element types are skipped without being stored or checked. The item must
            // be advanced here or the loop would revisit the same element forever.
            _item = lbl.nextItem(_item);
            continue;
         }

         // parseSubObject() returns the item after the child's section, so no nextItem() call is
         // made here and addElement() never sees OBJECT.
         if (el.mKeyword.equals("OBJECT")) {
            // There are subobjects, so I guess we have some work to do...
            _item = parseSubObject (lbl, _item);
            // Update the iterator and try again.
            continue;
         }

         // Advance before addElement() so that, when END_OBJECT stops the loop, the returned item
         // already points past it and the caller resumes after this object.
         _item = lbl.nextItem(_item);

         if (!addElement (el)) {
            // The Element said its time to stop parseing!
            break;
         }
      }

      // Validate the number and type of parts
      if (g_bValidate) {
         // Runs even when the section ends without END_OBJECT, and only after all children have
         // been parsed and added.
         validate();
      }

      return _item;
   }

   /**
    * Add the label element to the object.  In case of problems,
    * throw a PDSException.
    *
    * @param el The current element.
    *
    * @return boolean     When false, tells parse() its time to stop.
    */
   public boolean addElement (PDSElement el) throws PDSException {
      String sKey = el.mKeyword;

      // Filter the pointers...
      if (sKey.charAt(0) == '^') {
         PdsPtrType pType = ptrType(sKey);
         // Pointers are filtered before the END_OBJECT test, and a DESCRIPTION pointer must still
         // pass isElementAllowed() below.
         if (pType != PdsPtrType.DESCRIPTION) {
            pdsExcept ("Pointers of type "     + pType +
                       " are not permitted in" + m_sType +
                       " objects.");
         }
      }

      // Check for end...
      if (sKey.equals("END_OBJECT")) {
         return false;
      }

      // Now check for validity...
      if (!isElementAllowed(sKey)) {
         pdsExcept ("Elements of type " + el.mKeyword + " not permitted in " +
                    m_sType  + " objects.");
      }

      // A repeated keyword replaces the earlier element without warning. END_OBJECT never reaches
      // this point, so it is never stored.
      m_elements.put(el.mKeyword, el);

      // Keep the name locally if this item has it
      if (sKey.equals("NAME")) {
         // This replaces the name set by the factory (the full OBJECT value), so a parent's
         // m_objects key is the NAME value when one is present.
         m_sName = el.value(0);
      }

      return true;
   }

   /**
    * A sub object starts here.  Create and parse the subobject.
    *
    * @param lbl The label to be parsed.
    * @param item The current PDSItem (at OBJECT =)
    *
    * @return The next item for us to check.
    */
   public PDSItem parseSubObject (PDSLabel lbl, PDSItem item) throws PDSException {
      PDSElement el = lbl.getElement(item);

      String sKey = el.mKeyword;

      // The OBJECT keyword must have exactly one value
      if (el.valueSize() != 1) {
         pdsExcept ("Syntax error in element " + sKey + " = " + el.valueString());
      }

      // Exactly one value is required above because this value both names the child and selects
      // its class by suffix.
      String sObjInitialName = el.value(0);

      // The child's parse starts at the item after the OBJECT line.
      PDSItem secondItem = lbl.nextItem(item);
      if (!secondItem.isValid()) {
         pdsExcept ("Incomplete object definition.");
      }

      // Go figure out what kind of object this thing represents...
      PdsChildObj obj = PdsObjFactory.newChildObj(this, sObjInitialName);

      if (!isObjectAllowed (obj.getClass())) {
         pdsExcept ("Objects of type " + obj.getType() + " can not be "+
                    "direct children of a "      + m_sType + ". "+
                    "(See PdsFile.m_allowedObjects) ");
      }

      // The child is parsed before the duplicate check because its NAME keyword, read during
      // parse(), can replace the name the factory gave it, and that final name is the map key.
      PDSItem retItem = obj.parse (lbl, secondItem);
      if (m_objects.containsKey(obj.getName())) {
         // Duplicate COLUMN names only log a warning; the first column stays in the map and the
         // second is dropped. A duplicate of any other type throws.
         if (obj instanceof PdsColumn) {
            Logger.getLogger("PDS Vol Reader").warning(
               getLabelRelPath() + ": Two column " +
               "objects share the name " + obj.getName() + ", " +
               "the second instance will be" +
               " ignored!"
            );
            return retItem;
         }
         pdsExcept (
            "Can not have two child objects with the same name (" + obj + ")." +
            "  Parent object is: " + getName()
         );
      }
      m_objects.put (obj.getName(), obj);
      return retItem;
   }


   /**
    * Check that every required child object type and every
    * required keyword of the current object is present.
    *
    * @exception PDSException
    */
   public void validate() throws PDSException {
      List<Class> classes = getRequiredObjs();
      // Matching uses isInstance, so a subclass of a required class counts, and one child of any
      // name satisfies each entry.
      for (Class baseClass : classes) {
         boolean bHasOne = false;
         for (PdsChildObj obj : m_objects.values()) {
            if (baseClass.isInstance(obj)) {
               bHasOne = true;
               break;
            }
         }
         if (!bHasOne) {
            pdsExcept (
               "A " + this.getClass() + " must have at least one child of type " + baseClass
            );
         }
      }

      // Now Check all the keywords...
      for (String sKey : getRequiredElements()) {
         if (!m_elements.containsKey(sKey)) {
            pdsExcept (
               m_sType + " missing required keyword " + sKey
            );
         }
      }
   }


   /**
    * Change the name remembered by the object.
    *
    * We keep this protected because the name is used as the key
    * for child objects in the parent's map.
    *
    * @param sName java.lang.String
    */
    protected void setName (String sName) {
      // Changing the name after the object is stored in a parent's map does not re-key it there.
      m_sName = sName;
   }


   /**
    * The representative name of the PdsObj.  Entities without a
    * NAME keyword return their type.
    *
    * @return java.lang.String
    */
   public String getName() { return m_sName; }


   /**
    * Get a sub-object.  Note that only one sub object of a
    * particular name can exist.
    *
    * @param sName String The sub object by name
    *
    * @return PdsChildObj The sub object; a PDSException is thrown
    *                     when it doesn't exist.
    */
   public PdsChildObj sub (String sName) throws PDSException {
      PdsChildObj obj = m_objects.get(sName);
      if (obj == null) {
         pdsExcept ("Sub object " + sName + " not found in " + m_sType + " " + m_sName);
      }
      return obj;
   }


   /**
    * Find the keyword in question and return the values as a
    * String array.  Throws a PDSException if the keyword is
    * missing or has no value.
    *
    * @param sName java.lang.String   The name of the keyword in
    *                        question
    *
    * @return String[]  The found keyword.
    */
   public String [] val(String sName) throws PDSException {
      PDSElement el = m_elements.get(sName);
      if (el == null) {
         pdsExcept ("Required keyword " + sName + " not found in " + m_sType + " " + m_sName);
      }
      // This guarantees at least one value, so singleVal() can read ary[0] without a bounds check.
      if (el.valueSize() < 1) {
         pdsExcept ("Keyword " + sName + " in " + m_sType + " " + m_sName + " has no value!");
      }
      String [] ary = new String[el.valueSize()];

      for (int i=0; i < el.valueSize(); i++) {
         ary[i] = el.value(i);
      }
      return ary;
   }

   /**
    * Find the keyword with only one value in it and return it.
    * If the value is not found, or the value has more values,
    * a PDSException is thrown
    *
    * @param sName java.lang.String   The keyword in question
    * @return String    The single value.
    */
   public String singleVal(String sName) throws PDSException {
      String [] ary = val(sName);

      if (ary.length > 1) {
         pdsExcept ("Keyword " + sName + " in " + m_sType + " " +
                    m_sName + " has more than one value");
      }
      return ary[0];
   }

   /**
    * Throw if single value is not positive.
    *
    * @param sName java.lang.String
    *
    * @return int
    */
   public int positiveSingleVal(String sName) throws PDSException {
      // Text that is not an integer raises NumberFormatException rather than PDSException. Zero
      // and negative values throw PDSException below.
      int nRet = Integer.parseInt(singleVal(sName));

      if (nRet <= 0) {
         pdsExcept (
            "Value " + sName + " in " + m_sType + " " +
            m_sName + " is not a positve integer" +
            " greater than zero."
         );
      }
      return nRet;
   }


   public int   intSingleVal(String sName) throws PDSException {
      return Integer.parseInt(singleVal(sName));
   }
   public float floatSingleVal(String sName) throws PDSException {
      return Float.parseFloat(singleVal(sName));
   }


   /**
    * Do I have this keyword?
    *
    * @param sName java.lang.String
    * @return boolean
    */
   public boolean hasKeyword (String sName) {
      return sName != null && m_elements.containsKey(sName);
   }


   /**
    * Do I have a child object with this name?
    *
    * @param sName java.lang.String The name in question.
    *
    * @return boolean
    */
   public boolean hasObject (String sName) {
      return sName != null && m_objects.containsKey(sName);
   }

   /**
    * This helps with interating through the children of the
    * Catalog Objects (and possibly others).
    *
    * @return java.util.Set
    */
   public Set<String> childNameSet() { return m_objects.keySet(); }
   /**
    * Like childNameSet(), this returns a live view of the child map, iterated in no fixed order.
    * Removing through either view removes the child.
    */
   public Collection<PdsChildObj> objectValues() { return m_objects.values(); }

   /**
    * The keywords of the elements held by this object.
    *
    * @return java.util.Set
    */
   public Set<String> elementNameSet()    { return m_elements.keySet(); }

}// <-- class PdsObj ends
