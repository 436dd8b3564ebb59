package com.dy.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

/**
 * Size conversion, a repeated-tap guard and the two cover sizes of the room cover upload
 * (big 640 px wide, small 320 px wide, same aspect).
 */
public class UIUtils {
    public static final int BIG_COVER_WIDTH = 640;
    public static final int SMALL_COVER_WIDTH = 320;
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    public static float dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True when called again within 500 ms of the previous accepted call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    private static Bitmap scaleToWidth(Bitmap source, int width) {
        if (source == null || source.getWidth() <= 0) {
            return null;
        }
        int height = Math.max(1, Math.round((float) source.getHeight() * width / source.getWidth()));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    public static Bitmap createBigBitmap(Bitmap small) {
        return scaleToWidth(small, BIG_COVER_WIDTH);
    }

    public static Bitmap createSmallBitmap(Bitmap big) {
        return scaleToWidth(big, SMALL_COVER_WIDTH);
    }
}
