package com.orhanobut.logger;

import android.util.Log;

/**
 * The app's own log facade (not the logger library's class). Each method takes a tag, then the
 * parts of the message (joined without separators); a Throwable among the parts is logged with its
 * stack trace. With one argument only, that argument is the message and the tag is {@link #TAG}.
 * {@link #isDebug()} tells whether debug logging is on (off in a release run; turn it on with
 * {@code setprop log.tag.MasterLog DEBUG}).
 */
public class MasterLog {

    public static final String TAG = "MasterLog";

    /** Whether debug output (and the debug-only code paths guarded by it) is on. */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /** verbose */
    public static void verbose(Object... args) {
        log(Log.VERBOSE, args);
    }

    /** error */
    public static void error(Object... args) {
        log(Log.ERROR, args);
    }

    /** warning */
    public static void warn(Object... args) {
        log(Log.WARN, args);
    }

    public static void info(Object... args) {
        log(Log.INFO, args);
    }

    public static void debug(Object... args) {
        log(Log.DEBUG, args);
    }

    /** Message only, logged under {@link #TAG}. */
    public static void debugMsg(Object... args) {
        Log.println(Log.DEBUG, TAG, join(args, 0));
    }

    public static void infoWithTag(Object... args) {
        log(Log.INFO, args);
    }

    static void log(int priority, Object... args) {
        if (args == null || args.length == 0) {
            return;
        }
        String tag = args.length == 1 || args[0] == null ? TAG : String.valueOf(args[0]);
        Log.println(priority, tag, join(args, args.length == 1 ? 0 : 1));
    }

    /** Joins args[from..] into one message; a Throwable adds its stack trace. */
    static String join(Object[] args, int from) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (int i = from; i < args.length; i++) {
                Object o = args[i];
                if (o instanceof Throwable) {
                    sb.append(Log.getStackTraceString((Throwable) o));
                } else {
                    sb.append(o);
                }
            }
        }
        return sb.toString();
    }
}
