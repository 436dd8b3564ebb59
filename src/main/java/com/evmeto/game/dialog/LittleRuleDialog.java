package com.evmeto.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the rules page of a little game in a web view; destroyWeb frees the web view when the
 * game screen closes.
 */
public class LittleRuleDialog extends Dialog {
    private WebView webView;

    public LittleRuleDialog(Context context, String helpUrl) {
        super(context);
        webView = new WebView(context);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(helpUrl)) {
            webView.loadUrl(helpUrl);
        }
    }

    public void destroyWeb() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
