/*
 * Helps build and read in-app scheme URLs. Its factories return new Router instances, and its
 * parsers split a URL into its module (the authority), its target (the path) and its query
 * parameters. Empty input yields "" or an empty Bundle, never null.
 */
package com.evmeto.localbridge.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * douyuapp跳转管理器
 */
public class RouterManager {


    /**
     * Module names that appear as the URL authority, which getModule reads back.
     */
    public static final String MOUDLE_MESSAGE = "DouyuMail";
    public static final String MOUDLE_DOUYU = "Douyu";
    public static final String MOUDLE_YUBA = "DouyuYuba";
    public static final String MOUDLE_WOLF = "DouyuWerewolf";

    public static final String USER_ID = "userId";
    public static final String TOKEN = "token";
    public static final String GROUP_ID = "groupId";


    public static Router getRouter() {
        return new Router();
    }

    public static Router getRouter(String path) {
        return new Router(path);
    }


    /**
     * 从url获取模块
     */
    public static String getModule(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String module = Uri.parse(url).getAuthority();
        module = TextUtils.isEmpty(module) ? "" : module;
        return module;
    }


    /**
     * 从url获取路径（去掉开头的/）
     */
    public static String getTarget(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String target = Uri.parse(url).getPath();
        if (!TextUtils.isEmpty(target) && target.charAt(0) == '/') {
            target = target.substring(1, target.length());
        }
        target = TextUtils.isEmpty(target) ? "" : target;
        return target;
    }


    /**
     * 从url获取参数
     */
    public static Bundle getParams(String url) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(url)) {
            return bundle;
        }
        Uri uri = Uri.parse(url);
        // Each query name is stored once with its first value, so repeated names keep only that
        // value.
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            bundle.putString(key, value);
        }
        return bundle;
    }

}
