/*
 * Answers two questions about where the app is running: whether its package is out of the
 * foreground, and whether the screen counts as large. The background check reads running processes
 * or tasks through the system ActivityManager, obtained from the static GameApplication.context.
 * The tablet check reads the screen size class from the configuration of the context passed in.
 */
package com.evmeto.game.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.evmeto.game.GameApplication;

import java.util.List;

public class AppUtil {

    public static boolean isAppIsInBackground() {

        boolean isInBackgroud = true;
        ActivityManager activityManager = (ActivityManager) GameApplication.context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // API levels above KITKAT_WATCH (20) use the running process list. Older levels ask for
        // the top task instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                    .getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : processInfo.pkgList) {
                            // Any foreground process whose package list holds this package clears
                            // the flag. The loops do not break, so they scan every process.
                            if (activeProcess.equals(GameApplication.context.getPackageName())) {
                                isInBackgroud = false;
                            }
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> runningTask = activityManager
                    .getRunningTasks(1);
            // Only one task was requested, so entry 0 is the most recent task, and the package of
            // its top activity decides the result.
            ComponentName componentInfo = runningTask.get(0).topActivity;
            if (componentInfo.getPackageName().equals(GameApplication.context.getPackageName())) {
                isInBackgroud = false;
            }

        }

        return isInBackgroud;

    }

    // 当前设备是不是平板
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, so LARGE and XLARGE pass the >= test while SMALL and
        // NORMAL fail.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
