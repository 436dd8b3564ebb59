/*
 * Base class for the app's Application. On creation it calls the subclass hook initBuildConfigInfo
 * first, then publishes this object as the shared instance and in DYEnvConfig, sets up hosts, and
 * starts the router only in one named process. Subclasses supply the four abstract hooks.
 */
package com.evmeto.module.base;

import android.app.Application;
import android.text.TextUtils;

import com.evmeto.dot.DotInterface;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.lib.utils.DYAppUtils;

/**
 * App基类
 * App里所有Application要实现
 * initAppNeedPermission（）、initAppData（）、exitApplication（）
 */
public abstract class DYBaseApplication extends Application {
    private static DYBaseApplication instance;

    /**
     * Public mutable flag, shared process-wide; nothing here reads or writes it after start.
     */
    public static boolean isGettingToken = false;

    public static boolean sNewRegisterUser = false;

    public static DotInterface mDotInterface;

    public static DYBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initBuildConfigInfo();
        // Set only after initBuildConfigInfo returns, so getInstance still returns null inside
        // that hook.
        instance = this;
        DYEnvConfig.application = this;
        DYHostAPI.init();
        // The router is started only when this process's name equals the given name; other
        // processes of the app skip it.
        if (TextUtils.equals("air.tv.douyu.comics", DYAppUtils.getProcessName(this, android.os.Process.myPid()))) {
            DYRouter.init(this);
        }
    }

    /**
     * 初始化App BuildConfig.java内容
     */
    public abstract void initBuildConfigInfo();

    /**
     * 初始化需权限请求
     */
    public abstract void initAppNeedPermission();

    /**
     * Application数据初始化
     */
    public abstract void initAppData();

    /**
     * 退出App，关闭和清空
     */
    public abstract void exitApplication();
}
