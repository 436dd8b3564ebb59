package com.evmeto.sdk.net;

import android.content.Context;

import com.evmeto.sdk.net.eventlistener.AnalysisListener;

import java.io.File;

/**
 * Sets up the shared http client: cache in the app's cache dir ("http"), user agent, debug log and
 * the network analysis listener.
 */
public class NetHelper {
    public static void init(Context context, String userAgent, boolean isDebug, AnalysisListener listener) {
        File dir = new File(context.getCacheDir(), "http");
        OkHttpClientProvider.instance.init3(dir, userAgent, context.getApplicationContext(), isDebug, listener);
    }
}
