/*
 * Formats epoch-millisecond timestamps as date strings in the default locale and time zone, and
 * compares calendar days by comparing those strings. Each method builds its own SimpleDateFormat,
 * so no formatter is shared between threads.
 */
package com.evmeto.yuba.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期相关工具类
 */

public class DateUtil {
    public static String getLongFormat(long time) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String getLongFormatLine(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String getShortFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * True only when time falls on an earlier calendar day than today: "yyyy-MM-dd" strings sort
     * in date order, so yesterday's string compares lower than today's. A moment later today gives
     * equal strings and false.
     */
    public static boolean isDateAfter(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = sdf.format(new Date());
        String date = sdf.format(new Date(time));
        return today.compareTo(date) > 0;
    }

    /**
     * Uses the same string comparison; true for any moment of the current day, from midnight to
     * late evening.
     */
    public static boolean isToday(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = sdf.format(new Date());
        String date = sdf.format(new Date(time));
        return today.compareTo(date) == 0;
    }

    /**
     * 获取指定某天之后的日期
     */
    public static Date getSpecifyDate(int day) {
        Calendar myCalendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day past the end of the month rolls into the next
        // one (day 30 plus 5 in a 31-day month lands on the 4th), and negative values go back in
        // time; the current time of day is kept.
        myCalendar.set(Calendar.DAY_OF_MONTH, myCalendar.get(Calendar.DAY_OF_MONTH) + day);
        return myCalendar.getTime();
    }

    public static String getFormat(long time) {
        // The long is boxed as a Long, which DateFormat reads as milliseconds, so the output
        // matches getShortFormat.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
    }

    public static String getFormat(long time, String format) {
        // format may be any SimpleDateFormat pattern; an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(time);
    }
}
