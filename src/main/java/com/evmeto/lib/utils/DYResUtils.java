/*
 * Each getter looks up the context from DYLibUtilsConfig.getAppContext() on every call, so that
 * context must be set before any of them runs; colours and drawables go through ContextCompat.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/** Resources of the application context. */
public class DYResUtils {

    /**
     * Not cached, so a context set after class load is still picked up.
     */
    private static Context app() {
        return DYLibUtilsConfig.getAppContext();
    }

    public static String getString(int resId) {
        return app().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(app(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(app(), resId);
    }
}
