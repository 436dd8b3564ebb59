/*
 * Builds a router link from module, target and parameters and hands it to LocalBridge to open;
 * buildUrl can also be called alone to get just the text.
 */
package com.evmeto.yuba.util;

import com.evmeto.localbridge.LocalBridge;

import java.util.Map;

/**
 * Opens a page of the host app through its router link "douyuapp://module/target?k=v&...", e.g.
 * ("Douyu", "stationDetail", {stationId=5}) gives "douyuapp://Douyu/stationDetail?stationId=5".
 */
public class OpenUrlManage {

    public static String buildUrl(String module, String target, Map<String, String> params) {
        StringBuilder sb = new StringBuilder("douyuapp://").append(module).append('/').append(target);
        if (params != null && !params.isEmpty()) {
            char sep = '?';
            // Parameters follow the map's own iteration order, and keys and values are appended
            // without encoding, so a null value prints as "null".
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
                sep = '&';
            }
        }
        return sb.toString();
    }

    public static void openUrl(String module, String target, Map<String, String> params) {
        LocalBridge.openUrl(buildUrl(module, target, params));
    }
}
