/* Stand-in for the das library: a source of data sets.  getDataSet answers from a small cache
 * of recent data sets, each kept under its "cacheTag" property (or, lacking one, under the
 * request it answered), and otherwise asks the subclass's getDataSetImpl.  requestDataSet loads
 * on another thread and tells the DataSetUpdateListeners.  create(url) makes a descriptor from
 * "class:fully.qualified.Name?key=value&..." by calling the class's static
 * newDataSetDescriptor(Map) with the decoded query, and from "http://HOST/das/das2Server?DATASET"
 * one that asks that das2 server (see Das2ServerDataSetDescriptor).
 */
package org.das2.dataset;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.das2.DasException;
import org.das2.datum.Datum;
import org.das2.datum.Units;
import org.das2.util.monitor.NullProgressMonitor;
import org.das2.util.monitor.ProgressMonitor;

public abstract class DataSetDescriptor {

    private static final int CACHE_SIZE = 4;

    private String dataSetID;
    private Map properties = new HashMap();
    private final LinkedList<Object[]> cache = new LinkedList<>();   // {CacheTag, DataSet}, newest first
    private final List<DataSetUpdateListener> listeners = new CopyOnWriteArrayList<>();

    protected DataSetDescriptor() {
    }

    protected DataSetDescriptor(String dataSetID) {
        this.dataSetID = dataSetID;
    }

    /** reads the data; resolution null asks for the data's own resolution */
    protected abstract DataSet getDataSetImpl(Datum start, Datum end, Datum resolution, ProgressMonitor monitor) throws DasException;

    public abstract Units getXUnits();

    public DataSet getDataSet(Datum start, Datum end, Datum resolution, ProgressMonitor monitor) throws DasException {
        if (monitor == null) monitor = new NullProgressMonitor();
        CacheTag want = new CacheTag(start, end, resolution);
        synchronized (cache) {
            for (Object[] entry : cache) {
                if (((CacheTag) entry[0]).contains(want)) {
                    cache.remove(entry);
                    cache.addFirst(entry);
                    return (DataSet) entry[1];
                }
            }
        }
        DataSet ds = getDataSetImpl(start, end, resolution, monitor);
        if (ds != null) {
            Object tag = ds.getProperty("cacheTag");
            synchronized (cache) {
                cache.addFirst(new Object[]{tag instanceof CacheTag ? tag : want, ds});
                if (cache.size() > CACHE_SIZE) cache.removeLast();
            }
        }
        return ds;
    }

    /** loads on a new thread, then sends a DataSetUpdateEvent with the data set or the failure */
    public void requestDataSet(final Datum start, final Datum end, final Datum resolution, final ProgressMonitor monitor, Object lockObject) {
        // lockObject is not used in this stub, so each request runs on a thread of its own. The
        // das library instead passes the request to its RequestProcessor, which runs requests that
        // share a lock object one after another.
        new Thread(new Runnable() {
            public void run() {
                DataSetUpdateEvent e;
                try {
                    e = new DataSetUpdateEvent(DataSetDescriptor.this, getDataSet(start, end, resolution, monitor));
                } catch (DasException | RuntimeException ex) {
                    e = new DataSetUpdateEvent(DataSetDescriptor.this, ex);
                }
                for (DataSetUpdateListener l : listeners) l.dataSetUpdated(e);
            }
        }, "requestDataSet " + this).start();
    }

    public void addDataSetUpdateListener(DataSetUpdateListener l) {
        listeners.add(l);
    }

    /** forgets the cached data sets */
    public void reset() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public String getDataSetID() {
        return dataSetID;
    }

    public void setProperties(Map properties) {
        this.properties = new HashMap(properties);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public String toString() {
        return dataSetID != null ? dataSetID : getClass().getName();
    }

    /** a descriptor for "class:fqcn?k=v&..." or a das2 server's data set; other sources are not available */
    public static DataSetDescriptor create(String url) throws DasException {
        if (url.startsWith("http://") && url.contains("/das2Server?")) {
            return new Das2ServerDataSetDescriptor(url);
        }
        if (!url.startsWith("class:")) {
            throw new DasException("data set not available: " + url);
        }
        String rest = url.substring("class:".length());
        if (rest.startsWith("//")) rest = rest.substring(2);
        int q = rest.indexOf('?');
        String className = q < 0 ? rest : rest.substring(0, q);
        Map<String, String> args = new LinkedHashMap<>();
        if (q >= 0) {
            for (String kv : rest.substring(q + 1).split("&")) {
                if (kv.length() == 0) continue;
                int i = kv.indexOf('=');
                try {
                    args.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (UnsupportedEncodingException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        try {
            Method m = Class.forName(className).getMethod("newDataSetDescriptor", Map.class);
            DataSetDescriptor result = (DataSetDescriptor) m.invoke(null, args);
            if (result.dataSetID == null) result.dataSetID = url;
            return result;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException ex) {
            throw new DasException("no data set descriptor class for " + url + ": " + ex);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof DasException) throw (DasException) cause;
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new DasException(cause);
        }
    }
}
