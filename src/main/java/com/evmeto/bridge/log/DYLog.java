/*
 * Static logging front end: each level method funnels into log(), which writes the same line to
 * the console logger and to the file logger unless the build is flagged as release. Both loggers
 * are single shared instances created at class load, and flush, close and the file path go
 * straight to the file logger.
 */
package com.evmeto.bridge.log;

import android.text.TextUtils;

import com.evmeto.localbridge.constant.UrlConstant;

public class DYLog {
    private static ConsoleLogger consoleLogger = new ConsoleLogger();
    private static FileLogger fileLogger = new FileLogger();

    /**
     * Parameters run message first, then tag, in all five level methods.
     */
    public static void info(String msg,String tag) {
        log(Level.INFO, tag, msg);
    }

    public static void debug(String msg,String tag) {
        log(Level.DEBUG, tag, msg);
    }

    public static void warn(String msg,String tag) {
        log(Level.WARN, tag, msg);

    }

    public static void error(String msg,String tag) {
        log(Level.ERROR, tag, msg);
    }

    public static void verbose(String msg,String tag) {
        log(Level.VERBOSE, tag, msg);

    }

    public static void flushFileLog() {
        fileLogger.flush();
    }

    public static void closeFileLog() {
        fileLogger.close();
    }

    public static String getLogFilePath() {
        return fileLogger.getLogFilePath();
    }

    private static void log(int level, String tag, String msg) {
        // Nothing is written when UrlConstant.IS_RELEASE is true or the message is null or empty;
        // an empty tag falls back to MsgLog.
        if (!UrlConstant.IS_RELEASE && !TextUtils.isEmpty(msg)) {
            if (TextUtils.isEmpty(tag)) {
                tag = "MsgLog";
            }
            consoleLogger.printLog(level, tag, msg);
            fileLogger.printLog(level, tag, msg);
        }
    }

    static class Level {
        static final int VERBOSE = 1;
        static final int DEBUG = 2;
        static final int INFO = 3;
        static final int WARN = 4;
        static final int ERROR = 5;
    }
}
