package tv.douyu.vod;

import java.util.Locale;

/** Time values of the video controllers: player milliseconds to seconds, seconds to "mm:ss". */
public class DYControllerUtil {

    /** Milliseconds to whole seconds, rounded to the nearest. */
    public static long toSeconds(long ms) {
        return (ms + 500L) / 1000L;
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from an hour on; negative values count as 0. */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

}
