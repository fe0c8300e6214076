/* Stand-in for the das library: writes numbers with k/M/G prefixes, e.g. 17800 as "17.8k". */
package org.das2.datum.format;

import java.math.BigDecimal;
import java.math.RoundingMode;
import org.das2.datum.Datum;

public class LatinPrefixDatumFormatter extends DatumFormatter {

    private final int digits;

    /** digits: the most digits after the decimal point */
    public LatinPrefixDatumFormatter(int digits) {
        this.digits = digits;
    }

    public String format(Datum datum) {
        double v = datum.doubleValue(datum.getUnits());
        String[] prefixes = {"", "k", "M", "G"};
        int p = 0;
        while (p < prefixes.length - 1 && Math.abs(v) >= 1000) {
            v /= 1000;
            p++;
        }
        BigDecimal d = BigDecimal.valueOf(v).setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.toPlainString() + prefixes[p];
    }
}
