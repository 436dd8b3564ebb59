package cn.com.dalsano.zalrivik.norvarex.util;

import android.os.SystemClock;

/**
 * Tells a repeated click apart: true when the last accepted click was less than the given time ago.
 */
public class FastClickUtil {
    private static long lastClickTime = -1;

    public static boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
