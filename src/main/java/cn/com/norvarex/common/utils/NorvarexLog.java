package cn.com.norvarex.common.utils;

import android.util.Log;

/**
 * SDK log: each call joins its arguments (a Throwable's stack trace included) into one line.
 * When called with two or more arguments and the first is a String, the first is the tag.
 */
public class NorvarexLog {
    private static final String TAG = "Norvarex";
    public static boolean sEnabled = true;

    public static void e(Object... args) { print(Log.ERROR, args); }

    public static void error(Object... args) { print(Log.ERROR, args); }

    public static void logError(Object... args) { print(Log.ERROR, args); }

    public static void i(Object... args) { print(Log.INFO, args); }

    public static void info(Object... args) { print(Log.INFO, args); }

    public static void log(Object... args) { print(Log.DEBUG, args); }

    public static void warn(Object... args) { print(Log.WARN, args); }

    public static String toText(Throwable e) {
        return e == null ? "null" : Log.getStackTraceString(e);
    }

    static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object o : args) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(o instanceof Throwable ? Log.getStackTraceString((Throwable) o) : String.valueOf(o));
            }
        }
        return sb.toString();
    }

    private static void print(int level, Object... args) {
        if (!sEnabled) return;
        String tag = TAG;
        if (args != null && args.length > 1 && args[0] instanceof String) {
            tag = (String) args[0];
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            args = rest;
        }
        Log.println(level, tag, join(args));
    }
}
