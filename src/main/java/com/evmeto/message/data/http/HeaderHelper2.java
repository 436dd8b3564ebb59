package com.evmeto.message.data.http;

import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.yuba.util.EncryptionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of an IM server request: client data, the user's token, a time stamp (whole minutes in
 * seconds, shifted by the server time difference) and the "auth" signature over
 * "/v3/" + path (a path that starts with "/" is signed as given), params, time stamp and method.
 */
public class HeaderHelper2 {

    public Map<String, String> getHeaderMap(String path, Map<String, String> params, String method) {
        long timeStamp = System.currentTimeMillis() / 1000 / 60 * 60 + DyInfoBridge.getDiffTime();
        String signedPath = path.startsWith("/") ? path : "/v3/" + path;
        Map<String, String> headers = new HashMap<>();
        headers.put("client", "android");
        headers.put("Token", DyInfoBridge.getToken());
        headers.put("dy-device-id", DyInfoBridge.getDeviceId());
        headers.put("timestamp", String.valueOf(timeStamp));
        headers.put("auth", EncryptionUtil.getEncryptionString(signedPath, params, String.valueOf(timeStamp), method));
        return headers;
    }
}
