package com.evmeto.lib.xdanmuku.danmuku;

import java.util.LinkedHashMap;

/**
 * A key/value message for DanmukuClient.sendPost, which encodes the pairs in insertion order and
 * sends them on the danmaku connection.
 */
public class PostToDanmuBean {

    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public PostToDanmuBean put(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }
}
