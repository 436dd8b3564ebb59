/*
 * Sends each tagged message to both a console logger and a file logger, except in builds where
 * UrlConst.IS_RELEASE is set. Each level method passes a fixed numeric level to write, and init,
 * flush and getFileName act only on the file logger.
 */
package com.evmeto.game.log;

import android.text.TextUtils;

import com.evmeto.game.consts.UrlConst;

/**
 * 统一log封装类,仅开发过程中使用
 * 发布时该类不提供任何服务
 */
public class DYLog {

    private static ConsoleLogger C_LOGGER = new ConsoleLogger();
    private static FileLogger F_LOGGER = new FileLogger();

    public static void i(String tag, String msg) { // 信息
        write(Level.info, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Level.debug, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Level.warn, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Level.error, tag, msg);
    }

    public static void v(String tag, String msg) {
        write(Level.verbose, tag, msg);
    }

    public static void init() {
        F_LOGGER.init();
    }

    public static void flush() {
        F_LOGGER.flush();
    }

    public static String getFileName() {
        return F_LOGGER.getFileName();
    }

    private static void write(int level, String tag, String log) {
        // Release builds and null or empty messages return here, before either logger sees them. A
        // null or empty tag is replaced with a default tag.
        if (UrlConst.IS_RELEASE || (TextUtils.isEmpty(log)))
            return ;
        if (TextUtils.isEmpty(tag))
            tag = "GameLog";
        C_LOGGER.write(level, tag, log);
        F_LOGGER.write(level, tag, log);
    }

    /**
     * The level numbers rise in the order verbose 1, debug 2, info 3, warn 4, error 5.
     */
    static class Level {
        final static int info = 3;
        final static int debug = 2;
        final static int warn = 4;
        final static int error = 5;
        final static int verbose = 1;
    }

}
