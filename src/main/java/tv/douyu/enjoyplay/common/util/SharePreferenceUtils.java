/*
 * Static helpers that read and write booleans in one private preferences file. Each call gets the
 * file through the application context, so any context works. Writes use apply(), which saves
 * asynchronously.
 */
package tv.douyu.enjoyplay.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The room plays' flags ("first time shown" and the like) in their own preferences file. */
public class SharePreferenceUtils {
    static final String FILE_NAME = "enjoy_play_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

}
