package com.evmeto.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting. Long times are milliseconds unless the name or parameter says
 * seconds. A timestamp given as text is read as seconds when it has at most 10 digits and as
 * milliseconds otherwise. Durations show as "mm:ss", or "HH:mm:ss" from one hour on.
 */
public class DYDateUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    // ---- dates ----

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Text timestamp (seconds if up to 10 digits, else ms) in the pattern; bad text gives "". */
    public static String format(String timestamp, String pattern) {
        if (timestamp == null || timestamp.trim().isEmpty()) {
            return "";
        }
        String t = timestamp.trim();
        long v;
        try {
            v = Long.parseLong(t);
        } catch (NumberFormatException e) {
            return "";
        }
        return format(t.replace("-", "").length() <= 10 ? v * 1000L : v, pattern);
    }

    public static String formatDate(long millis) {
        return format(millis, PATTERN_DATE);
    }

    public static String formatTime(long millis) {
        return format(millis, PATTERN_DATE_TIME);
    }

    public static String formatDay(long millis) {
        return format(millis, PATTERN_DATE);
    }

    /** A time of seconds (below 10^11) or milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(long time) {
        return format(time < 100000000000L ? time * 1000L : time, PATTERN_DATE_TIME);
    }

    public static String formatNow(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /** Whether the two millisecond times fall on the same calendar day (default time zone). */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millis1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Calendar days from the first time to the second (negative if the second is earlier). */
    public static long daysBetween(long fromMillis, long toMillis) {
        return Math.round((startOfDay(toMillis) - startOfDay(fromMillis)) / 86400000d);
    }

    /** Whether now lies between the two times in seconds, both included. */
    public static boolean isInTimeRange(long beginSeconds, long endSeconds) {
        long now = System.currentTimeMillis() / 1000L;
        return now >= beginSeconds && now <= endSeconds;
    }

    /** The last millisecond of today. */
    public static long getExpireTimestamp() {
        return startOfDay(System.currentTimeMillis()) + 86400000L - 1L;
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- durations ----

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on; negative counts as 0. */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        long h = s / 3600;
        long m = s / 60 % 60;
        long sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, sec)
                : String.format(Locale.US, "%02d:%02d", m, sec);
    }

    public static String formatDuration(int seconds) {
        return formatDuration((long) seconds);
    }

    /** Seconds given as text (a decimal part is dropped); bad text gives "00:00". */
    public static String formatDuration(String seconds) {
        long s;
        try {
            s = (long) Double.parseDouble(seconds == null ? "" : seconds.trim());
        } catch (NumberFormatException e) {
            s = 0;
        }
        return formatDuration(s);
    }

    /** Seconds as "HH:mm:ss". */
    public static String formatCountdown(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static String formatCountdown(int seconds) {
        return formatCountdown((long) seconds);
    }

    public static String formatHourCountdown(Long seconds) {
        return formatCountdown(seconds == null ? 0 : seconds);
    }

    /** Seconds as "D天HH:mm:ss" ("1天02:00:05"), without the day part below one day. */
    public static String formatLongCountdown(long seconds) {
        long s = Math.max(0, seconds);
        long days = s / 86400;
        return days > 0 ? days + "天" + formatCountdown(s % 86400) : formatCountdown(s);
    }

    public static String formatDayCountdown(Long seconds) {
        return formatLongCountdown(seconds == null ? 0 : seconds);
    }

    /** The whole days in a count of seconds. */
    public static String formatDays(long seconds) {
        return String.valueOf(Math.max(0, seconds) / 86400);
    }

    /** The hours part (0-23) of a count of seconds, two digits. */
    public static String formatHours(long seconds) {
        return String.format(Locale.US, "%02d", Math.max(0, seconds) / 3600 % 24);
    }

    /** The minutes part (0-59) of a count of seconds, two digits. */
    public static String formatMinutes(long seconds) {
        return String.format(Locale.US, "%02d", Math.max(0, seconds) / 60 % 60);
    }

    /** The seconds part (0-59) of a count of seconds, two digits. */
    public static String formatSeconds(long seconds) {
        return String.format(Locale.US, "%02d", Math.max(0, seconds) % 60);
    }

    public static String formatSeconds(int seconds) {
        return formatSeconds((long) seconds);
    }
}
