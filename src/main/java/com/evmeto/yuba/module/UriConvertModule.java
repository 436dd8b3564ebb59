package com.evmeto.yuba.module;

import android.text.TextUtils;

/**
 * Asks the image server for a copy scaled to the width shown, in the image's own format: "a/b.jpg"
 * at width 200 becomes "a/b.200x0.jpg" and "a/b.png" "a/b.200x0.png" (height 0 keeps the aspect
 * ratio). Urls that are not http(s) images in jpg, jpeg or png, that already name a size, or a
 * width of 0 or less, are returned as they are.
 */
public class UriConvertModule {
    private static volatile UriConvertModule sInstance;

    private UriConvertModule() {
    }

    public static UriConvertModule getInstance() {
        if (sInstance == null) {
            synchronized (UriConvertModule.class) {
                if (sInstance == null) {
                    sInstance = new UriConvertModule();
                }
            }
        }
        return sInstance;
    }

    public String getUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || !url.startsWith("http")) {
            return url;
        }
        String lower = url.toLowerCase();
        String ext;
        if (lower.endsWith(".jpg")) {
            ext = ".jpg";
        } else if (lower.endsWith(".jpeg")) {
            ext = ".jpeg";
        } else if (lower.endsWith(".png")) {
            ext = ".png";
        } else {
            return url;
        }
        String base = url.substring(0, url.length() - ext.length());
        if (base.matches(".*\\.\\d+x\\d+$")) {
            return url;
        }
        return base + "." + width + "x0" + ext;
    }
}
