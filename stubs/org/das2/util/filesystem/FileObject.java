/* Stand-in for the das library: one file of a FileSystem. */
package org.das2.util.filesystem;

import java.io.File;
import java.io.IOException;
import org.das2.util.monitor.ProgressMonitor;

public class FileObject {

    private final FileSystem fs;
    private final String name;

    FileObject(FileSystem fs, String name) {
        this.fs = fs;
        this.name = name;
    }

    /** The file's local copy, downloaded first if the file system is remote. */
    public File getFile() throws IOException {
        return getFile(ProgressMonitor.NULL);
    }

    /** True when the file can be read without a download. */
    public boolean isLocal() {
        return fs.isLocal(name);
    }

    public File getFile(ProgressMonitor mon) throws IOException {
        File f = fs.getLocalFile(name, mon);
        if (!f.exists()) throw new java.io.FileNotFoundException(f.getPath());
        return f;
    }
}
