/*
 * Runs the applet outside a browser by acting as both its stub and its context. The constructor
 * fills a parameter map with defaults, lets NAME=VALUE arguments override them, then puts the
 * applet in a frame and calls init and start before showing it. The applet reads its parameters
 * through getParameter, which looks them up in that map, and its status text goes to the label
 * under it and to standard error. Most other context calls answer null or do nothing.
 */
package dens;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import prilalio.VgDensApplet;

/**
 * Example: hosts prilalio.VgDensApplet the way a browser page would, in a frame. The arguments are
 * the applet's parameters as NAME=VALUE; VOLUME_ROOT (the PDS volume, file:// or http://) is needed,
 * the parameters of getParameterInfo take the values below unless given. Status text shows under
 * the applet.
 */
@SuppressWarnings("removal")
public class VgDensAppletExample implements AppletStub, AppletContext {

    /**
     * Parameters by name; the defaults go in first, so an argument naming the same key replaces
     * its value.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final JLabel status = new JLabel(" ");
    private final VgDensApplet applet = new VgDensApplet();

    public static void main(final String[] args) {
        // The frame is built on the event dispatch thread, where Swing components are to be
        // created.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new VgDensAppletExample(args);
            }
        });
    }

    VgDensAppletExample(String[] args) {
        params.put("VGR_NUM", "1");
        params.put("WEB_EPHEMERIS", "0");
        params.put("V1_JUP_EPHEM_SRC", "http://das2.example/das/das2Server?voyager1/tca/v1ephemJ");
        params.put("V2_JUP_EPHEM_SRC", "http://das2.example/das/das2Server?voyager2/tca/v2ephemJ");
        params.put("TIME_MIN_V1", "1979-060T12:00:00");
        params.put("TIME_MAX_V1", "1979-061T12:00:00");
        params.put("TIME_MIN_V2", "1979-186T00:00:00");
        params.put("TIME_MAX_V2", "1979-186T06:00:00");
        params.put("DENS_MIN_V1", "1e-3");
        params.put("DENS_MAX_V1", "0.1");
        params.put("DENS_MIN_V2", "1e-3");
        params.put("DENS_MAX_V2", "0.1");
        params.put("DENS_LOG", "1");
        params.put("DRAW_GRID", "1");
        params.put("DRAW_MINOR_GRID", "0");
        for (String arg : args) {
            // Splits at the first '=', so the value may itself hold '='; for example "A=b=c"
            // stores "b=c" under A.
            int i = arg.indexOf('=');
            params.put(arg.substring(0, i), arg.substring(i + 1));
        }
        if (!params.containsKey("VOLUME_ROOT")) {
            System.err.println("usage: java dens.VgDensAppletExample VOLUME_ROOT=URL [NAME=VALUE ...]");
            // Each row of getParameterInfo is name, type and description, printed as "name (type):
            // description".
            for (String[] info : applet.getParameterInfo()) {
                System.err.println("  " + info[0] + " (" + info[1] + "): " + info[2]);
            }
            System.exit(1);
        }

        JFrame frame = new JFrame("VgDensApplet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The stub is set before init so that getParameter calls made during init already resolve
        // through this object.
        applet.setStub(this);
        frame.add(applet, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        // pack comes after init and start so the frame is sized to the contents the applet has
        // built by then.
        applet.init();
        applet.start();
        frame.pack();
        frame.setVisible(true);
    }

    // AppletStub: the page's side
    public boolean isActive() {
        return true;
    }

    /**
     * The document base is the code base, the working directory as a file URL.
     */
    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            // File(".") resolves against the working directory, giving an absolute file URL.
            return new File(".").toURI().toURL();
        } catch (MalformedURLException ex) {
            // The interface method cannot throw the checked exception, so it is wrapped unchecked.
            throw new IllegalStateException(ex);
        }
    }

    public String getParameter(String name) {
        return params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * Only the applet is resized; the frame is not packed again.
     */
    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }

    // AppletContext: the browser's side, of which the applet only shows status text
    public void showStatus(String msg) {
        status.setText(msg);
        System.err.println(msg);
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        // The one applet hosted here is the only one listed.
        return Collections.enumeration(Collections.<Applet>singletonList(applet));
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyList().iterator();
    }
}
