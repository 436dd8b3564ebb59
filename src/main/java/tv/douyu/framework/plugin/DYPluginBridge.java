/*
 * Exposes host-app services to plugins as static methods marked @DYPluginAPI, and @Keep stops code
 * shrinking from removing or renaming the class. Each method forwards to one host component: event
 * and APM dots, page analytics, login state and tokens, device and build identifiers, or
 * network-layer callbacks. The user provider is looked up through DYRouter on each call rather
 * than cached, and the user record is handed back as a JSON string.
 */
package tv.douyu.framework.plugin;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.analysis.AnalysisUtils;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYNetTime;

import tv.douyu.base.AppInitHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.plugin.bean.UserInfoBean;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.network.DyNetworkBusinessManager;

/**
 * 常用功能插件化bridge
 */

@Keep
public class DYPluginBridge {

    /**
     * APM dots go through the ApmManager singleton, separately from the PointManager dots reported
     * by addDot.
     */
    @DYPluginAPI
    public static void addApmDot(String code, String target) {
        ApmManager.getInstance().reportDot(code, target);
    }

    @DYPluginAPI
    public static String getToken() {
        return UserInfoManger.getInstance().getTokenString();
    }

    @DYPluginAPI
    public static boolean isDebug() {
        return DYEnvConfig.isDebug;
    }


    @DYPluginAPI
    public static void addDot(String eventId, String action, String params) {
        PointManager.getInstance().dot(eventId, action, params);
    }

    @DYPluginAPI
    public static void addPageStart(String pageId) {
        PointManager.getInstance().addPageStart(pageId);
    }

    @DYPluginAPI
    public static void onPageEnd(Class pageClass) {
        // Page start and end analytics are recorded against the application context held in
        // DYEnvConfig, not a context from the caller.
        AnalysisUtils.onPageEnd(pageClass, DYEnvConfig.application);
    }

    @DYPluginAPI
    public static void onPageStart(Class pageClass) {
        AnalysisUtils.onPageStart(pageClass, DYEnvConfig.application);
    }

    @DYPluginAPI
    public static void onPageDurationStart(Context mContext) {
        AnalysisUtils.onPageDurationStart(mContext);
    }

    @DYPluginAPI
    public static void onPageDurationEnd(Context mContext) {
        AnalysisUtils.onPageDurationEnd(mContext);
    }

    @DYPluginAPI
    public static boolean isLogin() {
        // Login is judged only by whether UserInfoManger reports a nickname.
        return UserInfoManger.getInstance().hasNickname();
    }

    @DYPluginAPI
    public static String getUserInfo() {
        // Without a user provider the bean is serialized with its default field values, so the
        // caller still gets a JSON object string.
        UserInfoBean userInfo = new UserInfoBean();
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider != null) {
            userInfo.userName = provider.getUserName();
            userInfo.longTokenId = provider.getLongToken();
            userInfo.bizType = provider.getBizType();
            userInfo.shortToken = provider.getShortToken();
            userInfo.uid = provider.getUid();
            userInfo.nickName = provider.getNickName();
            userInfo.email = provider.getEmail();
            userInfo.qq = provider.getQQ();
            userInfo.mobilePhone = provider.getMobilePhone();
            userInfo.avatar = provider.getAvatar();
            userInfo.yuchi = provider.getYuchi();
            userInfo.yuwan = provider.getYuwan();
            userInfo.identStatus = provider.getIdentStatus();
            userInfo.isNoble = provider.isNoble();
            userInfo.nobleLevel = provider.getNobleLevel();
        }
        return JSON.toJSONString(userInfo);
    }

    @DYPluginAPI
    public static long getTime() {
        // The value is in seconds, taken from the server-time helper rather than computed here.
        return DYNetTime.getServerTimeSeconds();
    }

    @DYPluginAPI
    public static String getChannelId() {
        return ManifestUtil.getChannel();
    }

    @DYPluginAPI
    public static String getVersionName() {
        return DYAppUtils.getVersionName();
    }

    @DYPluginAPI
    public static String getUid() {
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // Returns an empty string instead of null when no user provider is registered.
        return provider == null ? "" : provider.getUid();
    }

    @DYPluginAPI
    public static String getUUID() {
        return DYUUIDUtils.getUuid();
    }

    @DYPluginAPI
    public static String getDouyuUserAgent() {
        return AppInitHelper.buildUserAgent();
    }

    @DYPluginAPI
    public static void showLoginDialog(@NonNull Activity activity, String scene, String src) {
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        provider.showLoginDialog(activity, scene, src);
    }

    @DYPluginAPI
    public static String getDVCode() {
        return EncryptionUtil.buildUserDevice();
    }

    @DYPluginAPI
    public static void updateToken(boolean needReloginOneLogin) {
        // The flag only selects which of two callback codes is sent; both calls pass -1 and a
        // one-element array holding null as the payload.
        if (needReloginOneLogin) {
            DyNetworkBusinessManager.notifyCallback(3, -1, new Object[]{null});
        } else {
            DyNetworkBusinessManager.notifyCallback(2, -1, new Object[]{null});
        }
    }

    @DYPluginAPI
    public static void uploadLog(String traceId, String endTime, String info, Exception e) {
        // The first payload argument prefixes endTime with an arrow, so an endTime of "42" becomes
        // "-->42"; the trace id, end time, info text and exception follow unchanged.
        DyNetworkBusinessManager.notifyCallback(1, 1, "-->" + endTime, traceId, endTime, info, e);
    }

}
