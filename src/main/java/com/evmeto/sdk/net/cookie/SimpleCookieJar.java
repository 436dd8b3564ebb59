/*
 * Keeps cookies in memory, keyed by exact host name. saveFromResponse merges incoming cookies into
 * that host's list, and loadForRequest returns the live ones that match the url. Both methods lock
 * the jar because they share one map.
 */
package com.evmeto.sdk.net.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory, by host; a newer cookie of the same name replaces the older one and
 * expired cookies are dropped when read.
 */
public class SimpleCookieJar implements CookieJar {
    /**
     * Nothing is persisted. A cookie is sent back only to the exact host whose response set it.
     */
    private final Map<String, List<Cookie>> store = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> list = store.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            store.put(url.host(), list);
        }
        for (Cookie c : cookies) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                // Replacement goes by name alone, ignoring path and domain: saving "sid" twice
                // keeps only the second.
                if (it.next().name().equals(c.name())) {
                    it.remove();
                }
            }
            list.add(c);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        List<Cookie> list = store.get(url.host());
        if (list != null) {
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie c = it.next();
                // Expired cookies are deleted from the stored list in this same pass, so reading
                // also prunes.
                if (c.expiresAt() < now) {
                    it.remove();
                } else if (c.matches(url)) {
                    out.add(c);
                }
            }
        }
        return out;
    }
}
