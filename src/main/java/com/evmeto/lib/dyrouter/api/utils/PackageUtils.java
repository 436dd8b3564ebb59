package com.evmeto.lib.dyrouter.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Tells whether the app runs a version other than the one the route cache was saved with
 * (SP_DYROUTER_CACHE / LAST_VERSION_CODE). The version found is kept in NEW_VERSION_CODE, which
 * the route cache saves next.
 */
public class PackageUtils {

    public static int NEW_VERSION_CODE;

    public static boolean isNewVersion(Context context) {
        int versionCode;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            // unknown version: treat as new, so the routes are scanned
            NEW_VERSION_CODE = -1;
            return true;
        }
        NEW_VERSION_CODE = versionCode;
        SharedPreferences sp = context.getSharedPreferences("SP_DYROUTER_CACHE", Context.MODE_PRIVATE);
        return sp.getInt("LAST_VERSION_CODE", -1) != versionCode;
    }
}
