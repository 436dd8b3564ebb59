// Stand-in for the Qihoo RePlugin host (not rebuilt): no plugin can be installed or run; installs fail (reported to the event callbacks), starts return false.
package com.qihoo360.replugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.replugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class RePlugin {
    private static RePluginConfig config;

    public static boolean isPluginInstalled(String pluginName) { return false; }
    public static boolean isPluginRunning(String pluginName) { return false; }
    public static IBinder fetchBinder(String pluginName, String binderName) { return null; }
    public static ClassLoader fetchClassLoader(String pluginName) { return null; }
    public static List<PluginInfo> getPluginInfoList() { return new ArrayList<>(); }
    public static boolean preload(PluginInfo pluginInfo) { return false; }
    public static void enableDebugger(Context context, boolean enable) { }

    public static boolean startActivity(Context context, Intent intent, String pluginName, String activity) {
        return false;
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        return false;
    }

    /**
     * Always reports READ_PKG_INFO_FAIL and returns null, whatever the path, unlike RePlugin,
     * which reads and installs the APK.
     */
    public static PluginInfo install(String path) {
        if (config != null && config.getEventCallbacks() != null) {
            config.getEventCallbacks().onInstallPluginFailed(path, RePluginEventCallbacks.InstallResult.READ_PKG_INFO_FAIL);
        }
        return null;
    }

    public static class App {
        public static void attachBaseContext(Application app, RePluginConfig c) {
            config = c;
        }

        public static void onCreate() {
        }
    }
}
