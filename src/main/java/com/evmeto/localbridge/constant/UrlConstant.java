package com.evmeto.localbridge.constant;

import com.evmeto.sdk.net.DYHostAPI;

/**
 * Host of the message/yuba APIs. Dev mode 1 uses the development host; any other mode is release.
 */
public class UrlConstant {
    public static boolean IS_RELEASE = true;
    public static String BASE_URL_MSG = DYHostAPI.msgHost;

    public static void setDevMode(int devMode) {
        IS_RELEASE = devMode != 1;
        BASE_URL_MSG = IS_RELEASE ? DYHostAPI.msgHost : DYHostAPI.msgDevHost;
    }
}
