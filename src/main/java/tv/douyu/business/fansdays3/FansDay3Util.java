package tv.douyu.business.fansdays3;

import android.content.Context;

import com.evmeto.lib.utils.DYNumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the fans-march numbers and times for its views.
 */
public class FansDay3Util {

    /** A count as shown: up to 9999 as is, above it in units of ten thousand with one decimal. */
    public static String formatNumber(String value, Context context) {
        long number = DYNumberUtils.parseLong(value);
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.getDefault(), "%.1f万", number / 10000f);
    }

    /** A time in seconds in the given date pattern. */
    public static String formatTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
