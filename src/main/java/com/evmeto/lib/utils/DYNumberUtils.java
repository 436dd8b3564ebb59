package com.evmeto.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;
import java.util.UUID;

/**
 * Number parsing that never throws (bad or empty text gives 0 or the given default; text such as
 * "12.0" is read through its decimal value) and number formatting for counts: below 10000 the
 * number as is, from 10000 in units of 万 (ten thousand) and from 100000000 in units of 亿, with
 * one decimal and no trailing ".0" ("12345" gives "1.2万", "20000" gives "2万").
 */
public class DYNumberUtils {

    private static final Random RANDOM = new Random();

    // ---- parsing ----

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        String t = s.trim();
        if (t.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(t).setScale(0, RoundingMode.DOWN).intValueExact();
            } catch (NumberFormatException | ArithmeticException e2) {
                return def;
            }
        }
    }

    public static long parseLong(String s) {
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, long def) {
        if (s == null) {
            return def;
        }
        String t = s.trim();
        if (t.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(t).setScale(0, RoundingMode.DOWN).longValueExact();
            } catch (NumberFormatException | ArithmeticException e2) {
                return def;
            }
        }
    }

    public static double parseDouble(String s) {
        return parseDouble(s, 0d);
    }

    public static double parseDouble(String s, double def) {
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float parseFloat(String s) {
        return parseFloat(s, 0f);
    }

    public static float parseFloat(String s, float def) {
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toInt(String s) {
        return parseInt(s, 0);
    }

    public static long toLong(String s) {
        return parseLong(s, 0L);
    }

    public static double toDouble(String s) {
        return parseDouble(s, 0d);
    }

    public static double toDecimal(String s) {
        return parseDouble(s, 0d);
    }

    public static float toFloat(String s) {
        return parseFloat(s, 0f);
    }

    /** Parses a count (0 for bad text). */
    public static long parseNumber(String s) {
        return parseLong(s, 0L);
    }

    public static long parseCount(String s) {
        return parseLong(s, 0L);
    }

    /** An amount kept in hundredths ("150" gives "1.5"). */
    public static String formatCents(String s) {
        return formatDecimal(parseDouble(s) / 100d, 2);
    }

    // ---- checks ----

    /** True for text made of an optional "-" and digits only ("12", "-3"; not "", "1.5", "a"). */
    public static boolean isInteger(String s) {
        return s != null && s.matches("-?\\d+");
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    // ---- random ----

    /** A random int from min to max, both included; max below min gives min. */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- formatting ----

    public static String formatNumber(long n) {
        return formatLargeNumber(n, 1, false);
    }

    public static String formatNumber(int n) {
        return formatNumber((long) n);
    }

    public static String formatNumber(String s) {
        return formatNumber(parseLong(s));
    }

    public static String formatCount(int n) {
        return formatNumber((long) n);
    }

    public static String formatCount(String s) {
        return formatNumber(parseLong(s));
    }

    public static String formatLargeNum(String s) {
        return formatNumber(parseLong(s));
    }

    public static String formatLargeNumber(String s) {
        return formatNumber(parseLong(s));
    }

    public static String formatNumberText(String s) {
        return formatNumber(parseLong(s));
    }

    public static String formatHot(String s) {
        return formatNumber(parseLong(s));
    }

    public static String formatHotNum(String s) {
        return formatNumber(parseLong(s));
    }

    public static String formatHotNumber(String s) {
        return formatNumber(parseLong(s));
    }

    public static String formatHotValue(String s) {
        return formatNumber(parseLong(s));
    }

    public static String formatOnlineNumber(String s) {
        return formatNumber(parseLong(s));
    }

    /**
     * Below 10000 the number itself; else in 万 or 亿 with the given number of decimals, rounded
     * down. keepZeros keeps trailing zeros ("2.0万"); otherwise they go ("2万").
     */
    public static String formatLargeNumber(long n, int digits, boolean keepZeros) {
        long abs = Math.abs(n);
        String unit;
        long base;
        if (abs >= 100000000L) {
            unit = "亿";
            base = 100000000L;
        } else if (abs >= 10000L) {
            unit = "万";
            base = 10000L;
        } else {
            return String.valueOf(n);
        }
        BigDecimal v = new BigDecimal(n).divide(new BigDecimal(base), Math.max(digits, 0), RoundingMode.DOWN);
        return (keepZeros ? v.toPlainString() : strip(v)) + unit;
    }

    /** One decimal, rounded half up, trailing zeros dropped ("1.25" gives "1.3", "2.0" gives "2"). */
    public static String formatDecimal(String s) {
        return formatDecimal(s, 1, false);
    }

    /** The given number of decimals, rounded half up; keepZeros keeps trailing zeros. */
    public static String formatDecimal(String s, int digits, boolean keepZeros) {
        BigDecimal v;
        try {
            v = new BigDecimal(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            v = BigDecimal.ZERO;
        }
        v = v.setScale(Math.max(digits, 0), RoundingMode.HALF_UP);
        return keepZeros ? v.toPlainString() : strip(v);
    }

    public static String formatDecimal(double d, int digits) {
        return formatDecimal(String.valueOf(d), digits, false);
    }

    /** Drops trailing zeros of a decimal text ("12.50" gives "12.5", "3.0" gives "3"). */
    public static String normalizeNumber(String s) {
        try {
            return strip(new BigDecimal(s.trim()));
        } catch (Exception e) {
            return s;
        }
    }

    /** Meters to text: below 1000 "Nm", else kilometres with one decimal ("1500" gives "1.5km"). */
    public static String formatDistance(String meters) {
        double m = parseDouble(meters);
        if (m < 1000) {
            return ((long) m) + "m";
        }
        return formatDecimal(m / 1000d, 1) + "km";
    }

    /** Weight in grams to text: "Ng" below 1000, then "kg" below 1000000, then "t" (one decimal). */
    public static String formatWeight(String grams) {
        double g = parseDouble(grams);
        if (g < 1000) {
            return ((long) g) + "g";
        }
        if (g < 1000000) {
            return formatDecimal(g / 1000d, 1) + "kg";
        }
        return formatDecimal(g / 1000000d, 1) + "t";
    }

    private static String strip(BigDecimal v) {
        if (v.signum() == 0) {
            return "0";
        }
        return v.stripTrailingZeros().toPlainString();
    }
}
