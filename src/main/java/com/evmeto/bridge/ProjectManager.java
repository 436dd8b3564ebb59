/*
 * Package-private helper behind SDKBridge: it passes the host Application to each module
 * initializer, shuts the module processes down, and stores the dev-mode flag in private shared
 * preferences.
 */
package com.evmeto.bridge;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.common.CommonApplication;
import com.evmeto.game.Game;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.message.Message;
import com.evmeto.yuba.Yuba;

class ProjectManager {
    //初始化所有application
    static void initApplications(Application application) {
        // The shared CommonApplication is set before any module initializer below runs.
        CommonApplication.getInstance().setApplication(application);

        LocalBridge.initSDKApplication(application);

        Message.initMessageApplication(application);

        Yuba.initYubaApplication(application);

        Game.initGameApplication(application);
    }

    public static void killProcesses() {
        //关闭 yuba 进程
        Yuba.onExitApp();
        //关闭 im 进程
        Message.killMsgProcess();
        //关闭 game 进程
        Game.killGameProcess();
    }

    public static void setDevMode(Context context, int devMode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SDKBridge",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, so a later read in the same process sees the new value.
        editor.putInt("devMode", devMode).apply();
    }

}
