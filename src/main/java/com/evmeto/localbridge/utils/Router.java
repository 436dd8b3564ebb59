/*
 * Builds an in-app scheme URL from either a path or a module plus target, adds the accumulated
 * query text, and hands the result to LocalBridge.openUrl(). Parameters build up in stringBuilder,
 * so one instance carries them until it is opened.
 */
package com.evmeto.localbridge.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.localbridge.LocalBridge;

public class Router implements IRouter {

    public String path;
    public String moduleName;
    public String target;
    /**
     * Holds the raw query text. Nothing here clears it, so parameters added before an open remain
     * for any later open on the same instance.
     */
    public StringBuilder stringBuilder;

    public Router() {
        stringBuilder = new StringBuilder();
    }

    public Router(String path) {
        this();
        this.path = path;
    }

    public IRouter withModule(String s) {
        moduleName = s;
        return this;
    }

    /**
     * The string is appended as is, with no '&' added before or after it.
     */
    public IRouter withParams(String s) {
        if (!TextUtils.isEmpty(s)) {
            stringBuilder.append(Uri.parse(s).toString());
        }
        return this;
    }

    public IRouter withParams(String k, String v) {
        // Neither k nor v is URL-encoded, and each pair ends with '&', which open trims later.
        String p = k + "=" + v + "&";
        stringBuilder.append(String.valueOf(p));
        return this;
    }

    public void open(Context context) {
        if (!TextUtils.isEmpty(path)) {
            String url = "douyuapp://" + path + "?" + stringBuilder;
            // Only one trailing character is dropped. Path a/b with one pair gives ...a/b?k=v&,
            // trimmed to ...a/b?k=v; with no parameters, ...a/b? becomes ...a/b.
            if (url.endsWith("&") || url.endsWith("?")) {
                url = url.substring(0, url.length() - 1);
            }
            LocalBridge.openUrl(url);
        }
    }

    public void open(Context context, String target) {
        // Both moduleName and target are required; if either is empty, nothing is opened.
        if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(target)) {
            String url = "douyuapp://" + moduleName + "/" + target + "?" + stringBuilder;
            if (url.endsWith("&") || url.endsWith("?")) {
                url = url.substring(0, url.length() - 1);
            }
            LocalBridge.openUrl(url);
        }
    }

    public void open(String url) {
        if (!TextUtils.isEmpty(url)) {
            LocalBridge.openUrl(url);
        }
    }
}
