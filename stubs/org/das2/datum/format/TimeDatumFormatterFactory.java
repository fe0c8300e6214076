/* Stand-in for the das library: hands out time formatters. */
package org.das2.datum.format;

import java.text.ParseException;

public class TimeDatumFormatterFactory {

    private static final TimeDatumFormatterFactory INSTANCE = new TimeDatumFormatterFactory();
    private final DatumFormatter defaultFormatter;

    private TimeDatumFormatterFactory() {
        try {
            defaultFormatter = new TimeDatumFormatter("%Y-%m-%dT%H:%M:%S.%{milli}");
        } catch (ParseException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static TimeDatumFormatterFactory getInstance() {
        return INSTANCE;
    }

    /** writes times as "1979-03-05T04:00:00.000", which TimeUtil.createValid reads back */
    public DatumFormatter defaultFormatter() {
        return defaultFormatter;
    }
}
