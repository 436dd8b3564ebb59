/*
 * Wraps one private SharedPreferences file with typed getters and setters; GameDataManager builds
 * the single instance, which is why the constructor is package-private.
 */
package com.evmeto.game.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the game module, in the private "game_config" preferences. Missing keys
 * read as "", 0 or false.
 */
public class SharePrefreshHelper {
    private final SharedPreferences prefs;

    SharePrefreshHelper(Context context) {
        prefs = context.getSharedPreferences("game_config", Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following getString already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
