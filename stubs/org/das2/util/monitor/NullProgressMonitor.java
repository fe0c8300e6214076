/* Stand-in for the das library: a monitor that keeps its position and shows nothing. */
package org.das2.util.monitor;

public class NullProgressMonitor implements ProgressMonitor {

    private long position = 0;

    public void setTaskSize(long taskSize) {
    }

    public void setTaskProgress(long position) {
        this.position = position;
    }

    public long getTaskProgress() {
        return position;
    }

    public void setProgressMessage(String message) {
    }

    public void setLabel(String label) {
    }

    public void started() {
    }

    public void finished() {
    }

    public boolean isCancelled() {
        return false;
    }
}
