/*
 * Reads display metrics: width and height in pixels come from the given context, while density and
 * network state go through the static application context, which must be set before those calls.
 */
package com.evmeto.game.utils;

import android.content.Context;

import com.evmeto.game.GameApplication;

public class SystemUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity() {
        return GameApplication.context.getResources().getDisplayMetrics().density;
    }

    public static boolean isNetworkConnected() {
        return NetworkUtil.checkNetworkState(GameApplication.context);
    }
}
