/*
 * Supplies MobileAPIDouyu's settings to ServiceManager and signs each request. For a non-null
 * request, getHeaders adds User-Device, a fixed aid, a time header in server seconds, and an auth
 * header from buildAuthHeader. The auth value is computed from the request's path and query with
 * that same time value. User-Agent is added when the core has one. The base URL comes from
 * APIHelper at the moment ServiceManager first builds the service.
 */
package tv.douyu.nf.core.service.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYNetTime;

import douyu.domain.extension.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import tv.douyu.control.api.APIHelper;
import tv.douyu.nf.core.DYCore;
import tv.douyu.nf.core.SharePreference.SPData;
import tv.douyu.nf.core.service.Header;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class MobileDouyuServiceAdapter implements ServiceAdapter {

    Context appContext;
    int environment;

    public MobileDouyuServiceAdapter(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        environment = SPData.getInstance(appContext).config.getEnvironment();
    }

    @Override
    public String getBaseUrl() {
        // A null or empty value here makes ServiceManager.getEndPoint2 throw.
        return APIHelper.mobileBaseUrl;
    }

    @Override
    public File getCacheFile() {
        File httpCacheDir = appContext.getCacheDir();
        File cacheFile = null;
        if (httpCacheDir != null) {
            cacheFile = new File(httpCacheDir, "HttpResponseCache");
        }
        return cacheFile;
    }

    @Override
    public List<Header> getHeaders(Request original) {
        // A null request yields an empty list, so no headers are added.
        List<Header> headers = null;
        if (original != null) {
            headers = new ArrayList<>();

            headers.add(new Header("User-Device", EncryptionUtil.buildUserDevice()));
            headers.add(new Header("aid", "APP_ID_PLACEHOLDER"));
            // One timestamp string feeds both the time header and the signature, so the two always
            // agree.
            String timestamp = String.valueOf(DYNetTime.getServerTimeSeconds());
            headers.add(new Header("time", timestamp));


            Header authHeader = buildAuthHeader(original, timestamp);
            headers.add(authHeader);
            if (!TextUtils.isEmpty(DYCore.getInstance().getUserAgent()))
                headers.add(new Header("User-Agent", DYCore.getInstance().getUserAgent()));
        } else {
            headers = new ArrayList<>();
        }
        return headers;
    }


    private static Header buildAuthHeader(Request original, String timestamp) {
        List<ParameterBean> parameterBeans = new ArrayList<>();
        Uri uri = Uri.parse(original.url().toString());
        String path = uri.getPath();
        // Drops the leading slash and appends "?", e.g. "/api/v1/room/12" becomes
        // "api/v1/room/12?".
        String requestPath = path.substring(1, path.length()) + "?";

        String query = uri.getQuery();
        if (!TextUtils.isEmpty(query)) {
            //非法参数需要去掉
            String[] querys = query.split("&");
            for (String temp : querys) {
                if (!TextUtils.isEmpty(temp)) {
                    // Limit 2 keeps any later '=' in the value: "k=a=b" gives key "k", value
                    // "a=b", while a bare "flag" gives value "".
                    String[] kv = temp.split("=", 2);
                    // A client_sys parameter is left out of the signed parameters; values come
                    // from Uri.getQuery, which returns the decoded query.
                    if (!TextUtils.equals("client_sys", kv[0])) {
                        if (kv.length < 2) {

                            parameterBeans.add(new ParameterBean(kv[0], ""));
                        } else {
                            parameterBeans.add(new ParameterBean(kv[0], kv[1]));

                        }
                    }
                }
            }
        }
        if (TextUtils.equals(original.method(), "POST")) {
        }

        // Signs the path and collected parameters together with the same timestamp; the result
        // becomes the auth header.
        String url = EncryptionUtil.buildSignedUrlWithTime(requestPath, parameterBeans, null, String.valueOf(timestamp));

        return new Header("auth", url);

    }

    @Override
    public Class<MobileAPIDouyu> getApiClass() {
        return MobileAPIDouyu.class;
    }

    @Override
    public void log(String msg) {
        Logger.log("com.example-PHP-RESP", msg);

    }
}
