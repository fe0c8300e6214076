/*
 * Stand-in for the PDS library's time class (pds.util): a UTC time read from PDS time text,
 * yyyy-dddThh:mm:ss.fff (day of year) or yyyy-mm-ddThh:mm:ss.fff, where the time part, or its
 * later fields, may be left out and a final Z is allowed.  Times compare by their value.
 */
package pds.util;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PPITime implements Comparable<PPITime> {

    private static final Pattern TIME = Pattern.compile(
            "(\\d{4})-(?:(\\d{3})|(\\d{1,2})-(\\d{1,2}))"
            + "(?:T(\\d{1,2})(?::(\\d{1,2})(?::(\\d{1,2})(?:\\.(\\d*))?)?)?)?Z?");

    private long m_lSec = 0;     // seconds since 1970-01-01
    private long m_lNano = 0;    // and nanoseconds

    public PPITime() {
    }

    /**
     * Sets this time from sText.  sFormat names the text form; "T" is PDS time text, the only
     * form read.  Returns false, leaving the time as it was, when the text is not such a time.
     */
    public boolean convert(String sFormat, String sText) {
        Matcher m = TIME.matcher(sText.trim());
        if (!sFormat.equals("T") || !m.matches()) return false;
        try {
            int nYear = Integer.parseInt(m.group(1));
            LocalDate day = (m.group(2) != null)
                    ? LocalDate.ofYearDay(nYear, Integer.parseInt(m.group(2)))
                    : LocalDate.of(nYear, Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
            int nHour = num(m.group(5)), nMin = num(m.group(6)), nSec = num(m.group(7));
            if (nHour > 23 || nMin > 59 || nSec > 60) return false;
            String sFrac = (m.group(8) == null) ? "" : m.group(8);
            sFrac = (sFrac + "000000000").substring(0, 9);
            m_lSec = day.toEpochDay() * 86400 + nHour * 3600 + nMin * 60 + nSec;
            m_lNano = Long.parseLong(sFrac);
            return true;
        } catch (DateTimeException ex) {
            return false;
        }
    }

    private static int num(String s) {
        return (s == null) ? 0 : Integer.parseInt(s);
    }

    public int compareTo(PPITime other) {
        if (m_lSec != other.m_lSec) return Long.compare(m_lSec, other.m_lSec);
        return Long.compare(m_lNano, other.m_lNano);
    }
}
