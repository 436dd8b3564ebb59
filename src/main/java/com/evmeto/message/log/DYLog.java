package com.evmeto.message.log;

import android.util.Log;

/**
 * Log of the IM module, written to logcat.
 */
public class DYLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
