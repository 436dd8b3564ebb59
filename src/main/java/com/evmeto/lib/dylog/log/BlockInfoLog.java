/*
 * Turns a device and app info record into a JSON string and writes it under the fixed tag
 * BlockInfo, at the chosen level, through DYLog.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.bean.BlockInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockInfoLog {

    private static final String TAG = "BlockInfo";

    /**
     * Copies the six bean fields to keys with the same names; org.json drops a key whose value is
     * null, so fields that were never set are left out rather than written as null.
     */
    public static String toJson(BlockInfoBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("did", bean.did);
            jsonObject.put("model", bean.model);
            jsonObject.put("versionCode", bean.versionCode);
            jsonObject.put("versionName", bean.versionName);
            jsonObject.put("systemVersion", bean.systemVersion);
            jsonObject.put("platform", bean.platform);
        } catch (JSONException e) {
            // On failure the keys put so far are still returned, and the error goes only to the
            // platform debug log.
            android.util.Log.d("kvr", "JSONException: " + e.getMessage());
        }
        return jsonObject.toString();
    }

    public static void logFatal(BlockInfoBean bean) {
        DYLog.logFatal(TAG, toJson(bean));
    }

    public static void logError(BlockInfoBean bean) {
        DYLog.logError(TAG, toJson(bean));
    }

    public static void logWarn(BlockInfoBean bean) {
        DYLog.logWarn(TAG, toJson(bean));
    }

    public static void logInfo(BlockInfoBean bean) {
        DYLog.logInfo(TAG, toJson(bean));
    }

    public static void logDebug(BlockInfoBean bean) {
        DYLog.logDebug(TAG, toJson(bean));
    }

    public static void logVerbose(BlockInfoBean bean) {
        DYLog.logVerbose(TAG, toJson(bean));
    }

}
