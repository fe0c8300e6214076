/* Stand-in for the das library: selects the x of a vertical slice through a renderer's data. */
package org.das2.event;

import org.das2.graph.Renderer;

public class VerticalSlicerMouseModule extends DataPointSelectorMouseModule {

    private VerticalSlicerMouseModule(Renderer renderer) {
        super(renderer.getParent(), renderer, new VerticalSliceSelectionRenderer(renderer.getParent()), "Vertical Slice");
    }

    /** a module on the renderer's plot */
    public static VerticalSlicerMouseModule create(Renderer renderer) {
        return new VerticalSlicerMouseModule(renderer);
    }
}
