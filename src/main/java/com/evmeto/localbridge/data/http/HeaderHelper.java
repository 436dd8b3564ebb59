/*
 * Builds signed request headers in two variants that differ only in their header names and in the
 * signing label passed to AuthUtil. Each public builder rounds the current time down to the minute
 * and adds the offset from DyInfoBridge.getDiffTime(). It uses that one value both as the
 * timestamp header and as input to the signature, so the two match within a call. The private
 * signers turn the params into parallel arrays of keys and Base64 values, then hand them with
 * system_v1 and room_id to AuthUtil.getInstance().getAuth().
 */
package com.evmeto.localbridge.data.http;

import com.evmeto.auth.AuthUtil;
import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.localbridge.constant.UrlConstant;
import com.evmeto.localbridge.data.DataManager;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.localbridge.utils.Util;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取HeaderMap类
 */
public class HeaderHelper {

    /**
     * 获取带 Yuba 签名的请求头
     */
    public Map<String, String> getHeaderMap(String system_v1, Map<String, String> params, String room_id) {
        // Integer division floors the time to whole minutes, expressed in seconds: 125999 ms gives
        // 125 s, then 2 minutes, then 120.
        long timestamp = System.currentTimeMillis() / 1000 / 60 * 60;
        String token = DyInfoBridge.getToken();
        long diffTime = DyInfoBridge.getDiffTime();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept", SystemUtil.getAccept(UrlConstant.BASE_URL_MSG, "3"));
        headerMap.put("content-type", "application/x-www-form-urlencoded; charset=utf-8");
        headerMap.put("client", "android");
        headerMap.put("phone_model", Util.getOKHeaderValue(SystemUtil.getMode()));
        headerMap.put("phone_system", SystemUtil.getMobileOSVer());
        // Release builds read the stored deviceId preference; all other builds send the fixed
        // value "100".
        headerMap.put("dy-device-id", UrlConstant.IS_RELEASE ? DataManager.getSharePrefreshHelper().getString("deviceId") : "100");
        headerMap.put("timestamp", String.valueOf(timestamp + diffTime));
        headerMap.put("Token", token);
        // The signature is computed from the same timestamp string sent in the header above, so
        // changing how one is built without the other makes them differ.
        headerMap.put("auth", getAuth(system_v1, params, String.valueOf(timestamp + diffTime), room_id));
        return headerMap;
    }

    /**
     * 获取带 Msg 签名的请求头
     */
    public Map<String, String> getMsgHeaderMap(String system_v1, Map<String, String> params, String room_id) {
        // Same minute rounding as getHeaderMap; here the header keys carry a dy- prefix and the
        // signature goes in dy-sign.
        long timestamp = System.currentTimeMillis() / 1000 / 60 * 60;
        String token = DyInfoBridge.getToken();
        long diffTime = DyInfoBridge.getDiffTime();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept", SystemUtil.getAccept(UrlConstant.BASE_URL_MSG, "3"));
        headerMap.put("content-type", "application/x-www-form-urlencoded; charset=utf-8");
        headerMap.put("dy-client", "android");
        headerMap.put("dy-phone-model", Util.getOKHeaderValue(SystemUtil.getMode()));
        headerMap.put("dy-phone-system", SystemUtil.getMobileOSVer());
        headerMap.put("dy-device-id", UrlConstant.IS_RELEASE ? DataManager.getSharePrefreshHelper().getString("deviceId") : "100");
        headerMap.put("dy-timestamp", String.valueOf(timestamp + diffTime));
        headerMap.put("dy-token", token);
        headerMap.put("dy-sign", getMsgAuth(system_v1, params, String.valueOf(timestamp + diffTime), room_id));
        return headerMap;
    }

    private String getAuth(String system_v1, Map<String, String> params, String at, String room_id) {
        // A null map is treated as having no parameters, which gives empty arrays.
        if (params == null) params = new HashMap<>();
        String[] array_k = new String[params.size()];
        String[] array_v = new String[params.size()];
        int i = 0;
        // Each key and its value are written at the same index, so array_k[i] pairs with
        // array_v[i] in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            array_k[i] = entry.getKey();
            String value = entry.getValue();
            try {
                String u_value = Util.getBase64Str(value);
                array_v[i] = new String(u_value.getBytes(), Charset.forName("utf-8"));
            } catch (Exception e) {
                // If encoding throws, the exception is only printed and array_v[i] stays null; i
                // still advances, so the arrays remain aligned.
                e.printStackTrace();
            }
            i++;
        }
        // "Yuba" selects the signing variant for getHeaderMap; getMsgAuth passes "Msg" instead.
        String auth = AuthUtil.getInstance().getAuth(system_v1, "android", at, room_id, array_k, array_v, "Yuba", UrlConstant.IS_RELEASE);
        return auth;
    }

    //Msg 签名
    private String getMsgAuth(String system_v1, Map<String, String> params, String at, String room_id) {
        if (params == null) params = new HashMap<>();
        String[] array_k = new String[params.size()];
        String[] array_v = new String[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            array_k[i] = entry.getKey();
            String value = entry.getValue();
            try {
                String u_value = Util.getBase64Str(value);
                array_v[i] = new String(u_value.getBytes(), Charset.forName("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        String auth = AuthUtil.getInstance().getAuth(system_v1, "android", at, room_id, array_k, array_v, "Msg", UrlConstant.IS_RELEASE);
        return auth;
    }
}
