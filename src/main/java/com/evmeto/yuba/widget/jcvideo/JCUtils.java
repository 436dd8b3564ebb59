package com.evmeto.yuba.widget.jcvideo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored player settings: whether to ask before playing on mobile data, and the playback
 * positions of videos.
 */
public class JCUtils {
    private static final String PREFS = "yb_jc_video";
    private static final String KEY_WIFI_DIALOG = "wifi_dialog";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * true: ask before the next video plays on mobile data. Asked by default.
     */
    public static void saveWifiDialogStatus(Context context, boolean show) {
        prefs(context).edit().putBoolean(KEY_WIFI_DIALOG, show).apply();
    }

    public static boolean getWifiDialogStatus(Context context) {
        return prefs(context).getBoolean(KEY_WIFI_DIALOG, true);
    }

    public static void saveProgress(Context context, String url, int position) {
        if (url != null) {
            prefs(context).edit().putInt("progress_" + url, position).apply();
        }
    }

    public static int getSavedProgress(Context context, String url) {
        return url == null ? 0 : prefs(context).getInt("progress_" + url, 0);
    }

    /**
     * Forgets all stored player settings and positions.
     */
    public static void clearVideoInfo(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on; e.g. 65000 ms gives "01:05".
     */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0) {
            return "00:00";
        }
        int total = timeMs / 1000;
        int s = total % 60;
        int m = (total / 60) % 60;
        int h = total / 3600;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }
}
