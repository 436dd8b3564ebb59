/*
 * Web page activity built on AdWebActivity that turns off sharing. When launched with the revise
 * toggle, it sets the title from the page once loading completes, unless JavaScript has already
 * set one. The web view client resets the JavaScript flag at each page start. At 100% progress,
 * the chrome client shows the close button only away from the start URL and then applies the
 * title.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import tv.douyu.model.bean.AdWebBean;
import tv.douyu.view.activity.webview.AbstractDYWebActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

/**
 * 商城web页
 *
 */

public class YuMallWebActivity extends AdWebActivity implements View.OnClickListener {

    protected boolean isTitleSetByJS;
    private boolean reviseToggle;
    private static final String reviseToggleKey = "revise_toggle";

    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }

    /**
     * Packs the URL and title into an AdWebBean under "adweb", asks for automatic titles, and
     * passes the revise flag, which initIntent reads back.
     */
    public static void start(Context context, String url, String title, boolean reviseToggle) {

        Intent intent = new Intent(context, YuMallWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("adweb", AdWebBean.newInstance(url, title));
        bundle.putBoolean("auto_title", true);
        intent.putExtras(bundle);
        intent.putExtra(reviseToggleKey, reviseToggle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
    }

    private void initIntent() {
        reviseToggle = getIntent().getBooleanExtra(reviseToggleKey, false);
    }

    @Override
    protected boolean supportShare() {
        return false;
    }

    @Override
    protected AbstractDYWebActivity.DYWebChromeClient getWebChromeClient() {
        return new YuMallChromeClient();
    }

    @Override
    protected AbstractDYWebActivity.DYWebViewClient getWebViewClient() {
        return new YumallWebViewClient();
    }

    private void initialize() {
        // Prefers the web view's own title and falls back to getWebTitle when the view is missing
        // or its title is empty.
        if (reviseToggle && !isTitleSetByJS) {
            if (mWebView != null && !TextUtils.isEmpty(mWebView.getTitle())) {
                setTxt_title(mWebView.getTitle());
            } else {
                setTxt_title(getWebTitle());
            }
        }
    }

    @Override
    protected void setTitleByJs(String title) {
        super.setTitleByJs(title);
        isTitleSetByJS = true;
    }

    private class YumallWebViewClient extends AbstractDYWebActivity.DYWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page starts without a script title, so its own title can be applied after
            // loading.
            isTitleSetByJS = false;
        }
    }

    private class YuMallChromeClient extends AbstractDYWebActivity.DYWebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                // On the start URL the close button is hidden, and after navigating elsewhere it
                // is shown.
                if (TextUtils.equals(view.getUrl(),getLoadUrl())) {
                    getCloseButton().setVisibility(View.GONE);
                } else {
                    getCloseButton().setVisibility(View.VISIBLE);
                }
                initialize();
            }
        }
    }
}
