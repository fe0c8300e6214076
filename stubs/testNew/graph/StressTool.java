/* Stand-in for the das test library: steps a Stressable through its states, writing each as an image. */
package testNew.graph;

import java.io.IOException;

import org.das2.graph.DasCanvas;

public class StressTool {

    private final Stressable stressable;

    public StressTool(Stressable stressable) {
        this.stressable = stressable;
    }

    /**
     * Sets each state 0 … getMaxStateNumber() in turn and writes the canvas as N.png in the
     * working folder.
     */
    public void runBatch(DasCanvas canvas) throws IOException {
        for (int state = 0; state <= stressable.getMaxStateNumber(); state++) {
            if (!stressable.setState(state)) {
                System.err.println("state " + state + " failed");
            }
            canvas.writeToPng(state + ".png");
        }
    }
}
