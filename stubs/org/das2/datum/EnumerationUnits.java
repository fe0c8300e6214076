/* Stand-in for the das library: units whose values are labels, each given an ordinal. */
package org.das2.datum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnumerationUnits extends Units {

    private final Map<Object, Integer> ordinals = new HashMap<>();
    private final List<Object> labels = new ArrayList<>();

    public EnumerationUnits(String id) {
        super(id, null, 1, 0);
    }

    /** the datum for the label, which gets the next ordinal the first time it is seen */
    public synchronized Datum createDatum(Object label) {
        Integer i = ordinals.get(label);
        if (i == null) {
            i = labels.size();
            labels.add(label);
            ordinals.put(label, i);
        }
        return createDatum((double) i);
    }

    /** the label of an ordinal, or null */
    public synchronized Object getObject(double ordinal) {
        int i = (int) ordinal;
        return i >= 0 && i < labels.size() && i == ordinal ? labels.get(i) : null;
    }
}
