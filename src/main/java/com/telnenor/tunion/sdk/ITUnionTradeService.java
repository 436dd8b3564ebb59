// Stand-in for the Taobao union (TUnion) SDK, which no registry serves: it never signs in, and every trade page reports a failure through its callback.
package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

public class ITUnionTradeService {
    /** The code show answers: the trade page cannot open. */
    public static final int RESULT_UNAVAILABLE = -1;

    public int show(Activity activity, boolean useNative, WebView webView, Object page, TUnionTradeShowParams params,
                    String backUrl, TUnionTradeServiceCallBack callBack) {
        if (callBack != null) {
            callBack.onFailure(RESULT_UNAVAILABLE, "TUnion SDK unavailable");
        }
        return RESULT_UNAVAILABLE;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
