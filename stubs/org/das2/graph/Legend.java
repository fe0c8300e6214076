/* Stand-in for the das library: a box naming the renderers of a plot with their colours. */
package org.das2.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class Legend extends DasCanvasComponent {

    private final List<Renderer> renderers = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    public Legend() {
    }

    public void add(Renderer r, String label) {
        renderers.add(r);
        labels.add(label);
        repaint();
    }

    public void remove(Renderer r) {
        int i = renderers.indexOf(r);
        if (i >= 0) {
            renderers.remove(i);
            labels.remove(i);
        }
        repaint();
    }

    protected Rectangle getLayoutBounds() {
        return new Rectangle(getColumn().getDMinimum(), getRow().getDMinimum(), getColumn().getWidth() + 1, getRow().getWidth() + 1);
    }

    protected void paintCanvas(Graphics2D g) {
        if (renderers.isEmpty()) return;
        int em = getEmSize();
        int x = getColumn().getDMinimum(), y = getRow().getDMinimum();
        g.setFont(getFont());
        g.setColor(Color.WHITE);
        g.fillRect(x, y, getColumn().getWidth(), (int) ((renderers.size() + 0.5) * em * 1.2));
        g.setColor(Color.BLACK);
        g.drawRect(x, y, getColumn().getWidth(), (int) ((renderers.size() + 0.5) * em * 1.2));
        for (int i = 0; i < renderers.size(); i++) {
            Renderer r = renderers.get(i);
            int base = y + (int) ((i + 1) * em * 1.2);
            g.setColor(r instanceof SymbolLineRenderer ? ((SymbolLineRenderer) r).getColor() : Color.BLACK);
            g.fillRect(x + em / 2, base - em / 2, 2 * em, 3);
            g.setColor(Color.BLACK);
            GraphUtil.drawGranny(g, labels.get(i), x + 3 * em, base, true);
        }
    }
}
