/*
 * Tells whether the app is in the foreground by scanning the running processes that the
 * ActivityManager reports.
 */
package tv.douyu.misc.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Util {

    /** True when one of this app's processes runs in the foreground. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // A prefix match also counts the app's other named processes. Only
            // IMPORTANCE_FOREGROUND counts, so a process that is merely visible gives false.
            if (p.processName != null && p.processName.startsWith(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
