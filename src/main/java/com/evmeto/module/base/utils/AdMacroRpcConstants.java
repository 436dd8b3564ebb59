package com.evmeto.module.base.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evmeto.module.base.model.AdvertiseBean;

/**
 * Fills the macros of ad links and tracking urls. Device macros: __OS__ (0 for Android),
 * __OSV__, __MODEL__, __DID__, __TS__ (milliseconds). Screen macros need a Context: __SW__ and
 * __SH__ (pixels). Click macros come from the ad bean: __WIDTH__, __HEIGHT__, __DOWN_X__,
 * __DOWN_Y__, __UP_X__ and __UP_Y__. Values are URL-encoded; a null url gives null.
 */
public class AdMacroRpcConstants {

    public static final String MACRO_OS = "__OS__";
    public static final String MACRO_OSV = "__OSV__";
    public static final String MACRO_MODEL = "__MODEL__";
    public static final String MACRO_DID = "__DID__";
    public static final String MACRO_TS = "__TS__";
    public static final String MACRO_SW = "__SW__";
    public static final String MACRO_SH = "__SH__";
    public static final String MACRO_WIDTH = "__WIDTH__";
    public static final String MACRO_HEIGHT = "__HEIGHT__";
    public static final String MACRO_DOWN_X = "__DOWN_X__";
    public static final String MACRO_DOWN_Y = "__DOWN_Y__";
    public static final String MACRO_UP_X = "__UP_X__";
    public static final String MACRO_UP_Y = "__UP_Y__";

    private AdMacroRpcConstants() {
    }

    /** Device and screen macros. */
    public static String replaceMacros(String url, Context context) {
        return replaceContextMacros(replaceDeviceMacros(url), context);
    }

    /** Screen macros only; without a Context the url is returned as it is. */
    public static String replaceContextMacros(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return url;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return url.replace(MACRO_SW, String.valueOf(dm.widthPixels))
                .replace(MACRO_SH, String.valueOf(dm.heightPixels));
    }

    /** Device macros and the click macros recorded on the ad. */
    public static String replaceAdMacros(String url, AdvertiseBean bean) {
        String result = replaceDeviceMacros(url);
        if (TextUtils.isEmpty(result) || bean == null) {
            return result;
        }
        return result.replace(MACRO_WIDTH, String.valueOf(bean.v_width))
                .replace(MACRO_HEIGHT, String.valueOf(bean.v_height))
                .replace(MACRO_DOWN_X, String.valueOf(bean.v_downX))
                .replace(MACRO_DOWN_Y, String.valueOf(bean.v_downY))
                .replace(MACRO_UP_X, String.valueOf(bean.v_upX))
                .replace(MACRO_UP_Y, String.valueOf(bean.v_upY));
    }

    static String replaceDeviceMacros(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replace(MACRO_OS, "0")
                .replace(MACRO_OSV, encode(Build.VERSION.RELEASE))
                .replace(MACRO_MODEL, encode(Build.MODEL))
                .replace(MACRO_DID, encode(DYUUIDUtils.getUuid()))
                .replace(MACRO_TS, String.valueOf(System.currentTimeMillis()));
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
