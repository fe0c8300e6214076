/* Stand-in for the das library: a progress bar with a cancel button, shown in its own window. */
package org.das2.components;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.das2.DasApplication;
import org.das2.util.monitor.ProgressMonitor;

/**
 * The window of a framed panel appears only when the task runs longer than half a second, and
 * never without a display.
 */
public class DasProgressPanel extends JPanel implements ProgressMonitor {

    private final JLabel labelField = new JLabel();
    private final JLabel messageField = new JLabel(" ");
    private final JProgressBar bar = new JProgressBar(0, 1000);
    private final String title;
    private volatile long taskSize = -1;
    private volatile long position = 0;
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;
    private JFrame frame;

    private DasProgressPanel(String label) {
        this.title = label;
        labelField.setText(label);
        setLayout(new BorderLayout());
        add(labelField, BorderLayout.NORTH);
        add(bar, BorderLayout.CENTER);
        add(messageField, BorderLayout.SOUTH);
        add(new JButton(new AbstractAction("cancel") {
            public void actionPerformed(ActionEvent e) {
                cancelled = true;
            }
        }), BorderLayout.EAST);
        bar.setIndeterminate(true);
    }

    public static DasProgressPanel createFramed(String label) {
        return new DasProgressPanel(label);
    }

    public void setTaskSize(long taskSize) {
        this.taskSize = taskSize;
        SwingUtilities.invokeLater(() -> bar.setIndeterminate(taskSize <= 0));
    }

    public void setTaskProgress(long position) {
        this.position = position;
        SwingUtilities.invokeLater(() -> {
            if (taskSize > 0) bar.setValue((int) (1000 * position / taskSize));
        });
    }

    public long getTaskProgress() {
        return position;
    }

    public void setProgressMessage(String message) {
        SwingUtilities.invokeLater(() -> messageField.setText(message));
    }

    public void setLabel(String label) {
        SwingUtilities.invokeLater(() -> labelField.setText(label));
    }

    public void started() {
        if (DasApplication.getDefaultApplication().isHeadless()) return;
        SwingUtilities.invokeLater(() -> {
            Timer timer = new Timer(500, e -> {
                if (finished) return;
                frame = new JFrame(title);
                frame.getContentPane().add(this);
                frame.pack();
                frame.setVisible(true);
            });
            timer.setRepeats(false);
            timer.start();
        });
    }

    public void finished() {
        finished = true;
        SwingUtilities.invokeLater(() -> {
            if (frame != null) frame.dispose();
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
