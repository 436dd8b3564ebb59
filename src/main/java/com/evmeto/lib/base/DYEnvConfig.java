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
}
