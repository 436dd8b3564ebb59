package com.evmeto.lib.dyrouter.api.utils;

import android.util.Log;

/**
 * The router's log, under the tag "DYRouter".
 */
public class RouterLogger {

    private static final String TAG = "DYRouter";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
