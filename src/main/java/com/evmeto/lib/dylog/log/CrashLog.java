/*
 * Writes crash text through DYLog under the fixed tag Crash, with one method per level, so every
 * crash line in the log file carries the same tag.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;

public class CrashLog {

    private static final String TAG = "Crash";

    public static void logFatal(String msg) {
        DYLog.logFatal(TAG, msg);
    }

    public static void logError(String msg) {
        DYLog.logError(TAG, msg);
    }

    public static void logWarn(String msg) {
        DYLog.logWarn(TAG, msg);
    }

    public static void logInfo(String msg) {
        DYLog.logInfo(TAG, msg);
    }

    public static void logDebug(String msg) {
        DYLog.logDebug(TAG, msg);
    }

    public static void logVerbose(String msg) {
        DYLog.logVerbose(TAG, msg);
    }

}
