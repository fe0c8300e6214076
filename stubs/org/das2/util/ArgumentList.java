/* Stand-in for the das library: the command line of a program.  Switches are written
 * "--name", "--name=value", "--name value", or the same with "-abbrev"; other words fill the
 * positional arguments in order.  An unknown switch or surplus word prints the usage and exits.
 */
package org.das2.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class ArgumentList {

    private static class Arg {
        String name, abbrev, key, defaultValue, description;
        boolean isBoolean;
    }

    private final String programName;
    private final List<Arg> args = new ArrayList<>();
    private final Map<Integer, Arg> positions = new LinkedHashMap<>();
    private final Map<String, String> values = new LinkedHashMap<>();
    private Preferences preferences;

    public ArgumentList(String programName) {
        this.programName = programName;
    }

    private Arg add(String name, String abbrev, String key, String defaultValue, String description, boolean isBoolean) {
        Arg a = new Arg();
        a.name = name;
        a.abbrev = abbrev;
        a.key = key;
        a.defaultValue = defaultValue;
        a.description = description;
        a.isBoolean = isBoolean;
        args.add(a);
        return a;
    }

    public void addOptionalPositionArgument(int position, String key, String defaultValue, String description) {
        positions.put(position, add(null, null, key, defaultValue, description, false));
    }

    public void addBooleanSwitchArgument(String name, String abbrev, String key, String description) {
        add(name, abbrev, key, "false", description, true);
    }

    public void addOptionalSwitchArgument(String name, String abbrev, String key, String defaultValue, String description) {
        add(name, abbrev, key, defaultValue, description, false);
    }

    public void process(String[] argv) {
        int position = 0;
        for (int i = 0; i < argv.length; i++) {
            String s = argv[i];
            if (s.startsWith("-") && s.length() > 1) {
                String word = s.replaceFirst("^--?", "");
                String value = null;
                int eq = word.indexOf('=');
                if (eq >= 0) {
                    value = word.substring(eq + 1);
                    word = word.substring(0, eq);
                }
                Arg a = null;
                for (Arg b : args) {
                    if (word.equals(b.name) || word.equals(b.abbrev)) a = b;
                }
                if (a == null) fail("unknown switch " + s);
                if (value == null) {
                    if (a.isBoolean) value = "true";
                    else if (i + 1 < argv.length) value = argv[++i];
                    else fail("no value for " + s);
                }
                values.put(a.key, value);
            } else {
                Arg a = positions.get(position++);
                if (a == null) fail("unexpected argument " + s);
                values.put(a.key, s);
            }
        }
    }

    private void fail(String message) {
        System.err.println(message);
        printUsage();
        System.exit(-1);
    }

    private Arg find(String key) {
        for (Arg a : args) {
            if (a.key.equals(key)) return a;
        }
        throw new IllegalArgumentException("no argument " + key);
    }

    /** the value given on the command line, or the default */
    public String getValue(String key) {
        String v = values.get(key);
        return v != null ? v : find(key).defaultValue;
    }

    public boolean getBooleanValue(String key) {
        return "true".equals(getValue(key));
    }

    /** preferences (kept in memory) holding the switch values given on the command line; positional
     *  arguments are read with getValue only */
    public synchronized Preferences getPreferences() {
        if (preferences == null) {
            preferences = new MapPreferences(null, "");
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (!positions.containsValue(find(e.getKey()))) preferences.put(e.getKey(), e.getValue());
            }
        }
        return preferences;
    }

    /** prints the preferences as key=value lines */
    public void printPrefsSettings() {
        try {
            for (String k : getPreferences().keys()) System.out.println(k + "=" + getPreferences().get(k, ""));
        } catch (BackingStoreException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public void printUsage() {
        StringBuilder line = new StringBuilder("Usage: " + programName + " [switches]");
        for (Arg a : positions.values()) line.append(" [").append(a.key).append("]");
        System.err.println(line);
        for (Arg a : args) {
            String form = a.name == null ? a.key : "--" + a.name + (a.isBoolean ? "" : "=<value>") + ", -" + a.abbrev;
            String def = a.isBoolean || a.defaultValue.equals("") ? "" : " (default " + a.defaultValue + ")";
            System.err.println("  " + form + "  " + a.description + def);
        }
    }

    private static class MapPreferences extends AbstractPreferences {

        private final Map<String, String> map = new LinkedHashMap<>();

        MapPreferences(AbstractPreferences parent, String name) {
            super(parent, name);
        }

        protected void putSpi(String key, String value) {
            map.put(key, value);
        }

        protected String getSpi(String key) {
            return map.get(key);
        }

        protected void removeSpi(String key) {
            map.remove(key);
        }

        protected void removeNodeSpi() {
        }

        protected String[] keysSpi() {
            return map.keySet().toArray(new String[0]);
        }

        protected String[] childrenNamesSpi() {
            return new String[0];
        }

        protected AbstractPreferences childSpi(String name) {
            return new MapPreferences(this, name);
        }

        protected void syncSpi() {
        }

        protected void flushSpi() {
        }
    }
}
