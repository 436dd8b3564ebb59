/*
 * Builds the signed header set for API requests: client and device fields, the login token, and an
 * auth value that EncryptionUtil computes from the path, parameters, timestamp and method. The
 * same timestamp string goes into both the header and the signature.
 */
package com.evmeto.yuba.network.retrofit;

import android.text.TextUtils;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.EncryptionUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HeaderHelper {
    public Map<String, String> getHeaderMap(String path, Map<String, String> params, String method) {
        long diff = Yuba.getDiffTime();
        // Seconds are cut down to the start of the minute and then shifted by getDiffTime:
        // 1,000,123,456 ms gives 1,000,123 s, then 16,668 × 60 = 1,000,080, before the offset is
        // added.
        long timeStamp = ((TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS) / 60) * 60) + diff;
        String token = LoginUserManager.getInstance().getToken();
        // An empty token is reported with -1001, but the headers are still built and returned with
        // that empty token.
        if (TextUtils.isEmpty(token)) {
            Yuba.tokenExpiredCallback(-1001);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", SystemUtil.getAccept(Const.DYURL.prefix, Const.DYURL.version));
        headers.put("content-type", "application/x-www-form-urlencoded; charset=utf-8");
        headers.put("client", "android");
        headers.put("Token", token);
        headers.put("version", "310");
        headers.put("phone_model", Util.getOKHeaderValue(SystemUtil.getMode()));
        headers.put("phone_system", SystemUtil.getMobileOSVer());
        headers.put("timestamp", timeStamp + "");
        headers.put("dy-device-id", Yuba.getDeviceId());
        headers.put("auth", EncryptionUtil.getEncryptionString("/" + path, params, timeStamp + "", method));
        Yuba.dotDomainAccessCount();
        return headers;
    }
}
