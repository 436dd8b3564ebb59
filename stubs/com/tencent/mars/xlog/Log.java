// Stand-in for Tencent Mars xlog: Log front end; hands each line to the LogImp set (Xlog), else drops it.
package com.tencent.mars.xlog;

/**
 * Until setLogImp is called, every line is dropped here, whereas Mars starts with a built-in
 * implementation that prints to the Android log.
 */
public class Log {
    public static final int LEVEL_VERBOSE = 0, LEVEL_DEBUG = 1, LEVEL_INFO = 2, LEVEL_WARNING = 3, LEVEL_ERROR = 4, LEVEL_FATAL = 5;

    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderClose() {
        if (logImp != null) logImp.appenderClose();
    }

    private static void log(int level, String tag, String format, Object... args) {
        if (logImp == null) return;
        String msg = format == null ? "" : (args == null || args.length == 0 ? format : String.format(format, args));
        logImp.log(level, tag, msg);
    }

    public static void v(String tag, String format, Object... args) { log(LEVEL_VERBOSE, tag, format, args); }
    public static void d(String tag, String format, Object... args) { log(LEVEL_DEBUG, tag, format, args); }
    public static void i(String tag, String format, Object... args) { log(LEVEL_INFO, tag, format, args); }
    public static void w(String tag, String format, Object... args) { log(LEVEL_WARNING, tag, format, args); }
    public static void e(String tag, String format, Object... args) { log(LEVEL_ERROR, tag, format, args); }
    public static void f(String tag, String format, Object... args) { log(LEVEL_FATAL, tag, format, args); }
}
