// Stand-in for the Zhima verification SDK (not rebuilt): each verification answers "not passed".
package com.zmxy.android.phone.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zmxy.android.phone.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    private static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory build() {
        return INSTANCE;
    }

    /** The code the server needs to start a verification; none without the SDK. */
    public String getBizCode(Context context) {
        return "";
    }

    public void startService(Activity activity, String url, final ICallback callback) {
        if (callback == null) return;
        final Map<String, String> result = new HashMap<>();
        result.put("passed", "false");
        result.put("reason", "verification service not available");
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(result));
    }
}
