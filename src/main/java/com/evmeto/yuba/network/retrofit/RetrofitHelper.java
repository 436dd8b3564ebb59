/*
 * Builds Retrofit access to the API host in three forms: a general client with 10-second timeouts,
 * an upload client with 60-second timeouts, and a download service whose responses are wrapped to
 * report progress. Each method builds a new OkHttpClient and Retrofit on every call, so nothing is
 * shared between requests. The scheme is https only when Const.IS_RELEASE is set, and the host
 * comes from passing the scheme plus Const.DYURL.prefix through localUrl.
 */
package com.evmeto.yuba.network.retrofit;

import android.support.annotation.NonNull;

import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.util.Const;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static final int DEFAULT_TIMEOUT = 10;
    private static final int UPLOAD_TIMEOUT = 60;

    public static Retrofit getRetrofit() {
        String prefix = Const.IS_RELEASE ? "https://" : "http://";
        // The trailing "/" is needed because Retrofit rejects a base URL whose path does not end
        // in a slash.
        return new Retrofit.Builder()
                .client(genericClient(DEFAULT_TIMEOUT))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(com.evmeto.sdk.net.DYHostAPI.localUrl(prefix + Const.DYURL.prefix + "/"))
                .build();
    }

    public static Retrofit getRetrofitUpload() {
        String prefix = Const.IS_RELEASE ? "https://" : "http://";
        return new Retrofit.Builder()
                .client(genericClient(UPLOAD_TIMEOUT))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(com.evmeto.sdk.net.DYHostAPI.localUrl(prefix + Const.DYURL.prefix + "/"))
                .build();
    }

    private static OkHttpClient genericClient(long time) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(time, TimeUnit.SECONDS);
        builder.readTimeout(time, TimeUnit.SECONDS);
        builder.writeTimeout(time, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * Every response body passes through ProgressResponseBody, so progress is reported as the
     * caller reads the body. No call adapter is added, so service methods used through this
     * instance cannot rely on RxJava return types. No timeouts are set either, which leaves
     * OkHttp's defaults in place.
     */
    public static <T> APIHelper getRetrofitDownload(final ProgressCallback<T> callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressResponseBody<>(response.body(), callback))
                        .build();
            }
        });
        String prefix = Const.IS_RELEASE ? "https://" : "http://";
        return new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(com.evmeto.sdk.net.DYHostAPI.localUrl(prefix + Const.DYURL.prefix + "/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIHelper.class);
    }
}
