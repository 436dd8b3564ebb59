/*
 * Declares the push module's provider: a router path plus calls to set up, register, tag, alias,
 * switch, pause, resume and clear push delivery.
 */
package com.evmeto.module.base.provider;

import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;

/**
 * Push模块对外提供接口
 */
public interface IModulePushProvider extends IDYProvider {

    /**
     * The key under which the router looks up this provider.
     */
    String PATH = "/IModulePushProvider/Provider"; // provider路径

    void initPush();

    /**
     * 注册push通道
     * @param context 从哪里注册的
     */
    void registerPush(Context context);

    void bindPushAlias(Context context, String alias);

    void addPushTag(String tag);

    void setPushAlias(String context, String alias);

    void setPushAliasFlag(String alias, String tag, boolean flag);

    void setPushEnabled(String isMute, boolean periodOfTime);

    void unregisterPush();

    void onPushReceived(Context context);

    void removePushTag(String tag);

    void setPushSwitch(String tag, boolean flag);

    void clearPush();

    void setPushTagSwitch(String tags, boolean tagSwitch);

    void resumePush();

    void pausePush();
}
