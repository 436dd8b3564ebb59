package com.evmeto.lib.utils;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;

/**
 * Gives the lib utilities the application context, which the app sets in DYEnvConfig.application.
 */
public class DYLibUtilsConfig {

    public static Context getAppContext() {
        return DYEnvConfig.application;
    }
}
