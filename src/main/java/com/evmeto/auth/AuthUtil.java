package com.evmeto.auth;

import java.security.MessageDigest;

/**
 * Signs the yuba/message API requests: the md5 (hex) of the path, client, time, room, the
 * key=value pairs in the given order, the channel ("Yuba" or "Msg") and the build kind.
 */
public class AuthUtil {
    private static final AuthUtil INSTANCE = new AuthUtil();

    public static AuthUtil getInstance() {
        return INSTANCE;
    }

    public String getAuth(String path, String client, String time, String roomId, String[] keys, String[] values,
                          String channel, boolean isRelease) {
        StringBuilder sb = new StringBuilder();
        sb.append(path).append('|').append(client).append('|').append(time).append('|').append(roomId);
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                sb.append('|').append(keys[i]).append('=').append(values != null && i < values.length ? values[i] : "");
            }
        }
        sb.append('|').append(channel).append('|').append(isRelease ? 1 : 0);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
