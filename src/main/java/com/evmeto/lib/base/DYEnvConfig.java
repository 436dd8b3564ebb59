package com.evmeto.lib.base;

import android.app.Application;

public class DYEnvConfig {

    public static int code;

    public static String channel;

    public static boolean isEnabled;

    /**
     * SQLHelper uses this as its Context, so it must be set before the database is first opened.
     */
    public static Application application;//Application对象

    /** Debug build; the application sets it at start (false for a release). */
    public static boolean isDebug;

    /** Build time in ms since the epoch, as text; set by the application. */
    public static String buildTime;

    /** The app's version code; set by the application (70150000). */
    public static int versionCode;

    /** The app's version name, the one that goes with versionCode 70150000. */
    public static final String VERSION_NAME = "7.1.5";
}
