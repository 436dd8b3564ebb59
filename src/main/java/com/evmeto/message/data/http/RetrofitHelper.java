/*
 * Builds a new OkHttp client and a new Retrofit instance on every call. Each uses Gson conversion
 * and RxJava call adapters. The base URL is passed through DYHostAPI.localUrl first.
 */
package com.evmeto.message.data.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit instances of the IM module (Gson answers, RxJava calls, 10 s timeouts).
 */
public class RetrofitHelper {
    /** The IM server. */
    public static final String BASE_URL = "https://msg.douyu.example/";
    /** The GIF search service (ShanMeng). */
    public static final String SHANMENG_URL = "https://api.shanmeng.example/";
    /**
     * In seconds. It applies separately to connect, read and write, so a whole request can take
     * longer than 10 s.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * Nothing is cached here. DataManager keeps the API proxy it makes, but any other caller gets
     * a fresh client each time.
     */
    public static Retrofit getRetrofit() {
        return build(BASE_URL);
    }

    public static Retrofit getShanMengRetrofit() {
        return build(SHANMENG_URL);
    }

    static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(com.evmeto.sdk.net.DYHostAPI.localUrl(baseUrl))
                .build();
    }
}
