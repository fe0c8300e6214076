/*
 * Stand-in for the PDS label library: one entry of a PDSLabel, a statement
 * (KEYWORD = value), a blank line or a comment.
 */
package pds.label;

import java.util.ArrayList;
import java.util.List;

public class PDSElement {

    /** 0 a single value, 1 a sequence (...), 2 a set {...}, 3 a blank line, 4 a comment. */
    public int mType = 0;
    /** The keyword, pointers with their '^'; "" for blank lines and comments. */
    public String mKeyword = "";

    List<String> m_values = new ArrayList<String>();
    List<String> m_units = new ArrayList<String>();
    String m_sText = "";

    PDSElement(int nType, String sKeyword) {
        mType = nType;
        mKeyword = sKeyword;
    }

    /** The i-th value without its quotes. */
    public String value(int i) {
        return m_values.get(i);
    }

    /** The unit of the i-th value without its brackets, "" when it has none. */
    public String units(int i) {
        return m_units.get(i);
    }

    public int valueSize() {
        return m_values.size();
    }

    /** The whole value as written in the label (the comment text for a comment). */
    public String valueString() {
        return m_sText;
    }
}
