/* Stand-in for the das library: reads and writes times by a template such as
 * "%Y-%jT%H:%M:%S.%{milli}".  Fields: %Y year, %y two-digit year, %m month, %d day, %j day of
 * year, %H hour, %M minute, %S second, %{milli} milliseconds, and %{name} fields read by a
 * FieldHandler.  A number after % sets the field width (%2m).  Other text is matched as
 * written, except that "." matches any character and "\" makes the next character literal.
 * Trailing white space after the template is allowed.  The time range of a parsed string runs
 * from its time for one step of its last field (or the width a FieldHandler sets).
 */
package org.das2.util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.das2.datum.Datum;
import org.das2.datum.DatumRange;
import org.das2.datum.TimeUtil;
import org.das2.datum.Units;

public class TimeParser {

    /** reads a custom field: sets fields of startTime and, if it knows it, of timeWidth */
    public interface FieldHandler {
        void handleValue(String fieldContent, TimeUtil.TimeStruct startTime, TimeUtil.TimeStruct timeWidth);
    }

    private static final String STEPS = "YymdjHMS";   // with "milli" after S

    private static class Field {
        String name;
        int width;
    }

    private final List<Object> parts = new ArrayList<>();   // literal Strings and Fields
    private final Map<String, FieldHandler> handlers;
    private final Pattern pattern;
    private Datum start;
    private Datum end;

