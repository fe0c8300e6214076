/* Stand-in for the das test library: steps a Stressable through its states. */
package testNew.graph;

import org.das2.graph.DasCanvas;

public class StressTool {

    private final Stressable stressable;

    public StressTool(Stressable stressable) {
        this.stressable = stressable;
    }

    /**
     * Sets each state 0 … getMaxStateNumber() in turn; the Stressable writes its own image.
     */
    public void runBatch(DasCanvas canvas) {
        for (int state = 0; state <= stressable.getMaxStateNumber(); state++) {
            if (!stressable.setState(state)) {
                System.err.println("state " + state + " failed");
            }
        }
    }
}
