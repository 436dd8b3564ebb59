package com.evmeto.sdk.net;

import android.content.Context;

import tv.douyu.network.DyNetworkBusinessManager;

/**
 * Sets up the net sdk from one param object: the shared client, the app data of the requests and
 * the business callbacks (log upload, token refresh).
 */
public class NetInitHelper {
    public static void init(Context context, boolean isDebug, SdkNetConfigParam param) {
        DYNetData.channel = param.channel;
        DYNetData.appTag = param.appName;
        if (param.logUploadCallback != null) {
            DyNetworkBusinessManager.registerCallback(DyNetworkBusinessManager.TYPE_LOG_UPLOAD, param.logUploadCallback);
        }
        if (param.updateTokenCallback != null) {
            DyNetworkBusinessManager.registerCallback(DyNetworkBusinessManager.TYPE_TOKEN_INVALID, param.updateTokenCallback);
        }
        NetHelper.init(context, param.userAgent, isDebug, param.analysisListener);
    }
}
