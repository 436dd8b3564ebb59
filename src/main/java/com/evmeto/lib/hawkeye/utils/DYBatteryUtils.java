/*
 * Registers a null receiver, which returns the last sticky battery intent without listening for
 * later broadcasts, and scales its level to percent.
 */
package com.evmeto.lib.hawkeye.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.evmeto.lib.utils.DYLibUtilsConfig;

/**
 * Battery level from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class DYBatteryUtils {

    /** Battery level in percent (0-100), or -1 when unknown. */
    public static int getCurBatteryRate() {
        return getCurBatteryRate(DYLibUtilsConfig.getAppContext());
    }

    public static int getCurBatteryRate(Context context) {
        if (context == null) {
            return -1;
        }
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras read as -1, and a scale of 0 would divide by zero.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer division truncates: level 45 on scale 50 gives 90, level 1 on scale 3 gives 33.
        return level * 100 / scale;
    }
}
