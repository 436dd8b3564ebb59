package tv.douyu.misc.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** A duration in seconds as "mm:ss", or "h:mm:ss" from an hour on; a bad value gives "00:00". */
    public static String formatDuration(String seconds) {
        long total = NumberUtils.parseLong(seconds);
        if (total < 0) {
            total = 0;
        }
        long h = total / 3600, m = total % 3600 / 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A time in seconds since the epoch as "yyyy-MM-dd HH:mm"; empty or bad input gives "". */
    public static String formatTime(String epochSeconds) {
        if (TextUtils.isEmpty(epochSeconds)) {
            return "";
        }
        long sec = NumberUtils.parseLong(epochSeconds);
        if (sec <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(sec * 1000L));
    }
}
