/* Stand-in for the das library: a tabbed pane whose tabs can be torn off into their own windows. */
package org.das2.components;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/** The right button on a tab offers to tear it off; closing its window puts it back. */
public class TearoffTabbedPane extends JTabbedPane {

    public TearoffTabbedPane() {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                final int i = indexAtLocation(e.getX(), e.getY());
                if (i < 0 || !SwingUtilities.isRightMouseButton(e)) return;
                JPopupMenu menu = new JPopupMenu();
                menu.add(new AbstractAction("Tear off") {
                    public void actionPerformed(ActionEvent ev) {
                        tearOff(i);
                    }
                });
                menu.show(TearoffTabbedPane.this, e.getX(), e.getY());
            }
        });
    }

    private void tearOff(final int index) {
        final String title = getTitleAt(index);
        final Component c = getComponentAt(index);
        remove(index);
        final JFrame frame = new JFrame(title);
        frame.getContentPane().add(c);
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                insertTab(title, null, c, null, Math.min(index, getTabCount()));
            }
        });
        frame.setVisible(true);
    }
}
