package com.evmeto.lib.okserver.download;

public class HttpUtils {

    /** Last path segment of the URL without query or fragment, e.g. "http://h/a/b.apk?x=1" gives "b.apk". */
    public static String getUrlFileName(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : String.valueOf(Math.abs(url.hashCode()));
    }
}
