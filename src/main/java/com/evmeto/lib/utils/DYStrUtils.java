package com.evmeto.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * String helpers. The decode family turns the HTML entities that the server escapes
 * ("&amp;", "&lt;", "&gt;", "&quot;", "&#39;", "&apos;", "&nbsp;") back into characters, and gives
 * "" for null.
 */
public class DYStrUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Null, empty or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String decode(String s) {
        if (s == null) {
            return "";
        }
        if (s.indexOf('&') < 0) {
            return s;
        }
        // "&amp;" goes last, so "&amp;lt;" gives "&lt;" and not "<".
        return s.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
    }

    /** Removes every match of the regular expression; null text gives "". */
    public static String removePattern(String s, String regex) {
        return s == null ? "" : s.replaceAll(regex, "");
    }

    /**
     * An amount with at most two decimals, rounded half up, without trailing zeros ("12.50" gives
     * "12.5", "3.456" gives "3.46"); text that is no number is returned as it is ("" for null).
     */
    public static String formatAmount(String s) {
        if (isBlank(s)) {
            return nullToEmpty(s);
        }
        try {
            BigDecimal v = new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
            return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return s;
        }
    }

}
