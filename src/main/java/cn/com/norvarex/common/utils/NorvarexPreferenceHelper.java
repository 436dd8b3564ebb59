/*
 * Thin static wrappers over private SharedPreferences files, each named by the caller. Every call
 * reopens the file by name, and writes are applied asynchronously through apply.
 */
package cn.com.norvarex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store in one SharedPreferences file per name.
 */
public class NorvarexPreferenceHelper {

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String name, String key) {
        return sp(context, name).contains(key);
    }

    public static void put(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, name).edit();
        // Boolean, Integer, Long and Float keep their types. Anything else, null included, is
        // stored as its String.valueOf text, so null becomes "null" and a Double is kept as text.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(Context context, String name, String... keys) {
        SharedPreferences.Editor editor = sp(context, name).edit();
        // All removals go through one editor and are applied once.
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void clear(Context context, String name) {
        sp(context, name).edit().clear().apply();
    }
}
