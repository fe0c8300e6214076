/* Stand-in for the das library: the progress monitor interface that long tasks report to. */
package org.das2.util.monitor;

public interface ProgressMonitor {

    /** A monitor that shows nothing and is never cancelled. */
    ProgressMonitor NULL = new NullProgressMonitor();

    void setTaskSize(long taskSize);

    void setTaskProgress(long position);

    long getTaskProgress();

    void setProgressMessage(String message);

    void setLabel(String label);

    void started();

    void finished();

    boolean isCancelled();
}
