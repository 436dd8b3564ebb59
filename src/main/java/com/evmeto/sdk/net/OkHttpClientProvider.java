/*
 * Builds and hands out the single OkHttp client that ServiceGenerator and DYRnNetHelper use. init3
 * must run before any request. It assembles debug body logging, a network event listener, a cookie
 * jar, an optional disk cache and the header interceptor, in that order. getClient only returns
 * what init3 built, and a later init3 call replaces it.
 */
package com.evmeto.sdk.net;

import android.content.Context;

import com.evmeto.sdk.net.cookie.SimpleCookieJar;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;
import com.evmeto.sdk.net.eventlistener.DYNetworkEventListener;
import com.evmeto.sdk.net.interceptor.RequestInterceptor;
import com.orhanobut.logger.MasterLog;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientProvider {

    public static OkHttpClientProvider instance = new OkHttpClientProvider();
    private OkHttpClient client;
    private static final int CACHE_SIZE = 10 * 1024 * 1024;

    private OkHttpClientProvider() {

    }

    /**
     * 打开网络分析
     * @param listener 网络分析监听，获取log日志
     */
    public void init3(File dir, String uaSign, Context context, boolean isDebug, AnalysisListener listener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added. This logger therefore sees
        // each request before RequestInterceptor runs on it.
        if (isDebug) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new DYHttpLogger());
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logInterceptor);
        }
        DYNetworkEventListener dyNetworkEventListener = new DYNetworkEventListener(context);
        dyNetworkEventListener.setListener(listener);
        builder.eventListener(dyNetworkEventListener);
        //cookie
        builder.cookieJar(new SimpleCookieJar());

        //cache
        boolean success = false;
        // When mkdirs fails or throws, success stays false. The check below then falls back to
        // whether the directory exists.
        if (!dir.exists()) {
            try {
                success = dir.mkdirs();
            } catch (Exception e) {
                MasterLog.verbose(e.getMessage());
            }
        }
        // Without a usable directory the client runs with no cache. With one, the cache is capped
        // at CACHE_SIZE, which is 10 MiB.
        if (success || dir.exists()) {
            Cache cache = new Cache(dir, CACHE_SIZE);
            builder.cache(cache);
        }

        // header interceptor
        RequestInterceptor requestInterceptor = new RequestInterceptor(uaSign, context);
        builder.addInterceptor(requestInterceptor);

        client = builder.build();
    }

    public OkHttpClient getClient() {
        if (client == null) {
            // Thrown for any request made before init3.
            throw new IllegalStateException("call init() first!");
        }
        return client;
    }

    private static class DYHttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String msg) {
            MasterLog.verbose(msg);
        }
    }
}
