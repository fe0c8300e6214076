/* Stand-in for the das test library: something StressTool can step through numbered states. */
package testNew.graph;

import org.das2.graph.DasCanvas;

public interface Stressable {

    DasCanvas getCanvas();

    /** puts the component into the state; false when that failed */
    boolean setState(int state);

    int getMaxStateNumber();
}
