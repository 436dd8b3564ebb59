// Stand-in for the Zhima credit SDK (not rebuilt): every verification reports an error through the listener.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class CreditApp {
    private static CreditApp instance;

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (instance == null) instance = new CreditApp();
        return instance;
    }

    /**
     * Every call posts onError to the main thread with only error_message set; the real SDK starts
     * its verification screens instead.
     */
    public void cerifyUserInfo(Activity activity, String appId, String params, String sign, Map<String, String> extParams, final ICreditListener listener) {
        if (listener == null) return;
        final Bundle b = new Bundle();
        b.putString("error_message", "credit service not available");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(b));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static synchronized void destroy() {
        instance = null;
    }
}
