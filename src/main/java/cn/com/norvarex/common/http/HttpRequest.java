package cn.com.norvarex.common.http;

import android.support.annotation.Nullable;

import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.http.base.RequestCacheType;
import cn.com.norvarex.common.http.base.RequestType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain GET/POST request. A GET carries its parameters in the query string; a POST sends them
 * as a form.
 * <p>
 * The SDK's hosts are fixed in its code. For runs on one machine, a host override (the system
 * property "norvarex.host", or {@link #setHostOverride}) such as "http://127.0.0.1:8080" takes the
 * place of the scheme, host and port of every URL made here.
 */
public class HttpRequest extends Request {
    private static volatile String hostOverride = System.getProperty("norvarex.host");

    private HttpRequest(String url, RequestType type, @Nullable Map<String, String> params) {
        super(url, type, null, RequestCacheType.DEFAULT, params, null);
    }

    public static void setHostOverride(@Nullable String baseUrl) {
        hostOverride = baseUrl;
    }

    public static HttpRequest get(String url) {
        return get(url, null);
    }

    public static HttpRequest get(String url, @Nullable Map<String, String> params) {
        return new HttpRequest(appendQuery(applyHost(url), params), RequestType.GET, params);
    }

    public static HttpRequest post(String url, @Nullable Map<String, String> params) {
        return new HttpRequest(applyHost(url), RequestType.POST,
                params == null ? new LinkedHashMap<String, String>() : params);
    }

    /** Replaces "scheme://host[:port]" of url by the override, when one is set. */
    static String applyHost(String url) {
        String base = hostOverride;
        if (url == null || base == null || base.length() == 0) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }

    /** Adds params as "k=v" pairs (URL-encoded) after '?' or '&'; null values are left out. */
    static String appendQuery(String url, @Nullable Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
