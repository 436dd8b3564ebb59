/*
 * Keeps one shared-preferences store for the lottery tips and reads and writes its int and long
 * values by key.
 */
package com.evmeto.module.lottery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.base.DYEnvConfig;

/** Shared preferences of the lottery tips (counts and last shown times). */
public class LotSpHelper {
    public static final String SP_NAME = "lottery_sp";
    public static final String KEY_TIPS_COUNT = "key_tips_count";
    public static final String KEY_TIPS_TIME = "key_tips_time";
    public static final String KEY_SHARE_TIP_COUNT = "key_share_tip_count";
    public static final String KEY_SHARE_TIP_TIME = "key_share_tip_time";
    public static final String KEY_SHOW_COUNT = "key_show_count";
    public static final String KEY_LAST_SHOW_TIME = "key_last_show_time";

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile LotSpHelper sInstance;
    private final SharedPreferences sp;

    private LotSpHelper(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static LotSpHelper getInstance() {
        if (sInstance == null) {
            synchronized (LotSpHelper.class) {
                if (sInstance == null) {
                    // DYEnvConfig.application must be set before the first call, or the
                    // constructor fails on a null context.
                    sInstance = new LotSpHelper(DYEnvConfig.application);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns def when the key was never written.
     */
    public int getInt(String key, int def) { return sp.getInt(key, def); }
    /**
     * apply() changes the in-memory value at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public void putInt(String key, int value) { sp.edit().putInt(key, value).apply(); }
    public long getLong(String key, long def) { return sp.getLong(key, def); }
    public void putLong(String key, long value) { sp.edit().putLong(key, value).apply(); }
}
