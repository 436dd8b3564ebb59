package com.evmeto.game.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.NetTransportWorker;

import java.util.List;

public class GameUtil {

    /** True while the game socket is connected. */
    public static boolean checkSocketConnection() {
        NetTransportWorker worker = Communication.getInstance().getTransportWorker();
        return worker != null && worker.isConnected();
    }

    /** Like checkSocketConnection; when not connected the user is told to retry. */
    public static boolean checkSocketConn(Activity activity) {
        if (checkSocketConnection()) {
            return true;
        }
        ToastUtil.showGameMessage(activity.getString(R.string.game_connect_time_out));
        return false;
    }

    /** Sex 1 gets the boy icon, any other value the girl icon. */
    public static Drawable getSexDrawable(int sex) {
        return GameApplication.context.getResources().getDrawable(sex == 1 ? R.drawable.game_versus_icon_boy : R.drawable.game_versus_icon_girl);
    }

    /** True when the app's task still holds an activity outside the game module (the host app). */
    public static boolean isDouyuActivityOpen(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(10);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())
                    && !task.baseActivity.getClassName().startsWith("com.evmeto.game.")) {
                return true;
            }
        }
        return false;
    }

    /** Opens the app's launcher screen in a new task. */
    public static void gotoDouyuMain(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
