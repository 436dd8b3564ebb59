/*
 * Turns the SDK's timestamp strings into Date values using the default locale, and falls back to
 * the current time, so callers always get a Date.
 */
package cn.com.norvarex.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NorvarexDateUtil {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Parses "yyyy-MM-dd HH:mm:ss"; an empty or bad string gives the current time. */
    public static Date parseDate(String time) {
        if (time != null && time.length() > 0) {
            try {
                return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time);
            } catch (ParseException e) {
                NorvarexLog.e("parse date error " + time);
            }
        }
        // Reached for null, empty or unparsable input.
        return new Date();
    }
}
