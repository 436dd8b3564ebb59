/*
 * Reports the current network by asking ConnectivityManager afresh through active() on each call;
 * nothing is cached. getNetworkType sorts the active network into wifi or a mobile generation
 * label, and getNetworkCode maps that label to a digit string. The TYPE_ constants are the only
 * labels getNetworkType returns, and getNetworkCode compares against them.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state from the ConnectivityManager of the application context. Without a context or
 * an active network every check answers "not connected".
 */
public class DYNetUtils {

    /**
     * Labels returned by getNetworkType and matched in getNetworkCode.
     */
    public static final String TYPE_NONE = "NONE";
    public static final String TYPE_WIFI = "WIFI";
    public static final String TYPE_2G = "2G";
    public static final String TYPE_3G = "3G";
    public static final String TYPE_4G = "4G";
    public static final String TYPE_MOBILE = "MOBILE";

    private static NetworkInfo active() {
        Context c = DYLibUtilsConfig.getAppContext();
        if (c == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "WIFI", "2G", "3G", "4G", "MOBILE" (other mobile kinds) or "NONE". */
    public static String getNetworkType() {
        NetworkInfo info = active();
        // A network that exists but is still connecting also counts as NONE.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        // Mobile subtype decides the generation, e.g. HSPAP gives "3G" and LTE gives "4G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            default:
                // Any subtype not listed above, including unknown ones, reports the generic mobile
                // label.
                return TYPE_MOBILE;
        }
    }

    /** The network as a code: "0" none, "1" wifi, "2" 2G, "3" 3G, "4" 4G, "5" other mobile. */
    public static String getNetworkCode() {
        // String switch compares with equals, e.g. LTE gives "4G" and then "4"; only the MOBILE
        // label reaches the default branch, which gives "5".
        switch (getNetworkType()) {
            case TYPE_NONE:
                return "0";
            case TYPE_WIFI:
                return "1";
            case TYPE_2G:
                return "2";
            case TYPE_3G:
                return "3";
            case TYPE_4G:
                return "4";
            default:
                return "5";
        }
    }

}
