/*
 * Writes tagged log lines to files through the xlog library, at six levels, either as a plain
 * message or as a format with one argument. The static block loads the native libraries when the
 * class is first used. init opens the file appender and installs Xlog as the implementation behind
 * Log, and close shuts the appender. Between those calls, the log helper classes reach Log only
 * through the static log methods here.
 */
package com.evmeto.lib.dylog;

import android.content.Context;
import android.os.Environment;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class DYLog {

    static {
        // stlport_shared is loaded before marsxlog, so it is already in the process when marsxlog
        // loads. Without them (as JniAvFormat without avformat) the log goes on through xlog's Java side.
        try {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("marsxlog");
        } catch (Throwable throwable) {
            // Throwable is caught, so an UnsatisfiedLinkError from a missing library is written to
            // the platform log and does not stop the class from loading.
            android.util.Log.e("SO", "marsxlog.so load failed");
        }
    }

    public static void init(final Context context) {
        String cacheDir;
        // Cache files go under the app's private files directory, while finished logs go to a
        // folder on shared external storage.
        cacheDir = context.getFilesDir() + "/DYLog";
        String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/douyu/dylog";
        Xlog.appenderOpen(2, 0, cacheDir, logDir, "DYLog", "28c6cf4e63e645dd269ffd399ab2bc8bd368802b40106b77a0d7d02e8155d88bd43ef936c61a1c30255693a3326ec1c882485454d938359cf2f57dfb258389fb");
        // With console output off, entries reach only the appender opened above.
        Xlog.setConsoleLogOpen(false);
        // From here on, every Log call made by the methods below is handled by this Xlog instance.
        Log.setLogImp(new Xlog());
    }

    public static void close() {
        Log.appenderClose();
    }

    public static void logFatal(String tag, String message) {
        Log.f(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    /**
     * The format variants pass one argument to Log to be formatted, instead of building the string
     * here.
     */
    public static void logFatal(String tag, String format, Object arg) {
        Log.f(tag, format, arg);
    }

    public static void logError(String tag, String format, Object arg) {
        Log.e(tag, format, arg);
    }

    public static void logWarn(String tag, String format, Object arg) {
        Log.w(tag, format, arg);
    }

    public static void logInfo(String tag, String format, Object arg) {
        Log.i(tag, format, arg);
    }

    public static void logDebug(String tag, String format, Object arg) {
        Log.d(tag, format, arg);
    }

    public static void logVerbose(String tag, String format, Object arg) {
        Log.v(tag, format, arg);
    }

}
