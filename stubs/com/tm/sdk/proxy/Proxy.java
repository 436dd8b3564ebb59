// Stand-in for the TM free-flow (carrier) SDK (not rebuilt): no free-flow order and no proxy; keeps the listener and settings.
package com.tm.sdk.proxy;

import android.content.Context;

public class Proxy {
    public static final int WSPX_STATUS_UNKNOWN = -1;
    private static TMCPListener listener;
    private static boolean viaProxy;
    private static String callbackUrl;

    public static void start(Context context) { }
    public static void setTMCPListener(TMCPListener l) { listener = l; }
    public static int getWspxStatus() { return WSPX_STATUS_UNKNOWN; }
    public static int getOrderType() { return 0; }
    public static boolean isTrafficEnabled() { return false; }
    public static boolean isProxyHealth() { return false; }
    public static boolean isWspxAvailable() { return false; }
    public static void setViaProxy(boolean via) { viaProxy = via; }
    public static void clearWspxOrderStatus() { }
    public static String getWspxClientInfo() { return ""; }
    public static void setWspxCallbackUrl(Context context, String url) { callbackUrl = url; }
    public static String getWspxPhoneNumber() { return ""; }

    /** Answers at once that no traffic figure is known. */
    public static void queryRealTimeTraffic() {
        if (listener != null) listener.onQueryRealTimeTrafficCallBack("");
    }
}
