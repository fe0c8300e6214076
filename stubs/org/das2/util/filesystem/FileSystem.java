/*
 * Stand-in for the das library: a read-only tree of files under a file:// or http:// root.
 * Remote files are copied into a cache folder under java.io.tmpdir before they are read.
 * URLs whose host is named in the system property das2.hostmap ("host=replacement,...",
 * the replacement an http://127.0.0.1:PORT or a file: folder) are rewritten before use.
 */
package org.das2.util.filesystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.das2.util.monitor.ProgressMonitor;

public class FileSystem {

    public static class FileSystemOfflineException extends IOException {
        public FileSystemOfflineException(String message) {
            super(message);
        }
    }

    private final URL root;      // as the caller named it
    private final URL source;    // where it is read from, after the host map

    private FileSystem(URL root, URL source) {
        this.root = root;
        this.source = source;
    }

    /**
     * The file system under the folder url.  An http root that does not answer, or a local
     * root that is not a folder, is offline.
     */
    public static FileSystem create(URL root) throws FileSystemOfflineException {
        String s = root.toString();
        if (!s.endsWith("/")) s = s + "/";
        try {
            root = new URL(s);
        } catch (MalformedURLException ex) {
            throw new FileSystemOfflineException(ex.getMessage());
        }
        URL source = mapHost(root);
        if (source.getProtocol().equals("file")) {
            if (!toFile(source).isDirectory()) {
                throw new FileSystemOfflineException("not a folder: " + source);
            }
        } else {
            try {
                HttpURLConnection conn = (HttpURLConnection) source.openConnection();
                conn.setConnectTimeout(10000);
                conn.getResponseCode();
                conn.disconnect();
            } catch (IOException ex) {
                throw new FileSystemOfflineException(source + ": " + ex);
            }
        }
        return new FileSystem(root, source);
    }

    /** url with its host replaced as the das2.hostmap property says, or url itself. */
    public static URL mapHost(URL url) {
        String map = System.getProperty("das2.hostmap");
        if (map == null || url.getHost() == null) return url;
        for (String entry : map.split(",")) {
            int i = entry.indexOf('=');
            if (i > 0 && entry.substring(0, i).trim().equalsIgnoreCase(url.getHost())) {
                String repl = entry.substring(i + 1).trim();
                if (repl.endsWith("/")) repl = repl.substring(0, repl.length() - 1);
                try {
                    return new URL(repl + url.getFile());
                } catch (MalformedURLException ex) {
                    throw new IllegalArgumentException("das2.hostmap: " + entry, ex);
                }
            }
        }
        return url;
    }

    static File toFile(URL url) {
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException ex) {
            return new File(url.getPath());
        }
    }

    public URL getRootURL() {
        return root;
    }

    public FileObject getFileObject(String name) {
        return new FileObject(this, name.startsWith("/") ? name.substring(1) : name);
    }

    /**
     * The names in a folder of this file system ("" for the root), folders with a trailing "/".
     */
    public String[] listDirectory(String dir) throws IOException {
        if (dir.startsWith("/")) dir = dir.substring(1);
        if (dir.length() > 0 && !dir.endsWith("/")) dir = dir + "/";
        URL url = new URL(source, dir);
        List<String> names = new ArrayList<>();
        if (url.getProtocol().equals("file")) {
            File[] files = toFile(url).listFiles();
            if (files == null) return new String[0];
            for (File f : files) names.add(f.getName() + (f.isDirectory() ? "/" : ""));
        } else {
            String page;
            try (InputStream in = url.openStream()) {
                page = new String(in.readAllBytes(), "ISO-8859-1");
            }
            // an HTML folder listing: keep the links that name an entry of this folder
            Matcher m = Pattern.compile("href=\"([^\"?#]+)\"", Pattern.CASE_INSENSITIVE).matcher(page);
            while (m.find()) {
                String href = m.group(1);
                if (href.startsWith(url.getPath())) href = href.substring(url.getPath().length());
                if (href.isEmpty() || href.startsWith("/") || href.startsWith(".") || href.contains(":")) continue;
                String name = java.net.URLDecoder.decode(href, "UTF-8");
                if (name.indexOf('/') == -1 || name.indexOf('/') == name.length() - 1) {
                    if (!names.contains(name)) names.add(name);
                }
            }
        }
        java.util.Collections.sort(names);
        return names.toArray(new String[0]);
    }

    private static File cacheFile(URL url) {
        return new File(System.getProperty("java.io.tmpdir"), "das2fs/" + url.getHost() + "_"
                + url.getPort() + url.getPath());
    }

    boolean isLocal(String name) {
        try {
            URL url = new URL(source, name);
            return url.getProtocol().equals("file") || cacheFile(url).exists();
        } catch (MalformedURLException ex) {
            return false;
        }
    }

    /** A local copy of the named file, downloaded into the cache the first time. */
    File getLocalFile(String name, ProgressMonitor mon) throws IOException {
        URL url = new URL(source, name);
        if (url.getProtocol().equals("file")) {
            return toFile(url);
        }
        File cache = cacheFile(url);
        if (!cache.exists()) {
            mon.started();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn.getResponseCode() == 404) {
                throw new java.io.FileNotFoundException(url.toString());
            }
            mon.setTaskSize(conn.getContentLengthLong());
            cache.getParentFile().mkdirs();
            File part = new File(cache.getPath() + ".part");
            try (InputStream in = conn.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), cache.toPath(), StandardCopyOption.REPLACE_EXISTING);
            mon.setTaskProgress(cache.length());
            mon.finished();
        }
        return cache;
    }
}
