/*
 * Models a COLUMN of a TABLE or CONTAINER as a numeric data object. The creator and the
 * constructor both accept only TABLE or CONTAINER parents. The static lists say which keywords and
 * which child objects (BIT_COLUMN, ALIAS) a label may give, and validate adds the rule that BYTES
 * or ITEM_BYTES must be present. parse turns the label's byte keywords into the inherited byte
 * offset, item size, step and index range, and subBitCol hands out BIT_COLUMN children that decode
 * bits from this column's value.
 */
package edu.cyroza.physics.pw.pds;

import edu.cyroza.physics.pw.pds.base.PdsChildObj;
import edu.cyroza.physics.pw.pds.base.PdsDataObj;
import edu.cyroza.physics.pw.pds.base.PdsNumericObj;
import edu.cyroza.physics.pw.pds.base.PdsObj;
import edu.cyroza.physics.pw.pds.base.PdsObjCreator;

import java.util.ArrayList;
import java.util.List;

import pds.label.PDSException;
import pds.label.PDSItem;
import pds.label.PDSLabel;

/** A COLUMN object; a child of a TABLE or CONTAINER. */
public class PdsColumn extends PdsNumericObj {
    private static class Creator implements PdsObjCreator {
        public PdsObj create(PdsObj parent) throws PDSException {
            if (parent instanceof PdsContainer || parent instanceof PdsTable) {
                return(new PdsColumn("COLUMN", (PdsDataObj)parent));
            }
            throw new PDSException("The parent of a COLUMN object must be a type of TABLE or CONTAINER not a " + parent.getType());
        }
    }
    
    public static PdsObjCreator           creator = new Creator();
    public static List<String>       g_allowedElements     = new ArrayList<String>();
    public static List<String>       g_reqElements         = new ArrayList<String>();
    public static List<Class>        g_allowedObjects      = new ArrayList<Class>();
    public static List<Class>        g_reqObjects          = new ArrayList<Class>();

    static {
        // Only these three must appear; the longer allowed list below starts from them, so every
        // required keyword is also accepted.
        g_reqElements.add("NAME");
        g_reqElements.add("DATA_TYPE");
        g_reqElements.add("START_BYTE");

        g_allowedElements.addAll(g_reqElements);
        g_allowedElements.add("BIT_MASK");
        g_allowedElements.add("BYTES");
        g_allowedElements.add("COLUMN_NUMBER");
        g_allowedElements.add("DERIVED_MAXIMUM");
        g_allowedElements.add("DESCRIPTION");
        g_allowedElements.add("FORMAT");
        g_allowedElements.add("INVALID_CONSTANT");
        g_allowedElements.add("ITEM_BYTES");
        g_allowedElements.add("ITEM_OFFSET");
        g_allowedElements.add("ITEMS");
        g_allowedElements.add("MAXIMUM");
        g_allowedElements.add("MAXIMUM_SAMPLING_PARAMETER");
        g_allowedElements.add("MINIMUM");
        g_allowedElements.add("MINIMUM_SAMPLING_PARAMETER");
        g_allowedElements.add("MISSING_CONSTANT");
        g_allowedElements.add("OFFSET");
        g_allowedElements.add("SAMPLING_PARAMETER_INTERVAL");
        g_allowedElements.add("SAMPLING_PARAMETER_NAME");
        g_allowedElements.add("SAMPLING_PARAMETER_UNIT");
        g_allowedElements.add("SCALING_FACTOR");
        g_allowedElements.add("UNIT");
        g_allowedElements.add("VALID_MAXIMUM");
        g_allowedElements.add("VALID_MINIMUM");

        g_allowedObjects.add(PdsBitColumn.class);
        g_allowedObjects.add(PdsAlias.class);
    }
        
    public PdsColumn(String sType, PdsDataObj parent) throws PDSException {
        super(sType, parent);
        // Repeats the creator's parent check so that direct construction is held to the same rule.
        if (!(parent instanceof PdsTable) && !(parent instanceof PdsContainer)) {
            throw(new PDSException("COLUMNs expect to children of TABLEs or CONTAINERS not " +
              parent.getType()));
        }
    }
        
    public boolean isElementAllowed(String sElementName) {
        return(g_allowedElements.contains(sElementName));
    }
    
    public boolean isObjectAllowed(Class childClass) {
        return(g_allowedObjects.contains(childClass));
    }

    public void validate() throws PDSException {
        super.validate();
        // BYTES and ITEM_BYTES are each optional in the lists above, so their joint rule is
        // checked here.
        if (!hasKeyword("BYTES") && !hasKeyword("ITEM_BYTES")) {
            pdsExcept("either BYTES or ITEM_BYTES must be specified");
        }
    }

    public PDSItem parse(PDSLabel label, PDSItem item) throws PDSException {
        PDSItem ret = super.parse(label, item);

        m_sDataType   =       singleVal("DATA_TYPE");
        // START_BYTE counts from 1, so START_BYTE 1 gives an offset of 0.
        m_nPrefixSize = positiveSingleVal("START_BYTE") - 1;
        if (hasKeyword("ITEMS")) {
          m_iMaxIndex  = positiveSingleVal("ITEMS")     - 1;
          if (hasKeyword("ITEM_BYTES"))           m_nItemSize = positiveSingleVal("ITEM_BYTES");
          else {
            if (!hasKeyword("BYTES")) pdsExcept("At lease one of BYTES or ITEM_BYTES must be specified" +
              "in " + m_sType + " " + m_sName);
            // Integer division, so BYTES 12 with ITEMS 3 gives 4-byte items.
            m_nItemSize = positiveSingleVal("BYTES") / positiveSingleVal("ITEMS");
          }
          // Without ITEM_OFFSET, items are contiguous, each starting one item size after the last.
          if (hasKeyword("ITEM_OFFSET")) m_nStepSize = positiveSingleVal("ITEM_OFFSET");
          else                           m_nStepSize = m_nItemSize;
        } else {
          m_nItemSize  = positiveSingleVal("BYTES");
        }
        // Each parse starts reading again at item 0.
        m_iCurIndex = 0;

        return(ret);
    }

    protected List<String> getRequiredElements() { return(g_reqElements); }

    protected List<Class> getRequiredObjs() { return(g_reqObjects); }
    
    /** Returns a sub BIT_COLUMN of this PdsColumn. */
    public PdsBitColumn subBitCol(String sObj) throws PDSException {
        PdsChildObj obj = sub(sObj);
        // sub looks the child up by name; a child of any other type raises a PDSException naming
        // its type.
        if (!(obj instanceof PdsBitColumn)) pdsExcept(sObj + " is a " + obj.getType() + " which " +
          "is not a type of BIT_COLUMN");
        return((PdsBitColumn)obj);
    }
    
    /** Shifts the start byte of this column by i bytes. */
    public void adjStartByte(int i) {
        // i may be negative to move the start earlier; only the offset changes, not the item size
        // or step.
        m_nPrefixSize += i;
    }
}
