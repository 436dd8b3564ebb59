/*
 * Builds one OkHttpClient for the whole process on the first getClient call. It uses a 20 second
 * connect timeout, a dispatcher thread pool, and SSL settings built from a certificate in the app
 * assets.
 */
package cn.com.norvarex.common.http;

import android.content.Context;

import cn.com.norvarex.common.utils.NorvarexLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class OkhttpClientUtil {
    public final static int TIMEOUT_SECONDS = 20;

    private static OkHttpClient client;

    public static OkHttpClient getClient(Context context) {
        // Only the first caller's context is used; later calls return the cached client whatever
        // context they pass.
        if (client == null) {
            synchronized (OkhttpClientUtil.class) {
                if (client == null) {
                    HttpSSLParams.SSLParams sslParams = createSslParams(context);
                    // The pool starts with no threads, adds one per task up to 100 and retires
                    // idle ones after 60 seconds. The SynchronousQueue hands each task straight to
                    // a thread instead of queueing it.
                    client = new OkHttpClient.Builder().connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).dispatcher(new Dispatcher(new ThreadPoolExecutor(0, 100, 60, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false)))).sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager).build();
                }
            }
        }
        return client;
    }

    private static HttpSSLParams.SSLParams createSslParams(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("videojj.com.cer");
        } catch (IOException e) {
            // If the asset cannot be opened, an array holding a null stream is passed on.
            NorvarexLog.e("read cert file error");
        }
        return HttpSSLParams.getSslParams(new InputStream[]{inputStream}, null, null);
    }
}
