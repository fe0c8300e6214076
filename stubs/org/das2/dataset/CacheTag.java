/* Stand-in for the das library: says what a data set holds, a time range at a resolution (null:
 * the data's own, full resolution).
 */
package org.das2.dataset;

import org.das2.datum.Datum;
import org.das2.datum.DatumRange;

public class CacheTag {

    private final DatumRange range;
    private final Datum resolution;

    public CacheTag(Datum start, Datum end, Datum resolution) {
        this(new DatumRange(start, end == null ? start : end), resolution);
    }

    public CacheTag(DatumRange range, Datum resolution) {
        this.range = range;
        this.resolution = resolution;
    }

    public DatumRange getRange() {
        return range;
    }

    public Datum getResolution() {
        return resolution;
    }

    /** true when data so tagged serves a request so tagged: it covers the range, as finely */
    public boolean contains(CacheTag tag) {
        return range.contains(tag.range) && (resolution == null || tag.resolution != null && resolution.le(tag.resolution));
    }

    public String toString() {
        return range + " @ " + (resolution == null ? "intrinsic resolution" : resolution.toString());
    }
}
