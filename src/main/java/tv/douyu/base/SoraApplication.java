/*
 * Application entry point that sets up plugin loading and app-wide state and tears it down on
 * exit. attachBaseContext installs MultiDex and configures the plugin framework. Its callbacks
 * send missing plugin activities to a download screen. onCreate publishes the static instance,
 * creates the shared GlobalVaries and starts AppInitHelper. Later lifecycle hooks delegate to the
 * helper, each guarded for the case where it does not exist yet. exitApplication releases services
 * and reports the session duration.
 */
package tv.douyu.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.telnenor.tunion.sdk.TUnionSDKFactory;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.hawkeye.Hawkeye;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.fm.player.manager.LiveSleepTimeManager;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.p2p.helper.P2pInitHelper;
import com.dy.live.common.DYActivityManager;
import com.orhanobut.logger.MasterLog;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

import live.DYLivecore;

import tv.douyu.control.manager.DYPushManager;
import tv.douyu.framework.plugin.PluginDownloadActivity;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PollingSendMessageManager;

public class SoraApplication extends DYBaseApplication {
    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static SoraApplication instance;
    private GlobalVaries globalVaries;
    private AppInitHelper appInitHelper;

    public static SoraApplication getInstance() {
        return instance;
    }

    public GlobalVaries getGlobalVaries() {
        return globalVaries;
    }

    public boolean isNetworkAvailable() {
        return DYNetUtils.isNetworkAvailable();
    }

    /** True while the player must ask before playing on mobile data. */
    public boolean needMobileNetworkTip() {
        // Throws if called before onCreate has created globalVaries.
        return globalVaries.shouldRemindMobileNetwork();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs first so classes in secondary dex files are loadable before the plugin framework is
        // configured.
        MultiDex.install(this);

        final RePluginConfig config = new RePluginConfig();
        config.setCallbacks(new RePluginCallbacks(this) {

            @Override
            public boolean onLoadLargePluginForActivity(Context context, String s, Intent intent, int i) {
                return super.onLoadLargePluginForActivity(context, s, intent, i);
            }

            @Override
            public boolean onPluginNotExistsForActivity(Context context, String pluginName, Intent intent, int i) {
                // Falls back to null when the intent or its component is missing, and likewise for
                // the extras below.
                String activityName = intent != null && intent.getComponent() != null ? intent.getComponent().getClassName() : null;
                // Opens the download screen, then still returns the framework's default result.
                PluginDownloadActivity.start(context, pluginName, activityName, intent != null ? intent.getExtras() : null);
                return super.onPluginNotExistsForActivity(context, pluginName, intent, i);
            }
        });
        config.setEventCallbacks(new RePluginEventCallbacks(this) {
            @Override
            public void onInstallPluginSucceed(PluginInfo detail) {
                MasterLog.warn("onInstallPluginSucceed", "info:", detail);
                super.onInstallPluginSucceed(detail);
            }


            @Override
            public void onPrepareStartPitActivity(Context context, Intent i, Intent pluginIntent) {
                super.onPrepareStartPitActivity(context, i, pluginIntent);
            }

            @Override
            public void onInstallPluginFailed(String s, InstallResult code) {
                MasterLog.debug("onInstallPluginFailed", "path:", s, "code", code);
                super.onInstallPluginFailed(s, code);
            }

            @Override
            public void onStartActivityCompleted(String fileName, String pluginName, boolean isStartLoad) {
                super.onStartActivityCompleted(fileName, pluginName, isStartLoad);
            }
        });
        // Lets plugins resolve classes they lack from the host's class loader.
        config.setUseHostClassIfNotFound(true);

        // The plugin framework needs this call here, with the config, and its matching
        // App.onCreate call in onCreate.
        RePlugin.App.attachBaseContext(this, config);
        RePlugin.enableDebugger(base, false);
    }

    @Override
    public void initBuildConfigInfo() {
        DYEnvConfig.isDebug = false;
        DYEnvConfig.buildTime = "1531712242626";
        DYEnvConfig.versionCode = 70150000;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must follow super.onCreate, paired with the attachBaseContext setup.
        RePlugin.App.onCreate();

        MasterLog.info("cici101", "application onCreate");
        // The instance and globalVaries are already set when initProcess runs, so code reached
        // from it can use getInstance and getGlobalVaries.
        instance = this;
        globalVaries = new GlobalVaries(this);
        globalVaries.setFirstLaunchTime(System.currentTimeMillis());//第一次启动app时间为当前
        appInitHelper = new AppInitHelper(this);
        appInitHelper.initProcess();
    }

    @Override
    public void initAppNeedPermission() {
        // The helper is null until onCreate, so any call made before then does nothing.
        if (appInitHelper != null) {
            appInitHelper.initAfterPermission();
        }
    }

    @Override
    public void initAppData() {
        if (appInitHelper != null) {
            appInitHelper.loadStartupConfigs();
        }
    }

    public void getRankUpdateTimeRequest() {
        if (appInitHelper != null) {
            appInitHelper.loadRankUpdateTime();
        }
    }

    public void updateRewardList() {
        if (appInitHelper != null) {
            appInitHelper.loadRewardList();
        }
    }

    @Override
    public void exitApplication() {
        DYLog.close();

        DYSDKBridgeUtil.release();
        DYPushManager.getInstance().release();
        //关闭下载，释放下载线程
        HalleyDownloadManager.getInstance().releaseAll();
        HalleyDownloadManager.getInstance().pauseAll();

        // Releases the danmu client only when its permission is granted, whereas onTerminate
        // releases it unconditionally.
        if (DYPermissionUtils.hasPermissions(this, DYPermissionUtils.DANMU_PERMISSION)) {
            DanmukuClient.getInstance(instance).release();
        }
        globalVaries.setAppRunning(false);
        // Measures from the resume time if one is recorded, otherwise from the launch time. No
        // event is sent when both are 0. For example, a resume at 1000 and a server time of 61000
        // report a "dur" of "60000".
        if (globalVaries.getResumeTime() == 0) {
            if (globalVaries.getLaunchTime() != 0) {
                long duration = DYNetTime.getServerTimeMillis() - globalVaries.getLaunchTime();
                PointManager.getInstance().dotAppExit(DotUtil.toJsonPairs(new String[]{"dur", String.valueOf(duration)}));
            }
        } else {
            long duration = DYNetTime.getServerTimeMillis() - globalVaries.getResumeTime();
            PointManager.getInstance().dotAppExit(DotUtil.toJsonPairs(new String[]{"dur", String.valueOf(duration)}));
        }
        Hawkeye.getInstance().clear();
        DYActivityManager.getInstance().clear();
        // Passes true when either the background-task flag is set or the task list is non-empty.
        com.evmeto.module.base.manager.DYActivityManager.getInstance().exitApp(globalVaries.hasBackgroundTask() || globalVaries.getBackgroundTasks().size() > 0, getInstance());
        PollingSendMessageManager.getInstance().stopPolling();
        P2pInitHelper.getInstance().release();
        LiveSleepTimeManager.getInstance().cancel();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the SDK, the live core and the danmu client when the process terminates.
        TUnionSDKFactory.getTUnionSDK().onDestroy();
        DYLivecore.getInstance().release();
        DanmukuClient.getInstance(instance).release();
    }

    public void doInBackground() {
        if (appInitHelper != null) {
            appInitHelper.onBackground();
        }
    }

    public void doInForeground() {
        if (appInitHelper != null) {
            appInitHelper.onForeground();
        }
    }
}
