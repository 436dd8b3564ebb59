package com.evmeto.lib.utils;

import android.content.Context;
import android.webkit.WebSettings;

/** WebView facts. */
public class DYWebViewUtils {

    /** The system WebView's default user agent; empty when it cannot be read. */
    public static String getDefaultUserAgent() {
        try {
            Context c = DYLibUtilsConfig.getAppContext();
            String ua = c == null ? null : WebSettings.getDefaultUserAgent(c);
            return ua == null ? "" : ua;
        } catch (Throwable t) {
            return "";
        }
    }
}
