// Stand-in for JD Kepler SDK (not rebuilt): init reports failure (no JD service); never signed in; pages are not opened.
package com.kepler.jd.login;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.sdk.util.ResourceLoader;

public class KeplerApiManager {
    private static final WebViewService SERVICE = new WebViewService();

    public static void asyncInitSdk(Application app, String appKey, String appSecret, final AsyncInitListener listener) {
        ResourceLoader.init(app);
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onFailure);
    }

    public static WebViewService getWebViewService() {
        return SERVICE;
    }

    public static class WebViewService {
        public boolean isKeplerLogined() {
            return false;
        }

        public void openItemDetailsWebViewPage(String skuId, Object customParams) {
        }
    }
}
