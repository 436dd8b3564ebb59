package com.evmeto.yuba.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request for the "auth" header: the MD5 (lower-case hex) of the path, the parameters
 * sorted by name as "k=v" joined with "&", the time stamp and the method.
 */
public class EncryptionUtil {

    public static String getEncryptionString(String path, Map<String, String> params, String timeStamp, String method) {
        StringBuilder sb = new StringBuilder(path == null ? "" : path);
        if (params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
            sb.append('?').append(query);
        }
        sb.append(timeStamp).append(method);
        return md5(sb.toString());
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
