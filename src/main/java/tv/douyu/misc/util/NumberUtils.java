package tv.douyu.misc.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number parsing that never throws (a bad or null string gives the default, 0 unless given), and
 * count formatting ("1.2万" from 10000 on).
 */
public class NumberUtils {

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static int toInt(String s) {
        return parseInt(s, 0);
    }

    public static long parseLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    /** Below 10000 the number itself; from 10000 on, tens of thousands with one decimal ("1.2万"). */
    public static String formatNumber(long n) {
        if (n < 10000) {
            return String.valueOf(n);
        }
        BigDecimal w = new BigDecimal(n).divide(new BigDecimal(10000), 1, RoundingMode.DOWN);
        String s = w.stripTrailingZeros().toPlainString();
        return s + "万";
    }

    /** formatNumber of a numeric string; a bad string gives "0". */
    public static String formatNumber(String s) {
        return formatNumber(parseLong(s));
    }

    /** The string as a count: formatNumber for a number, the text itself otherwise. */
    public static String formatCount(String s) {
        if (s == null) {
            return "0";
        }
        try {
            return formatNumber(Long.parseLong(s.trim()));
        } catch (NumberFormatException e) {
            return s;
        }
    }
}
