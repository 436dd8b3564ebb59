package com.evmeto.yuba.log;

import android.util.Log;

/**
 * A tagged logger for the community section; debug and info lines are written only when
 * enabled with setDebug(true), warnings and errors always.
 */
public class DYLog {
    private static boolean sDebug = false;
    private final String mTag;

    public DYLog(String tag) {
        mTag = tag == null ? "Yuba" : tag;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void d(String msg) {
        if (sDebug) {
            Log.d(mTag, String.valueOf(msg));
        }
    }

    public void i(String msg) {
        if (sDebug) {
            Log.i(mTag, String.valueOf(msg));
        }
    }

    public void w(String msg) {
        Log.w(mTag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }
}
