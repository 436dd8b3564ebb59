/*
 * A sample screen that shows a bundled HTML page inside a pull-to-refresh WebView, with JavaScript
 * turned on. The activity listens for refreshes on the widget. Each pull finishes on its own two
 * seconds later, with no data reloaded. Links the page opens are kept inside the same WebView by a
 * small WebViewClient.
 */
package com.handmark.pulltorefresh.samples;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;

public final class PullToRefreshWebView2Activity extends Activity implements PullToRefreshBase.OnRefreshListener<WebView> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptr_webview2);

        PullToRefreshWebView2 mPullRefreshWebView = (PullToRefreshWebView2) findViewById(R.id.pull_refresh_webview2);
        mPullRefreshWebView.setOnRefreshListener(this);

        WebView webView = mPullRefreshWebView.getRefreshableView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SampleWebViewClient());
        webView.loadUrl("file:///android_asset/ptr_webview2_sample.html");
    }

    @Override
    public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
        // The Runnable is posted on the refresh view, so it runs on the UI thread after 2000 ms.
        // Only then is the widget's refreshing state reset.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshView.onRefreshComplete();
            }
        }, 2000L);
    }

    private static class SampleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true marks the navigation as handled, so followed
            // links open in this WebView and not in another app.
            view.loadUrl(url);
            return true;
        }
    }
}
