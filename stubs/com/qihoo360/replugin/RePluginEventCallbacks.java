// Stand-in for the Qihoo RePlugin host (not rebuilt): plugin events the app may override.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {
    public enum InstallResult {
        SUCCEED, V5_FILE_BUILD_FAIL, V5_FILE_UPDATE_FAIL, READ_PKG_INFO_FAIL, VERIFY_CERT_FAIL, VERIFY_VER_FAIL, COPY_APK_FAIL
    }

    protected final Context mContext;

    public RePluginEventCallbacks(Context context) {
        mContext = context;
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onInstallPluginFailed(String path, InstallResult code) {
    }

    public void onPrepareStartPitActivity(Context context, Intent intent, Intent pittedIntent) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }
}
