package com.dy.live.utils;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Locale;

import tv.douyu.base.SoraApplication;

/**
 * Resource look-ups on the application context, number formatting for counts and prices,
 * calendar-day checks on second timestamps, and a guard against repeated taps.
 */
public class CommonUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    public static int getColor(int colorRes) {
        return SoraApplication.getInstance().getResources().getColor(colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return SoraApplication.getInstance().getResources().getDrawable(drawableRes);
    }

    public static String getString(int stringRes) {
        return SoraApplication.getInstance().getString(stringRes);
    }

    public static String getString(int stringRes, Object... args) {
        return SoraApplication.getInstance().getString(stringRes, args);
    }

    /** True when called again within 500 ms of the previous accepted call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Counts from 10000 up in 万 with one decimal: 9999 -> "9999", 12345 -> "1.2万", 20000 -> "2万". */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return trimZero(String.format(Locale.US, "%.1f", count / 10000.0)) + "万";
    }

    /** As formatCount(long) for a count given as text; text that is no number is returned as is. */
    public static String formatCount(String count) {
        try {
            return formatCount(Long.parseLong(count.trim()));
        } catch (Exception e) {
            return count;
        }
    }

    /** A price with at most two decimals and no trailing zeros: 0.1 -> "0.1", 6.0 -> "6". */
    public static String formatPrice(float price) {
        return trimZero(String.format(Locale.US, "%.2f", price));
    }

    private static String trimZero(String value) {
        if (value.indexOf('.') < 0) {
            return value;
        }
        value = value.replaceAll("0+$", "");
        return value.endsWith(".") ? value.substring(0, value.length() - 1) : value;
    }

    private static Calendar day(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }

    /** Both second timestamps fall on the same calendar day (device time zone). */
    public static boolean isSameDay(long seconds1, long seconds2) {
        Calendar a = day(seconds1);
        Calendar b = day(seconds2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The second timestamp target falls on the calendar day after now. */
    public static boolean isTomorrow(long nowSeconds, long targetSeconds) {
        Calendar next = day(nowSeconds);
        next.add(Calendar.DAY_OF_YEAR, 1);
        Calendar target = day(targetSeconds);
        return next.get(Calendar.YEAR) == target.get(Calendar.YEAR) && next.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }
}
