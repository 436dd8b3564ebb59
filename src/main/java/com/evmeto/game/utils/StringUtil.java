package com.evmeto.game.utils;

public class StringUtil {

    /** The last path segment of a uri or path, without query; "" for null. */
    public static String getFileName(String uri) {
        if (uri == null) {
            return "";
        }
        int query = uri.indexOf('?');
        String path = query >= 0 ? uri.substring(0, query) : uri;
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
