package com.dy.live.utils;

import com.evmeto.dot.PointManager;

/**
 * Reports whether starting a live worked, for the start success rate: the live type (0 camera
 * landscape, 1 camera portrait, 2 screen) and, for a failure, the error code.
 */
public class AnchorLiveSuccessRateDotter {
    static final String TAG = "show_live_start_result|page_live";

    static String ext(int liveType, boolean success, int code) {
        return "{\"type\":\"" + liveType + "\",\"result\":\"" + (success ? 1 : 0) + "\",\"code\":\"" + code + "\"}";
    }

    public static void dotSuccess(int liveType) {
        PointManager.getInstance().addDot(TAG, ext(liveType, true, 0));
    }

    public static void dotFailure(int liveType, int errorCode) {
        PointManager.getInstance().addDot(TAG, ext(liveType, false, errorCode));
    }
}
