package com.evmeto.message.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class Util {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Below 10000 the number itself; from 10000 on in units of 万 with one decimal, e.g. "12345"
     * gives "1.2万" and "20000" gives "2万". Text that is no whole number is returned as it is.
     */
    public static String fromatNumber(String text) {
        long number;
        try {
            number = Long.parseLong(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return text;
        }
        if (number < 10000) {
            return String.valueOf(number);
        }
        long tenths = number / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /** Starts the launcher activity of packageName as a new task. */
    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * True when the task of this activity holds an activity of the host app (one outside
     * com.evmeto.message), i.e. the app is already open under it.
     */
    public static boolean isDouyuActivityOpen(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.id == activity.getTaskId() && task.baseActivity != null) {
                return !task.baseActivity.getClassName().startsWith("com.evmeto.message.")
                        && task.numActivities > 1;
            }
        }
        return false;
    }
}
