package com.evmeto.lib.encryption;

import android.content.Context;

import com.evmeto.lib.utils.DYMD5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing for the API. The "auth" header is the MD5 of the path, the query and form
 * parameters (each sorted by name, "k=v" joined with "&"), the time and the sign key.
 */
public class EncryptionUtil {

    /** Server environment: 0 for production, 1 for the test servers (set by DYHostAPI). */
    public static int envMode = 0;

    /** The key requests are signed with (placeholder; the real key is provided by the build). */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * The "auth" value for a request: md5(url + sorted query + sorted form + time + SIGN_KEY).
     * Null maps count as empty.
     */
    public static String buildAuth(Context context, String url, Map<String, String> query, Map<String, String> form, String time) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        sb.append(join(query)).append(join(form));
        sb.append(time == null ? "" : time).append(SIGN_KEY);
        return DYMD5Utils.md5(sb.toString());
    }

    static String join(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }
}
