/* Stand-in for the das library: hands a component's mouse to its primary mouse module. */
package org.das2.event;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import org.das2.graph.DasCanvasComponent;

/**
 * The left button drives the primary module, whose drag renderer draws while the button is down.
 * The right button opens a menu to pick the primary module, with the component's own items below.
 */
public class DasMouseInputAdapter extends MouseInputAdapter {

    private final DasCanvasComponent parent;
    private final List<MouseModule> modules = new ArrayList<>();
    private final List<Action> menuActions = new ArrayList<>();
    private MouseModule primary;
    private Point p1, p2;

    public DasMouseInputAdapter(DasCanvasComponent parent) {
        this.parent = parent;
    }

    public void addMouseModule(MouseModule module) {
        modules.add(module);
        if (primary == null) primary = module;
    }

    public MouseModule[] getMouseModules() {
        return modules.toArray(new MouseModule[0]);
    }

    public void setPrimaryModule(MouseModule module) {
        if (!modules.contains(module)) modules.add(module);
        primary = module;
    }

    public void setPrimaryModuleByLabel(String label) {
        for (MouseModule m : modules) {
            if (m.getLabel().equals(label)) primary = m;
        }
    }

    /** an item for the component's menu, below the modules */
    public void addMenuItem(Action action) {
        menuActions.add(action);
    }

    private Point canvasPoint(MouseEvent e) {
        return new Point(e.getX() + parent.getX(), e.getY() + parent.getY());
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            showMenu(e);
        } else if (primary != null) {
            p1 = p2 = canvasPoint(e);
            primary.mousePressed(p1);
            parent.repaint();
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (p1 == null) return;
        p2 = canvasPoint(e);
        primary.mouseDragged(p1, p2);
        parent.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showMenu(e);
        } else if (p1 != null) {
            Point a = p1;
            p1 = null;
            primary.mouseRangeSelected(a, canvasPoint(e));
            parent.repaint();
        }
    }

    /** draws the primary module's drag feedback; g is in canvas coordinates */
    public void paintDrag(Graphics2D g) {
        if (p1 != null && primary != null && primary.getDragRenderer() != null) {
            primary.getDragRenderer().renderDrag(g, p1, p2);
        }
    }

    private void showMenu(MouseEvent e) {
        if (modules.isEmpty() && menuActions.isEmpty()) return;
        JPopupMenu menu = new JPopupMenu();
        ButtonGroup group = new ButtonGroup();
        for (final MouseModule m : modules) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(new AbstractAction(m.getLabel()) {
                public void actionPerformed(ActionEvent ev) {
                    primary = m;
                }
            });
            item.setSelected(m == primary);
            group.add(item);
            menu.add(item);
        }
        if (!modules.isEmpty() && !menuActions.isEmpty()) menu.addSeparator();
        for (Action a : menuActions) {
            menu.add(new JMenuItem(a));
        }
        menu.show(parent, e.getX(), e.getY());
    }
}
