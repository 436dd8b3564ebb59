/*
 * Wraps three private preference files: a general store with typed getters and setters, a per-ad
 * display counter, and a per-ad saved vote choice. The getters ending in "2" read the general
 * store with a default chosen by the caller. clearAll and removeKeys touch only the general store,
 * so display counts and vote items survive them.
 */
package cn.com.dalsano.zalrivik.norvarex.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private final static String DEFAULT_PREF_NAME = "venvylivevideo";

    private final static String DISPLAY_COUNT_PREF_NAME = "displayCountVideo";

    private final static String VOTE_ITEM_PREF_NAME = "NorvarexVideoMgVoteItem";

    public static void clearAll(Context context) {
        getDefaultPrefs(context).edit().clear().apply();
    }

    public static void removeKeys(Context context, String... keys) {
        // A null varargs array does nothing; all removals share one editor and are applied
        // together.
        if (keys == null) return;
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void saveString(Context context, String key, String value) {
        getDefaultPrefs(context).edit().putString(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        getDefaultPrefs(context).edit().putLong(key, value).apply();
    }

    public static void saveFloat(Context context, String key, float value) {
        getDefaultPrefs(context).edit().putFloat(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        getDefaultPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The platform getters throw ClassCastException when a key holds a value of another type, so a
     * key written with saveInt must be read with getInt2.
     */
    public static String getString2(Context context, String key, String defValue) {
        return getDefaultPrefs(context).getString(key, defValue);
    }

    public static boolean containsKey(Context context, String key) {
        return getDefaultPrefs(context).contains(key);
    }

    public static long getLong2(Context context, String key, long defValue) {
        return getDefaultPrefs(context).getLong(key, defValue);
    }

    public static float getFloat2(Context context, String key, float defValue) {
        return getDefaultPrefs(context).getFloat(key, defValue);
    }

    public static int getInt2(Context context, String key, int defValue) {
        return getDefaultPrefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getDefaultPrefs(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getDefaultPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void incrementDisplayCount(Context context, String adsId) {
        // The count is read and then written back. With no entry the first call stores 1 and the
        // second stores 2.
        int count = getDisplayCount(context, adsId, 0) + 1;
        getDisplayCountPrefs(context).edit().putInt(adsId, count).apply();
    }

    public static void removeDisplayCount(Context context, String adsId) {
        getDisplayCountPrefs(context).edit().remove(adsId).apply();
    }

    public static int getDisplayCount(Context context, final String adsId, int defValue) {
        return getDisplayCountPrefs(context).getInt(adsId, defValue);
    }

    public static void saveVoteItem(Context context, String adsId, String itemValue) {
        getVoteItemPrefs(context).edit().putString(adsId, itemValue).apply();
    }

    public static String getVoteItem(Context context, String adsId) {
        // Returns "" when no choice was stored for the ad.
        return getVoteItemPrefs(context).getString(adsId, "");
    }

    private static SharedPreferences getDefaultPrefs(Context context) {
        return context.getSharedPreferences(DEFAULT_PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getDisplayCountPrefs(Context context) {
        return context.getSharedPreferences(DISPLAY_COUNT_PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getVoteItemPrefs(Context context) {
        return context.getSharedPreferences(VOTE_ITEM_PREF_NAME, Context.MODE_PRIVATE);
    }

}
