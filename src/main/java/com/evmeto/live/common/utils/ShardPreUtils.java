/*
 * Wraps Android SharedPreferences behind a lazy singleton built on the application context, so it
 * outlives any activity. Only the string accessors can target a named file; the int, long and
 * boolean accessors always use live_sp.
 */
package com.evmeto.live.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.module.base.DYBaseApplication;

/**
 * Shared preferences of the live room: the default file "live_sp", or a named file.
 */
public class ShardPreUtils {
    public static final String DEFAULT_NAME = "live_sp";
    private static ShardPreUtils instance;
    private final Context context;

    private ShardPreUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShardPreUtils getInstance() {
        if (instance == null) {
            instance = new ShardPreUtils(DYBaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * Looked up on every call; the platform caches one instance per file name, so repeated calls
     * are cheap.
     */
    private SharedPreferences sp(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) { putString(DEFAULT_NAME, key, value); }

    /**
     * apply writes to disk in the background, but this process can read the new value at once.
     */
    public void putString(String name, String key, String value) { sp(name).edit().putString(key, value).apply(); }

    /** The stored text, or "" when none. */
    public String getString(String key) { return getString(DEFAULT_NAME, key); }

    public String getString(String name, String key) { return getString(name, key, ""); }

    /**
     * Reading a key that was stored under another type throws ClassCastException, as the platform
     * does.
     */
    public String getString(String name, String key, String def) { return sp(name).getString(key, def); }

    public void putInt(String key, int value) { sp(DEFAULT_NAME).edit().putInt(key, value).apply(); }

    /** The stored int, or 0 when none. */
    public int getInt(String key) { return getInt(key, 0); }

    public int getInt(String key, int def) { return sp(DEFAULT_NAME).getInt(key, def); }

    public void putLong(String key, long value) { sp(DEFAULT_NAME).edit().putLong(key, value).apply(); }

    /** The stored long, or 0 when none. */
    public long getLong(String key) { return getLong(key, 0L); }

    public long getLong(String key, long def) { return sp(DEFAULT_NAME).getLong(key, def); }

    public void putBoolean(String key, boolean value) { sp(DEFAULT_NAME).edit().putBoolean(key, value).apply(); }

    /**
     * There is no one-argument form for booleans, so callers must always give the default.
     */
    public boolean getBoolean(String key, boolean def) { return sp(DEFAULT_NAME).getBoolean(key, def); }
}
