package com.dy.live.utils;

import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.List;

import tv.douyu.base.SoraApplication;

/** Device checks and the size rules of the live tool. */
public class DUtils {
    /** A show shorter than this has no summary data. */
    public static final long MIN_LIVE_DURATION_MS = 60 * 1000L;

    /** Scales width x height down to fit maxWidth x maxHeight, keeping the ratio; sides made even. */
    public static Point getScaledVideoSize(int maxWidth, int maxHeight, int width, int height) {
        if (width <= 0 || height <= 0) {
            return new Point(maxWidth, maxHeight);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        return new Point(Math.round(width * scale) & ~1, Math.round(height * scale) & ~1);
    }

    /**
     * The video size with the window's ratio that fits in the configured size, e.g. a 2160x1080
     * window in 1280x720 gives 1280x640. Sides are made even.
     */
    public static Point calculateVideoSize(int videoWidth, int videoHeight, int windowWidth, int windowHeight) {
        if (windowWidth <= 0 || windowHeight <= 0) {
            return new Point(videoWidth, videoHeight);
        }
        float scale = Math.min((float) videoWidth / windowWidth, (float) videoHeight / windowHeight);
        return new Point(Math.round(windowWidth * scale) & ~1, Math.round(windowHeight * scale) & ~1);
    }

    public static boolean isLiveTooShort(long startTimeMs) {
        return System.currentTimeMillis() - startTimeMs < MIN_LIVE_DURATION_MS;
    }

    /** Free bytes on the external storage, 0 when it cannot be read. */
    public static long getAvailableStorage() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The value nearest to target (the lower one on a tie); 0 for an empty or null list. */
    public static int findClosest(List<Integer> values, int target) {
        int best = 0;
        if (values != null) {
            for (Integer value : values) {
                if (value == null) {
                    continue;
                }
                if (best == 0 || Math.abs(value - target) < Math.abs(best - target)
                        || (Math.abs(value - target) == Math.abs(best - target) && value < best)) {
                    best = value;
                }
            }
        }
        return best;
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Two cores or fewer. */
    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().availableProcessors() <= 2;
    }

    /** Drops the oldest entries so that at most max remain. */
    public static void trimList(List<?> list, int max) {
        if (list == null) {
            return;
        }
        while (list.size() > max) {
            list.remove(0);
        }
    }

    /** Screen capture (MediaProjection) exists from Android 5.0. */
    public static boolean isScreenRecordSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Hardware decoding is trusted from Android 5.0 on. */
    public static boolean isHardDecodeStable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** True in a debuggable build. */
    public static boolean isDebuggable() {
        ApplicationInfo info = SoraApplication.getInstance().getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
