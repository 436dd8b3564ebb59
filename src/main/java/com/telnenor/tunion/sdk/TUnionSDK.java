/*
 * Contract for an SDK that starts asynchronously with an app key and secret, reports a load
 * status, and hands out service objects by class.
 */
package com.telnenor.tunion.sdk;

import android.app.Application;
import android.content.Context;

public interface TUnionSDK {
    void asyncInit(Context context, Application application, String appKey, String appSecret, TUnionSDKInitCallback tUnionSDKInitCallback);

    <T> T getService(Class<T> serviceClass);

    PLUGIN_LOAD_STATUS getStatus();

    void onDestroy();

    void setEnableDebugLog(boolean enabled);

    public enum PLUGIN_LOAD_STATUS {
        INITIAL,
        INCOMPLETED,
        COMPLETED
    }
}
