/*
 * Keeps a user id and a user name in one private preference file under two fixed keys. getUserInfo
 * reads both in a single array, and clearUser removes just those two keys. isUserKeySet checks
 * whether a given key holds a non-empty string.
 */
package cn.com.dalsano.zalrivik.norvarex.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 保存唯一id
 */

public class PreferenceUserUtil {
    private static final String USER_PREF_FILE = "NorvarexLiveUser";
    public static final String USER_ID_KEY = "NorvarexLiveUerId";
    public static final String USER_NAME_KEY = "NorvarexLiveUerName";

    public static void saveUserId(Context context, String userId) {
        getUserPrefs(context).edit().putString(USER_ID_KEY, userId).apply();
    }

    /**
     * Index 0 is the id and index 1 is the name; unset entries come back as "" rather than null.
     */
    public static String[] getUserInfo(Context context) {
        SharedPreferences prefs = getUserPrefs(context);
        return new String[]{
                prefs.getString(USER_ID_KEY, ""),
                prefs.getString(USER_NAME_KEY, "")
        };
    }

    public static void saveUserName(Context context, String userName) {
        getUserPrefs(context).edit().putString(USER_NAME_KEY, userName).apply();
    }

    public static void clearUser(Context context) {
        // Both removals go through one editor, so they are applied together.
        getUserPrefs(context).edit()
                .remove(USER_ID_KEY)
                .remove(USER_NAME_KEY)
                .apply();
    }

    public static boolean isUserKeySet(Context context, String key) {
        // True only for a non-empty string. A missing key gives null and an empty string gives "",
        // and both count as unset. It works for any key in the user file, not only the two
        // constants.
        return !TextUtils.isEmpty(getUserPrefs(context).getString(key, null));
    }

    private static SharedPreferences getUserPrefs(Context context) {
        return context.getSharedPreferences(USER_PREF_FILE, Context.MODE_PRIVATE);
    }

}
