/*
 * Returns true only once per debug build: the first call after DYEnvConfig.buildTime changes,
 * compared with the stamp kept in private preferences.
 */
package com.evmeto.lib.dyrouter.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.base.DYEnvConfig;

public class DebugUtils {
    public static boolean isDebugMode(Context context) {
        String buildTimeStamp = DYEnvConfig.buildTime;
        boolean isRelease = !DYEnvConfig.isDebug;

        boolean reroute = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("SP_DYROUTER_CACHE", Context.MODE_PRIVATE);
        // Release builds always return false. In debug, a first run has no stored stamp, so it
        // differs, returns true and records the stamp, and later calls for the same build return
        // false.
        if (!isRelease && !buildTimeStamp.equals(sharedPreferences.getString("LAST_BUILD_TIME", ""))) {
            reroute = true;
        }
        if (reroute) sharedPreferences.edit().putString("LAST_BUILD_TIME", buildTimeStamp).apply();
        return reroute;
    }
}
