/*
 * Forwards messages through DYLog at the chosen level, with a tag made from the prefix Native- and
 * a module name given by the caller.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;

public class NativeLog {

    private static final String TAG = "Native-";

    /**
     * For example, the module player gives the tag Native-player; a null module gives Native-null
     * through string concatenation.
     */
    public static void logFatal(String moudle, String message) {
        DYLog.logFatal(TAG + moudle, message);
    }

    public static void logError(String moudle, String message) {
        DYLog.logError(TAG + moudle, message);
    }

    public static void logWarn(String moudle, String message) {
        DYLog.logWarn(TAG + moudle, message);
    }

    public static void logInfo(String moudle, String message) {
        DYLog.logInfo(TAG + moudle, message);
    }

    public static void logDebug(String moudle, String message) {
        DYLog.logDebug(TAG + moudle, message);
    }

    public static void logVerbose(String moudle, String message) {
        DYLog.logVerbose(TAG + moudle, message);
    }

}
