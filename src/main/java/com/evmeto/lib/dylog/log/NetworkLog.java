/*
 * Turns a network request record into a JSON string and writes it under the tag Net, at the chosen
 * level, through DYLog.
 */
package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.bean.NetworkLogBean;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkLog {

    private static final String TAG = "Net";

    /**
     * Several keys differ from the bean's field names: dnsTime is written as DNSTime, sslTime as
     * TLSTime, responseCode as code and connectIp as connectIP, and the header fields become
     * requestHeader and responseHeader.
     */
    private static String toJson(NetworkLogBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json leaves out any key whose value is null, so values that are absent do not
            // appear in the output.
            jsonObject.put("callTime", bean.callTime);
            jsonObject.put("DNSTime", bean.dnsTime);
            jsonObject.put("TCPTime", bean.tcpTime);
            jsonObject.put("TLSTime", bean.sslTime);
            jsonObject.put("requestTime", bean.requestTime);
            jsonObject.put("responseTime", bean.responseTime);
            jsonObject.put("cdn", bean.cdn);
            jsonObject.put("networkType", bean.networkType);
            jsonObject.put("url", bean.url);
            jsonObject.put("code", bean.responseCode);
            jsonObject.put("error", bean.error);
            jsonObject.put("operator", bean.operator);
            jsonObject.put("ip", bean.ip);
            jsonObject.put("requestHeader", bean.requestHeaders);
            jsonObject.put("responseHeader", bean.responseHeaders);
            jsonObject.put("connectIP", bean.connectIp);
            jsonObject.put("requestBodyLength", bean.requestBodyLength);
            jsonObject.put("responseBodyLength", bean.responseBodyLength);
        } catch (JSONException e) {
            // On a JSONException, the keys written before the failing one are still returned, the
            // same as on success.
            return jsonObject.toString();
        }
        return jsonObject.toString();
    }

    public static void logFatal(NetworkLogBean bean) {
        DYLog.logFatal(TAG, toJson(bean));
    }

    public static void logError(NetworkLogBean bean) {
        DYLog.logError(TAG, toJson(bean));
    }

    public static void logWarn(NetworkLogBean bean) {
        DYLog.logWarn(TAG, toJson(bean));
    }

    public static void logInfo(NetworkLogBean bean) {
        DYLog.logInfo(TAG, toJson(bean));
    }

    public static void logDebug(NetworkLogBean bean) {
        DYLog.logDebug(TAG, toJson(bean));
    }

    public static void logVerbose(NetworkLogBean bean) {
        DYLog.logVerbose(TAG, toJson(bean));
    }

}
