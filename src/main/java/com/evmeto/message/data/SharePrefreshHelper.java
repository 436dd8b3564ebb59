/*
 * Stores boolean flags in the module's private preferences file. Writes use apply, so they return
 * before reaching disk, and a missing key reads as false.
 */
package com.evmeto.message.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the IM module, in the private "im_config" preferences.
 */
public class SharePrefreshHelper {
    private final SharedPreferences prefs;

    SharePrefreshHelper(Context context) {
        prefs = context.getSharedPreferences("im_config", Context.MODE_PRIVATE);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
