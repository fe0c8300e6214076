/* Stand-in for the PDS label library: a range of statements of a PDSLabel. */
package pds.label;

public class PDSItem {

    /** Index of the first statement in the label; -1 when the item marks nothing. */
    public int mStart = -1;
    /** Index of the last statement covered (mStart for a single statement). */
    public int mEnd = -1;

    public PDSItem() {
    }

    public boolean isValid() {
        return mStart >= 0 && mEnd >= mStart;
    }
}
