/*
 * Base fragment hosting a NestedWebView in a layout with content, loading and load-failed panels,
 * of which showView leaves only one visible. initViews gives the WebView a JavaScript bridge named
 * "Command", a DYWebViewClient and a DYWebChromeClient, both holding this fragment; the client
 * calls updateLoadState and setCurrentUrl as pages start, fail and finish. Subclasses choose what
 * to load through loadUrl or reload, and onDestroyView tears the WebView down.
 */
package tv.douyu.nf.fragment.web;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.bridge.R;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.nf.fragment.BindFragment;
import tv.douyu.nf.view.NestedWebView;
import tv.douyu.view.activity.webview.H5WebActivity;

public abstract class WebFragment extends BindFragment {

    @InjectView(com.evmeto.game.R.id.webview)
    NestedWebView webView;

    @InjectView(R.id.progressbar)
    ProgressBar progressBar;

    @InjectView(R.id.content)
    View contentLayout;
    @InjectView(R.id.loading)
    View loading;

    @InjectView(air.tv.douyu.comics.R.id.load_failed)
    View loadFailed;
    @InjectView(air.tv.douyu.comics.R.id.retry)
    public TextView retry;
    @InjectView(air.tv.douyu.comics.R.id.more)
    public TextView more;

    @InjectView(air.tv.douyu.comics.R.id.root)
    RelativeLayout rootLayout;

    private String currentUrl;

    @Override
    protected int getLayoutId() {
        return air.tv.douyu.comics.R.layout.nf_fragment_subarea_web;
    }

    @Override
    protected void initViews() {
        initWebView();
        // Tapping more starts H5WebActivity with the DNS helper page type rather than loading
        // anything in this fragment's WebView.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5WebActivity.start(view.getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    private void initWebView() {
        // getPageName reports the URL stored by the last onPageFinished, so it returns null until
        // a first page has finished.
        webView.addJavascriptInterface(new DYJavaScriptInterface(getActivity()) {
            @Override
            protected String getPageName() {
                return WebFragment.this.getCurrentUrl();
            }
        }, "Command");
        webView.setWebViewClient(new DYWebViewClient(this));
        webView.setWebChromeClient(new DYWebChromeClient(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleanup is skipped entirely when rootLayout is null, and the WebView is destroyed only
        // when it is also still set.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void loadUrl(String url) {
        // The null check makes a call after the view fields are reset a no-op.
        if (webView != null)
            WebUtils.loadUrl(webView, url);
    }

    protected void reload() {
        if (webView != null)
            webView.reload();
    }

    protected String getCurrentUrl() {
        return currentUrl;
    }

    protected void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    protected void updateLoadState(boolean occurError) {
        // Maps the flag onto showView: true shows the failed panel (2), false the content panel
        // (0); the loading panel (1) is never chosen here.
        showView(occurError ? 2 : 0);
    }

    private void hideAllViews() {
        if (loading != null)
            loading.setVisibility(View.GONE);
        if (loadFailed != null)
            loadFailed.setVisibility(View.GONE);
        if (contentLayout != null)
            contentLayout.setVisibility(View.GONE);
    }

    // viewType: 0 = content, 1 = loading, 2 = load failed
    public void showView(int viewType, Object... params) {
        // Each case hides all three panels before showing one, so only the chosen panel stays
        // visible; any other viewType changes nothing, and params is not read.
        switch (viewType) {
            case 0:
                hideAllViews();
                if (contentLayout != null)
                    contentLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                hideAllViews();
                if (loading != null)
                    loading.setVisibility(View.VISIBLE);
                break;

            case 2:
                hideAllViews();
                if (loadFailed != null)
                    loadFailed.setVisibility(View.VISIBLE);
                break;
        }
    }
}
