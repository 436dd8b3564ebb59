package com.evmeto.lib.utils;

import android.os.SystemClock;

/** Guards against double clicks. */
public class DYViewUtils {

    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /** True when called again within 500 ms of the last accepted click (the click is then ignored). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
