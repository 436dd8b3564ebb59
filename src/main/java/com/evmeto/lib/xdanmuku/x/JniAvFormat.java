/*
 * Loads the native avformat library when a JniAvFormat is first constructed, logging the start,
 * success or failure through StepLog. Later constructions skip the load.
 */
package com.evmeto.lib.xdanmuku.x;

import com.evmeto.lib.dylog.log.StepLog;

/**
 * 保证so库正常加载
 */
public class JniAvFormat {

    private static final String TAG = "ZC_avformat";
    private static boolean loaded = false;

    /**
     * 加载avformat库
     */
    private static void loadLibrary() {
        if (!loaded) {
            try {
                StepLog.logInfo("SO", "avformat.so start load");
                System.loadLibrary("avformat");
                StepLog.logInfo("SO", "avformat.so load success");
            } catch (Throwable throwable) {
                StepLog.logError("SO", "avformat.so load failed");
            }
            // Set even after a failure, so the load is never retried.
            loaded = true;
        }
    }

    public JniAvFormat() {
        loadLibrary();
    }
}