    private TimeParser(String spec, Map<String, FieldHandler> handlers) {
        this.handlers = handlers;
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < spec.length(); i++) {
            char c = spec.charAt(i);
            if (c == '%') {
                Field f = new Field();
                int j = i + 1;
                while (j < spec.length() && Character.isDigit(spec.charAt(j))) j++;
                if (j > i + 1) f.width = Integer.parseInt(spec.substring(i + 1, j));
                if (j < spec.length() && spec.charAt(j) == '{') {
                    int k = spec.indexOf('}', j);
                    if (k < 0) throw new IllegalArgumentException("unclosed { in " + spec);
                    f.name = spec.substring(j + 1, k);
                    i = k;
                } else if (j < spec.length()) {
                    f.name = spec.substring(j, j + 1);
                    i = j;
                } else {
                    throw new IllegalArgumentException("% at end of " + spec);
                }
                boolean standard = f.name.equals("milli") || f.name.length() == 1 && STEPS.indexOf(f.name) >= 0;
                if (standard) {
                    if (f.width == 0) f.width = "Yj".contains(f.name) || f.name.equals("milli") ? (f.name.equals("Y") ? 4 : 3) : 2;
                    regex.append("([ \\d]{").append(f.width).append("})");
                } else if (handlers.containsKey(f.name)) {
                    regex.append(f.width > 0 ? "(.{" + f.width + "})" : "(.*?)");
                } else {
                    throw new IllegalArgumentException("unknown field %" + f.name + " in " + spec);
                }
                parts.add(f);
            } else {
                if (c == '\\' && i + 1 < spec.length()) {
                    c = spec.charAt(++i);
                    regex.append(Pattern.quote(String.valueOf(c)));
                } else {
                    regex.append(c == '.' ? "." : Pattern.quote(String.valueOf(c)));
                }
                if (!parts.isEmpty() && parts.get(parts.size() - 1) instanceof String) {
                    parts.set(parts.size() - 1, parts.get(parts.size() - 1) + String.valueOf(c));
                } else {
                    parts.add(String.valueOf(c));
                }
            }
        }
        pattern = Pattern.compile(regex + "\\s*");
    }

    public static TimeParser create(String spec) {
        return new TimeParser(spec, new HashMap<>());
    }

    /** a parser whose %{fieldName} fields are read by handler */
    public static TimeParser create(String spec, String fieldName, FieldHandler handler) {
        Map<String, FieldHandler> h = new HashMap<>();
        h.put(fieldName, handler);
        return new TimeParser(spec, h);
    }

    /** reads the time in s; the parser then holds it */
    public TimeParser parse(String s) throws ParseException {
        Matcher m = pattern.matcher(s);
        if (!m.matches()) throw new ParseException("\"" + s + "\" does not match the template", 0);
        TimeUtil.TimeStruct ts = new TimeUtil.TimeStruct();
        TimeUtil.TimeStruct width = new TimeUtil.TimeStruct();
        ts.month = 1;
        ts.day = 1;
        boolean doy = false;
        int step = 0;   // index into STEPS of the finest field, 8 for milli
        int group = 0;
        List<Object[]> custom = new ArrayList<>();
        for (Object p : parts) {
            if (!(p instanceof Field)) continue;
            Field f = (Field) p;
            String value = m.group(++group);
            if (handlers.containsKey(f.name)) {
                custom.add(new Object[]{f.name, value});
                continue;
            }
            int v;
            try {
                v = Integer.parseInt(value.trim());
            } catch (NumberFormatException ex) {
                throw new ParseException("bad %" + f.name + " field \"" + value + "\" in \"" + s + "\"", 0);
            }
            switch (f.name) {
                case "Y": ts.year = v; break;
                case "y": ts.year = v < 58 ? 2000 + v : 1900 + v; break;
                case "m": ts.month = v; break;
                case "d": ts.day = v; break;
                case "j": ts.doy = v; doy = true; break;
                case "H": ts.hour = v; break;
                case "M": ts.minute = v; break;
                case "S": ts.seconds += v; break;
                default: ts.seconds += v / 1000.; break;   // milli
            }
            step = Math.max(step, f.name.equals("milli") ? 8 : STEPS.indexOf(f.name));
        }
        if (doy) ts.month = 0;
        for (Object[] c : custom) {
            handlers.get((String) c[0]).handleValue((String) c[1], ts, width);
        }
        int day = doy ? ts.doy : ts.day;
        start = Units.us2000.createDatum(TimeUtil.convert(ts.year, ts.month, day, ts.hour, ts.minute, ts.seconds, Units.us2000));
        if (width.year != 0 || width.month != 0 || width.day != 0 || width.hour != 0 || width.minute != 0 || width.seconds != 0) {
            end = Units.us2000.createDatum(TimeUtil.convert(ts.year + width.year, ts.month == 0 ? 0 : ts.month + width.month,
                    day + width.day, ts.hour + width.hour, ts.minute + width.minute, ts.seconds + width.seconds, Units.us2000));
        } else {
            // one step of the finest field: Y y m d j H M S milli
            int[] add = new int[9];
            add[step] = 1;
            end = Units.us2000.createDatum(TimeUtil.convert(ts.year + add[0] + add[1], ts.month == 0 ? 0 : ts.month + add[2],
                    day + add[3] + add[4], ts.hour + add[5], ts.minute + add[6], ts.seconds + add[7] + add[8] / 1000., Units.us2000));
        }
        return this;
    }

    /** the parsed time in units */
    public double getTime(Units units) {
        return start.doubleValue(units);
    }

    public Datum getTimeDatum() {
        return start;
    }

    /** the parsed time to the end of its last field's step */
    public DatumRange getTimeRange() {
        return new DatumRange(start, end);
    }

    /** the time written by the template, each field zero-padded to its width */
    public String format(Datum time) {
        double us = Math.rint(time.doubleValue(Units.us2000));
        TimeUtil.TimeStruct ts = TimeUtil.toTimeStruct(Units.us2000.createDatum(us));
        long usec = Math.round(ts.seconds * 1e6);
        StringBuilder result = new StringBuilder();
        for (Object p : parts) {
            if (p instanceof String) {
                result.append(p);
                continue;
            }
            Field f = (Field) p;
            long v;
            switch (f.name) {
                case "Y": v = ts.year; break;
                case "y": v = ts.year % 100; break;
                case "m": v = ts.month; break;
                case "d": v = ts.day; break;
                case "j": v = ts.doy; break;
                case "H": v = ts.hour; break;
                case "M": v = ts.minute; break;
                case "S": v = usec / 1000000; break;
                case "milli": v = usec / 1000 % 1000; break;
                default: throw new UnsupportedOperationException("can't format %{" + f.name + "}");
            }
            String s = String.valueOf(v);
            while (s.length() < f.width) s = "0" + s;
            result.append(s);
        }
        return result.toString();
    }
}
