/*
 * Converts a web link on one of two recognized hosts into an in-app scheme URL. It returns "" for
 * empty input, for other hosts and for unknown paths. The path prefix picks the in-app page, the
 * last path segment becomes that page's id parameter, and each original query name is copied over.
 */
package com.evmeto.localbridge.module;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

/**
 * 链接识别模块
 */

public class LinkIdentifyModule {

    /**
     * 识别链接，转换为douyuapp跳转链接，无法识别时返回空串
     */
    public static String convertOpenUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = null;
        // Hash-routed links are flattened so that the route becomes the real path: .../#/p/123?x=1
        // becomes .../p/123?x=1.
        if (url.contains("/#/")) {
            url = url.replaceAll("/#/", "/");
        }
        final Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!isInternal(host)) {
            return "";
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("douyuapp");
        builder.authority("DouyuYuba");
        path = uri.getPath();
        String segment = uri.getLastPathSegment();
        // With an empty path no page is set, but the query is still copied.
        if (!TextUtils.isEmpty(path)) {
            // For /p/123?x=1 the result is the post page with post_id=123&x=1.
            if (path.startsWith("/p")) {
                builder.path("post");
                builder.appendQueryParameter("post_id", segment);
            } else if (path.startsWith("/wb")) {
                builder.path("feed");
                builder.appendQueryParameter("feed_id", segment);
            } else if (path.startsWith("/group")) {
                builder.path("showGroupDetailPage");
                builder.appendQueryParameter("tid", segment);
            } else if (path.startsWith("/user")) {
                builder.path("showUserCenterPage");
                builder.appendQueryParameter("user_id", segment);
            } else {
                return "";
            }
        }
        Set<String> querys = uri.getQueryParameterNames();
        for (String q : querys) {
            // getQueryParameter returns the first value, so a repeated name is copied once, with
            // its first value.
            builder.appendQueryParameter(q, uri.getQueryParameter(q));
        }
        return builder.build().toString();
    }

    private static boolean isInternal(String host) {
        return "yuba.evmeto.com".equals(host) || "yubam.evmeto.com".equals(host);
    }
}
