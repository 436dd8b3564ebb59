// Stand-in for Tencent AV SDK (not rebuilt): the SDK's logger choice.
package com.tencent.av.logger;

public class AVLoggerChooser {
    private static boolean useImsdk;
    private static Object logger;

    public static void setUseImsdk(boolean use) { useImsdk = use; }
    public static void setLoger(Object l) { logger = l; }
}
