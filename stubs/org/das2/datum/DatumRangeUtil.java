/* Stand-in for the das library: reads time ranges.  Forms: a single time, meaning the span of
 * its last field ("2006", "1979-060", "1979-060T12:00"); "A to B" (B not included; B without a
 * date takes A's date); "A through B" (to the end of B's span); "A span 1 s" (a duration in
 * s, ms, min, hr or days); "1960-2009" (whole years).
 */
package org.das2.datum;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatumRangeUtil {

    private static final Pattern YEARS = Pattern.compile("(\\d{4})\\s*-\\s*(\\d{4})");
    private static final Pattern DURATION = Pattern.compile("([-+]?[\\d.]+(?:[eE][-+]?\\d+)?)\\s*([a-zA-Z]*)");

    private DatumRangeUtil() {
    }

    public static DatumRange parseTimeRange(String s) throws ParseException {
        String str = s.trim();
        Matcher m = YEARS.matcher(str);
        if (m.matches()) {
            return new DatumRange(TimeUtil.create(m.group(1)), TimeUtil.create(String.valueOf(Integer.parseInt(m.group(2)) + 1)));
        }
        for (String word : new String[]{" to ", " through ", " span "}) {
            int i = str.indexOf(word);
            if (i < 0) continue;
            TimeUtil.Parsed a = TimeUtil.parse(str.substring(0, i), null);
            String right = str.substring(i + word.length()).trim();
            Datum start = TimeUtil.toDatum(a.ts);
            if (word.equals(" span ")) {
                return new DatumRange(start, start.add(parseDuration(right)));
            }
            TimeUtil.Parsed b = TimeUtil.parse(right, a.ts);
            Datum end = word.equals(" to ") ? TimeUtil.toDatum(b.ts) : TimeUtil.add(b.ts, b.resolution);
            return new DatumRange(start, end);
        }
        TimeUtil.Parsed a = TimeUtil.parse(str, null);
        return new DatumRange(TimeUtil.toDatum(a.ts), TimeUtil.add(a.ts, a.resolution));
    }

    /** as parseTimeRange, throwing IllegalArgumentException for text that is not a range */
    public static DatumRange parseTimeRangeValid(String s) {
        try {
            return parseTimeRange(s);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    private static Datum parseDuration(String s) throws ParseException {
        Matcher m = DURATION.matcher(s);
        if (!m.matches()) throw new ParseException("not a duration: " + s, 0);
        double v = Double.parseDouble(m.group(1));
        switch (m.group(2).toLowerCase()) {
            case "": case "s": case "sec": case "secs": case "second": case "seconds": return Units.seconds.createDatum(v);
            case "ms": case "msec": case "millisecond": case "milliseconds": return Units.milliseconds.createDatum(v);
            case "min": case "mins": case "minute": case "minutes": return Units.seconds.createDatum(v * 60);
            case "h": case "hr": case "hrs": case "hour": case "hours": return Units.seconds.createDatum(v * 3600);
            case "d": case "day": case "days": return Units.days.createDatum(v);
            default: throw new ParseException("unknown duration units: " + s, 0);
        }
    }
}
