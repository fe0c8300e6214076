/* Stand-in for the das library: calendar arithmetic and time parsing.  Times are kept as
 * microseconds since 2000-01-01T00:00 (Units.us2000); leap seconds are not counted.
 */
package org.das2.datum;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeUtil {

    /** step codes of next(): a year, a month, a day, ... */
    public static final int YEAR = 1, MONTH = 2, DAY = 3, HOUR = 4, MINUTE = 5, SECOND = 6, MILLI = 7;

    private static final long JD2000 = julianDay(2000, 1, 1);
    private static final double US_PER_DAY = 86400e6;

    private TimeUtil() {
    }

    /** the fields of a time; month 0 means day is the day of year */
    public static class TimeStruct {
        public int year;
        public int month;
        public int day;
        public int doy;
        public int hour;
        public int minute;
        public double seconds;

        public String toString() {
            return year + "-" + month + "-" + day + " (doy " + doy + ") " + hour + ":" + minute + ":" + seconds;
        }
    }

    static long julianDay(int year, int month, int day) {
        int m14 = (month - 14) / 12;
        return day - 32075L + 1461L * (year + 4800 + m14) / 4 + 367L * (month - 2 - m14 * 12) / 12
                - 3L * ((year + 4900 + m14) / 100) / 4;
    }

    /** the time in units; month 0 means day is the day of year.  Fields may overflow. */
    public static double convert(int year, int month, int day, int hour, int minute, double seconds, TimeLocationUnits units) {
        long jd;
        if (month == 0) {
            jd = julianDay(year, 1, 1) + day - 1;
        } else {
            year += Math.floorDiv(month - 1, 12);
            month = Math.floorMod(month - 1, 12) + 1;
            jd = julianDay(year, month, 1) + day - 1;
        }
        double us = (jd - JD2000) * US_PER_DAY + hour * 3600e6 + minute * 60e6 + seconds * 1e6;
        return Units.us2000.convertDoubleTo(units, us);
    }

    public static Datum toDatum(TimeStruct ts) {
        return Units.us2000.createDatum(convert(ts.year, ts.month, ts.month == 0 ? ts.doy : ts.day, ts.hour, ts.minute, ts.seconds, Units.us2000));
    }

    public static TimeStruct toTimeStruct(Datum time) {
        double us = time.doubleValue(Units.us2000);
        long days = (long) Math.floor(us / US_PER_DAY);
        double rest = us - days * US_PER_DAY;
        long l = days + JD2000 + 68569;
        long n = 4 * l / 146097;
        l = l - (146097 * n + 3) / 4;
        long i = 4000 * (l + 1) / 1461001;
        l = l - 1461 * i / 4 + 31;
        long j = 80 * l / 2447;
        TimeStruct ts = new TimeStruct();
        ts.day = (int) (l - 2447 * j / 80);
        l = j / 11;
        ts.month = (int) (j + 2 - 12 * l);
        ts.year = (int) (100 * (n - 49) + i + l);
        ts.doy = (int) (days + JD2000 - julianDay(ts.year, 1, 1) + 1);
        ts.hour = (int) (rest / 3600e6);
        rest -= ts.hour * 3600e6;
        ts.minute = (int) (rest / 60e6);
        ts.seconds = (rest - ts.minute * 60e6) / 1e6;
        return ts;
    }

    /** midnight at the start of the day of time */
    public static Datum prevMidnight(Datum time) {
        TimeStruct ts = toTimeStruct(time);
        return Units.us2000.createDatum(convert(ts.year, ts.month, ts.day, 0, 0, 0, Units.us2000)).convertTo(time.getUnits());
    }

    /** the first boundary of the step (YEAR, MONTH, DAY, ...) after time */
    public static Datum next(int step, Datum time) {
        TimeStruct ts = toTimeStruct(time);
        int[] f = {ts.year, ts.month, ts.day, ts.hour, ts.minute, (int) Math.floor(ts.seconds)};
        for (int i = step; i < f.length; i++) f[i] = i < DAY ? 1 : 0;
        f[step - 1]++;
        double us = convert(f[0], f[1], f[2], f[3], f[4], f[5], Units.us2000);
        return Units.us2000.createDatum(us).convertTo(time.getUnits());
    }

    /** the time one step (YEAR, MONTH, ... MILLI) after ts */
    static Datum add(TimeStruct ts, int step) {
        int[] f = {ts.year, ts.month, ts.month == 0 ? ts.doy : ts.day, ts.hour, ts.minute};
        double s = ts.seconds;
        if (step == MILLI) s += 0.001;
        else if (step == SECOND) s += 1;
        else if (step == MONTH && ts.month == 0) throw new IllegalArgumentException("month step from day of year");
        else f[step - 1]++;
        return Units.us2000.createDatum(convert(f[0], f[1], f[2], f[3], f[4], s, Units.us2000));
    }

    /** a time from text such as "1979-3-5", "1979-060T18:00", "1979-03-05 12:26:40.5Z" */
    public static Datum create(String s) throws ParseException {
        return toDatum(parse(s, null).ts);
    }

    /** as create, throwing IllegalArgumentException for text that is not a time */
    public static Datum createValid(String s) {
        try {
            return create(s);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    /** a parsed time: its fields, the step of its last field, and whether it had a date */
    static class Parsed {
        TimeStruct ts = new TimeStruct();
        int resolution;
        boolean hasDate = true;
    }

    private static final Pattern TIME = Pattern.compile("(?:^|[T\\s])(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}(?:\\.\\d*)?))?$");
    private static final Pattern HOUR_ONLY = Pattern.compile("T(\\d{1,2})$");
    private static final String[] MONTHS = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};

    /** parses a time; text without a date takes the date of dateFrom, if given */
    static Parsed parse(String s, TimeStruct dateFrom) throws ParseException {
        Parsed p = new Parsed();
        TimeStruct ts = p.ts;
        String str = s.trim();
        if (str.length() > 1 && (str.endsWith("Z") || str.endsWith("z"))) str = str.substring(0, str.length() - 1);
        String date = str;
        Matcher m = TIME.matcher(str);
        if (m.find()) {
            date = str.substring(0, m.start()).trim();
            ts.hour = Integer.parseInt(m.group(1));
            ts.minute = Integer.parseInt(m.group(2));
            p.resolution = MINUTE;
            if (m.group(3) != null) {
                ts.seconds = Double.parseDouble(m.group(3));
                p.resolution = m.group(3).contains(".") ? MILLI : SECOND;
            }
        } else if ((m = HOUR_ONLY.matcher(str)).find()) {
            date = str.substring(0, m.start()).trim();
            ts.hour = Integer.parseInt(m.group(1));
            p.resolution = HOUR;
        }
        if (date.endsWith("T")) date = date.substring(0, date.length() - 1);
        if (date.length() == 0) {
            if (dateFrom == null || p.resolution == 0) throw new ParseException("no date in \"" + s + "\"", 0);
            p.hasDate = false;
            ts.year = dateFrom.year;
            ts.month = dateFrom.month;
            ts.day = dateFrom.day;
            ts.doy = dateFrom.doy;
            return p;
        }
        String[] tok = date.split("[-/\\s,]+");
        int dateRes;
        try {
            int monthName = -1;
            for (int i = 0; i < tok.length; i++) {
                if (tok[i].length() >= 3 && Character.isLetter(tok[i].charAt(0))) {
                    for (int k = 0; k < 12; k++) {
                        if (tok[i].toLowerCase().startsWith(MONTHS[k])) monthName = i;
                        if (monthName == i) {
                            ts.month = k + 1;
                            break;
                        }
                    }
                    if (monthName != i) throw new ParseException("not a month: " + tok[i], 0);
                }
            }
            if (monthName >= 0) {
                if (tok.length > 3) throw new ParseException("too many fields: " + s, 0);
                dateRes = MONTH;
                for (int i = 0; i < tok.length; i++) {
                    if (i == monthName) continue;
                    int v = Integer.parseInt(tok[i]);
                    if (tok[i].length() > 2 || v > 31) ts.year = v;
                    else {
                        ts.day = v;
                        dateRes = DAY;
                    }
                }
                if (ts.day == 0) ts.day = 1;
            } else if (tok.length == 1 && tok[0].length() == 4) {
                ts.year = Integer.parseInt(tok[0]);
                ts.month = 1;
                ts.day = 1;
                dateRes = YEAR;
            } else if (tok.length == 1 && (tok[0].length() == 7 || tok[0].length() == 8)) {
                ts.year = Integer.parseInt(tok[0].substring(0, 4));
                if (tok[0].length() == 7) {
                    ts.doy = Integer.parseInt(tok[0].substring(4));
                } else {
                    ts.month = Integer.parseInt(tok[0].substring(4, 6));
                    ts.day = Integer.parseInt(tok[0].substring(6));
                }
                dateRes = DAY;
            } else if (tok.length == 2 && tok[0].length() == 4) {
                ts.year = Integer.parseInt(tok[0]);
                if (tok[1].length() == 3) {
                    ts.doy = Integer.parseInt(tok[1]);
                    dateRes = DAY;
                } else {
                    ts.month = Integer.parseInt(tok[1]);
                    ts.day = 1;
                    dateRes = MONTH;
                }
            } else if (tok.length == 3 && tok[0].length() == 4) {
                ts.year = Integer.parseInt(tok[0]);
                ts.month = Integer.parseInt(tok[1]);
                ts.day = Integer.parseInt(tok[2]);
                dateRes = DAY;
            } else {
                throw new ParseException("not a time: \"" + s + "\"", 0);
            }
        } catch (NumberFormatException ex) {
            throw new ParseException("not a time: \"" + s + "\"", 0);
        }
        if (ts.month == 0 && (ts.doy < 1 || ts.doy > 366) || ts.month != 0 && (ts.month < 1 || ts.month > 12 || ts.day < 1 || ts.day > 31)
                || ts.hour > 24 || ts.minute > 59 || ts.seconds >= 61) {
            throw new ParseException("field out of range: \"" + s + "\"", 0);
        }
        if (p.resolution == 0) p.resolution = dateRes;
        return p;
    }
}
