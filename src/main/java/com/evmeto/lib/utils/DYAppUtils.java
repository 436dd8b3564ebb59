/*
 * Reads version data from the PackageManager through the shared app context, and process data from
 * ActivityManager's list of running processes. getVersionName and getVersionCode fall back to the
 * DYEnvConfig constants when the context is missing, the lookup fails or the value is unset.
 * getVersionCode(String) returns NOT_INSTALLED in those cases instead. isBackground is the exact
 * opposite of isForeground, so an unreadable process list counts as background.
 */
package com.evmeto.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evmeto.lib.base.DYEnvConfig;

import java.util.List;

/**
 * App and process facts: version of this app or of an installed package, process name, foreground state.
 */
public class DYAppUtils {

    /** Returned by getVersionCode(String) when the package is not installed. */
    public static final int NOT_INSTALLED = -999;

    /**
     * A null pkg means this app's own package; the result is null when the app context is unset or
     * the package is unknown.
     */
    private static PackageInfo info(String pkg) {
        Context c = DYLibUtilsConfig.getAppContext();
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(pkg == null ? c.getPackageName() : pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo pi = info(null);
        // A missing PackageInfo or a null versionName falls back to the configured constant.
        return pi != null && pi.versionName != null ? pi.versionName : DYEnvConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        PackageInfo pi = info(null);
        // A versionCode of zero or less counts as unset and gives the configured constant.
        return pi != null && pi.versionCode > 0 ? pi.versionCode : DYEnvConfig.versionCode;
    }

    /** Version code of an installed package, NOT_INSTALLED (-999) when it is not installed. */
    public static int getVersionCode(String packageName) {
        PackageInfo pi = info(packageName);
        // There is no fallback here: any failed lookup, including one with no app context, reads
        // as not installed.
        return pi == null ? NOT_INSTALLED : pi.versionCode;
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list gives null, the same as a pid that is not
        // found.
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return null;
    }

    /** True when this app has a process in the foreground. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : list) {
            // Only a process whose name equals the package name is checked, and the first match
            // decides; processes of the app with other names, such as a ':'-suffixed one, do not
            // count.
            if (p.processName.equals(context.getPackageName())) {
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isBackground(Context context) {
        return !isForeground(context);
    }
}
