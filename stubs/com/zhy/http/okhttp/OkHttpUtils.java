// Stand-in for okhttputils (zhy, app fork): OkHttpUtils over okhttp3, callbacks delivered on the main thread.
package com.zhy.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.eventlistener.AnalysisListener;
import com.zhy.http.okhttp.eventlistener.DYNetworkEventListener;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final long DEFAULT_MILLISECONDS = 10_000L;
    /** The user agent set by openDYUserAgent; sent with every request once set. */
    public static String DOUYU_USER_AGENT;
    private static volatile OkHttpUtils instance;
    private static AnalysisListener analysisListener;
    private final OkHttpClient client;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public OkHttpUtils(OkHttpClient client) {
        this.client = client != null ? client : newBuilder().build();
    }

    private static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> DOUYU_USER_AGENT == null ? chain.proceed(chain.request())
                        : chain.proceed(chain.request().newBuilder().header("User-Agent", DOUYU_USER_AGENT).build()));
    }

    /** Builds the shared client; each call's timings go to the DYNetworkEventListener of this context. */
    public static OkHttpUtils init(Context context, AnalysisListener listener) {
        analysisListener = listener;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        OkHttpClient client = newBuilder().eventListenerFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new DYNetworkEventListener(app);
            }
        }).build();
        synchronized (OkHttpUtils.class) {
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static AnalysisListener getAnalysisListener() {
        return analysisListener;
    }

    public static void openDYUserAgent(String userAgent) {
        DOUYU_USER_AGENT = userAgent;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) instance = new OkHttpUtils(null);
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }
}
