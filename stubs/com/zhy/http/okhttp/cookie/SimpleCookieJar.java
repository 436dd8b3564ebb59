// Stand-in for okhttputils (zhy): an in-memory cookie jar that returns the cookies matching each url.
package com.zhy.http.okhttp.cookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class SimpleCookieJar implements CookieJar {
    private final List<Cookie> allCookies = new ArrayList<>();

    /**
     * Replaces a stored cookie of equal name, domain and path, and loading skips expired ones;
     * okhttputils' jar does neither.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie c : cookies) {
            for (int i = allCookies.size() - 1; i >= 0; i--) {
                Cookie o = allCookies.get(i);
                if (o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path())) allCookies.remove(i);
            }
            allCookies.add(c);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie c : allCookies) {
            if (c.expiresAt() > now && c.matches(url)) result.add(c);
        }
        return result;
    }
}
