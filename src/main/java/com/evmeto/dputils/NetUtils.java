package com.evmeto.dputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network state and url helpers.
 */
public class NetUtils {

    public static class NetUtil {
        public static final int STATE_NONE = 0;
        public static final int STATE_WIFI = 1;
        public static final int STATE_MOBILE = 2;

        private static NetworkInfo activeInfo(Context context) {
            if (context == null) {
                return null;
            }
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                return cm == null ? null : cm.getActiveNetworkInfo();
            } catch (Exception e) {
                return null;
            }
        }

        /** Whether a network is connected; false for a null context. */
        public static boolean isConnected(Context context) {
            NetworkInfo info = activeInfo(context);
            return info != null && info.isConnected();
        }

        /** Whether the connected network is wifi. */
        public static boolean isWifi(Context context) {
            return getNetworkState(context) == STATE_WIFI;
        }

        /** STATE_NONE when not connected, STATE_WIFI on wifi, else STATE_MOBILE. */
        public static int getNetworkState(Context context) {
            NetworkInfo info = activeInfo(context);
            if (info == null || !info.isConnected()) {
                return STATE_NONE;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
        }

        /** Name of the network subtype (e.g. "LTE"), or null when not connected. */
        public static String getNetworkSubtype(Context context) {
            NetworkInfo info = activeInfo(context);
            return info == null ? null : info.getSubtypeName();
        }

        /**
         * An image url as the loaders take it: null gives "", a protocol-relative "//host/x" gets
         * "https:" in front, others are returned trimmed.
         */
        public static String formatUrl(String url) {
            if (url == null) {
                return "";
            }
            String u = url.trim();
            if (u.startsWith("//")) {
                return "https:" + u;
            }
            return u;
        }

        public static Uri getUri(String url) {
            return Uri.parse(formatUrl(url));
        }
    }
}
