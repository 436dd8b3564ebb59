// Stand-in for the TM free-flow (carrier) SDK (not rebuilt): a WebView whose carrier pages are blank.
package com.tm.sdk.webview;

import android.content.Context;
import android.webkit.WebView;

public class TMWebView extends WebView {
    public TMWebView(Context context) {
        super(context);
    }

    public void loadUrl() {
        loadUrl("about:blank");
    }

    public void loadAction(int action) {
        loadUrl("about:blank");
    }
}
