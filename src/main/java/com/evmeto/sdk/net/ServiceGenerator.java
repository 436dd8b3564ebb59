/*
 * Creates Retrofit implementations of API interfaces over the shared OkHttp client, using a fixed
 * base URL, the project's call adapter factory and a FastJson converter.
 */
package com.evmeto.sdk.net;

import com.evmeto.sdk.net.callAdapter.CallAdapterFactory;
import com.evmeto.sdk.net.converter.FastJsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceGenerator {


    /**
     * Builds a new Retrofit on every call, so OkHttpClientProvider.init3 must have run first, or
     * getClient throws.
     */
    public static <T> T create(Class<T> apiClass) {
        OkHttpClient client = OkHttpClientProvider.instance.getClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetConstants.BASE_URL)
                .addCallAdapterFactory(CallAdapterFactory.create(Schedulers.io(), AndroidSchedulers.mainThread()))
                // convert json to entity
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(apiClass);
    }
}
