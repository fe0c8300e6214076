/* Stand-in for the das library: files on a FileSystem named by a TimeParser template, e.g.
 * "%Y-%m-%d.bmag" or "%y%2m/%y%2m%2d%2{hex}\\..C4" ("/" separates folders).  Each name stands
 * for the time range it encodes.  Folders whose part of the template gives a range outside the
 * asked range are not listed.
 */
package org.das2.fsm;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import org.das2.dataset.CacheTag;
import org.das2.datum.DatumRange;
import org.das2.util.TimeParser;
import org.das2.util.filesystem.FileSystem;
import org.das2.util.monitor.NullProgressMonitor;
import org.das2.util.monitor.ProgressMonitor;

public class FileStorageModelNew {

    private final FileSystem fs;
    private final String[] segments;
    private final String fieldName;
    private final TimeParser.FieldHandler handler;

    private FileStorageModelNew(FileSystem fs, String template, String fieldName, TimeParser.FieldHandler handler) {
        this.fs = fs;
        this.segments = template.split("/");
        this.fieldName = fieldName;
        this.handler = handler;
        parser(segments.length);   // a bad template fails here
    }

    public static FileStorageModelNew create(FileSystem fs, String template) {
        return new FileStorageModelNew(fs, template, null, null);
    }

    /** a model whose %{fieldName} fields are read by handler */
    public static FileStorageModelNew create(FileSystem fs, String template, String fieldName, TimeParser.FieldHandler handler) {
        return new FileStorageModelNew(fs, template, fieldName, handler);
    }

    /** the parser of the first n segments of the template */
    private TimeParser parser(int n) {
        String spec = String.join("/", java.util.Arrays.copyOf(segments, n));
        return handler == null ? TimeParser.create(spec) : TimeParser.create(spec, fieldName, handler);
    }

    /** the names of the files whose ranges meet range, in time order */
    public String[] getNamesFor(DatumRange range) throws IOException {
        List<Object[]> found = new ArrayList<>();
        walk("", 0, range, found);
        found.sort((a, b) -> ((DatumRange) a[1]).min().compareTo(((DatumRange) b[1]).min()));
        String[] result = new String[found.size()];
        for (int i = 0; i < result.length; i++) result[i] = (String) found.get(i)[0];
        return result;
    }

    private void walk(String dir, int seg, DatumRange range, List<Object[]> found) throws IOException {
        boolean last = seg == segments.length - 1;
        TimeParser tp = parser(seg + 1);
        boolean timed = String.join("/", java.util.Arrays.copyOf(segments, seg + 1)).contains("%");
        for (String entry : fs.listDirectory(dir)) {
            if (entry.endsWith("/") == last) continue;
            String name = dir + (last ? entry : entry.substring(0, entry.length() - 1));
            DatumRange r;
            try {
                r = tp.parse(name).getTimeRange();
            } catch (ParseException ex) {
                continue;
            }
            if (timed && !r.intersects(range)) continue;
            if (last) found.add(new Object[]{name, r});
            else walk(name + "/", seg + 1, range, found);
        }
    }

    /** the time range the name stands for */
    public DatumRange getRangeFor(String name) {
        try {
            return parser(segments.length).parse(name).getTimeRange();
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    /** the name of a file this model handed out: the last path parts of the file */
    public String getNameFor(File file) {
        String[] parts = file.getPath().replace(File.separatorChar, '/').split("/");
        if (parts.length < segments.length) throw new IllegalArgumentException("not a file of this model: " + file);
        String name = String.join("/", java.util.Arrays.copyOfRange(parts, parts.length - segments.length, parts.length));
        getRangeFor(name);
        return name;
    }

    public File[] getFilesFor(DatumRange range) throws IOException {
        return getFilesFor(range, new NullProgressMonitor());
    }

    /** local copies of the files whose ranges meet range, in time order */
    public File[] getFilesFor(DatumRange range, ProgressMonitor monitor) throws IOException {
        String[] names = getNamesFor(range);
        File[] files = new File[names.length];
        monitor.setTaskSize(names.length);
        monitor.started();
        for (int i = 0; i < names.length; i++) {
            monitor.setProgressMessage("getting " + names[i]);
            files[i] = fs.getFileObject(names[i]).getFile();
            monitor.setTaskProgress(i + 1);
        }
        monitor.finished();
        return files;
    }

    /** a tag for data read from the files for range: the range, widened to the files' ranges */
    public static CacheTag getCacheTagFor(FileStorageModelNew fsm, DatumRange range, String[] names) {
        for (String name : names) {
            DatumRange r = fsm.getRangeFor(name);
            range = range.include(r.min()).include(r.max());
        }
        return new CacheTag(range, null);
    }

    public static CacheTag getCacheTagFor(FileStorageModelNew fsm, DatumRange range, File[] files) {
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) names[i] = fsm.getNameFor(files[i]);
        return getCacheTagFor(fsm, range, names);
    }

    public String toString() {
        return fs.getRootURL() + String.join("/", segments);
    }
}
