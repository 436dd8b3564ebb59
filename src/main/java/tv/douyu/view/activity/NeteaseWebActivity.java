/*
 * Opens a web page using the ad web screen's behaviour with sharing turned off. start packs the
 * title and URL into an AdWebBean under the "adweb" extra, and a custom WebViewClient reloads
 * certain product-page URLs with a marker query parameter added.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import tv.douyu.model.bean.AdWebBean;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

public class NeteaseWebActivity extends AdWebActivity implements View.OnClickListener {

    private class NeteaseWebViewClient extends AbstractDYWebActivity.DYWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A matching URL without the marker is loaded again with it appended, and returning
            // true cancels the original load; the marker check keeps the new load from repeating.
            if (url.contains("http://m.kaola.com/product") && !url.contains("?noklappbanner=1")) {
                webView.loadUrl(url + "?noklappbanner=1");
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, NeteaseWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("adweb", AdWebBean.newInstance(title, url));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected AbstractDYWebActivity.DYWebViewClient getWebViewClient() {
        return new NeteaseWebViewClient();
    }

    @Override
    protected boolean supportShare() {
        return false;
    }

}
