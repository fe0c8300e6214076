/* Stand-in for the das library: writes times by a TimeParser template ("%Y-%jT%H:%M:%S.%{milli}")
 * or a SimpleDateFormat-like pattern ("yyyy-DDD'T'HH:mm:ss.SSS"), every field zero-padded.
 */
package org.das2.datum.format;

import java.text.ParseException;
import org.das2.datum.Datum;
import org.das2.datum.Units;
import org.das2.util.TimeParser;

public class TimeDatumFormatter extends DatumFormatter {

    private final TimeParser parser;

    public TimeDatumFormatter(String pattern) throws ParseException {
        String spec = pattern.indexOf('%') >= 0 ? pattern : toSpec(pattern);
        try {
            parser = TimeParser.create(spec);
        } catch (IllegalArgumentException ex) {
            throw new ParseException(ex.getMessage(), 0);
        }
    }

    /** the TimeParser template of a SimpleDateFormat-like pattern */
    private static String toSpec(String pattern) throws ParseException {
        StringBuilder spec = new StringBuilder();
        for (int i = 0; i < pattern.length(); ) {
            char c = pattern.charAt(i);
            int j = i;
            while (j < pattern.length() && pattern.charAt(j) == c) j++;
            String run = pattern.substring(i, j);
            if (c == '\'') {
                int k = pattern.indexOf('\'', i + 1);
                if (k < 0) throw new ParseException("unclosed quote in " + pattern, i);
                for (char q : pattern.substring(i + 1, k).toCharArray()) spec.append(q == '.' ? "\\." : String.valueOf(q));
                j = k + 1;
            } else if (Character.isLetter(c)) {
                switch (run) {
                    case "yyyy": spec.append("%Y"); break;
                    case "yy": spec.append("%y"); break;
                    case "MM": spec.append("%m"); break;
                    case "dd": spec.append("%d"); break;
                    case "DDD": spec.append("%j"); break;
                    case "HH": spec.append("%H"); break;
                    case "mm": spec.append("%M"); break;
                    case "ss": spec.append("%S"); break;
                    case "SSS": spec.append("%{milli}"); break;
                    default: throw new ParseException("unsupported field " + run + " in " + pattern, i);
                }
            } else {
                spec.append(run);
            }
            i = j;
        }
        return spec.toString();
    }

    public String format(Datum datum) {
        return parser.format(datum);
    }

    public String format(Datum datum, Units units) {
        return parser.format(datum);
    }
}
