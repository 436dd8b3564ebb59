/*
 * Formats a timestamp given in seconds as a string, using the pattern in the GMT+8 zone; for
 * example "0" with "yyyy-MM-dd HH:mm" gives "1970-01-01 08:00". Any exception, such as from a bad
 * pattern, yields an empty string.
 */
package tv.douyu.business.maylove;

import com.evmeto.lib.utils.DYNumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MayloveUtil {

    public static String formatTimestamp(String timestamp, String pattern) {
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            long ts = DYNumberUtils.parseLong(timestamp);
            result = format.format(new Date(ts * 1000));
        } catch (Exception e) {
        }
        return result;
    }

}
