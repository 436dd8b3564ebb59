/*
 * Stores and reads typed values in one private preferences file. Each call picks the put or get
 * method by the runtime type of the value or default, so a key has to be written and read with the
 * same type.
 */
package com.evmeto.message.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the IM module in the "im_share_data" preferences. The type of the default value
 * picks how the value is stored and read (String, Integer, Boolean, Float or Long).
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "im_share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other value, null included, is stored as String.valueOf text, so null is saved
            // as "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so a following
        // getData already sees the value.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getData(Context context, String key, T defValue) {
        SharedPreferences sp = prefs(context);
        Object value;
        if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else {
            // A null default stays null, not "null"; any default outside the four boxed types
            // reads back a String, so T must be String for the caller's cast to hold.
            value = sp.getString(key, defValue == null ? null : String.valueOf(defValue));
        }
        return (T) value;
    }
}
