/*
 * Shows a URL in a WebView, with a toolbar for back, forward, reload or stop, and a share menu.
 * onCreate reads the URL extra, builds views and listeners, then load() sets the WebView settings
 * and clients before loading. The inner WebViewClient keeps http(s) navigation inside the view and
 * hands other schemes to outside apps. It also swaps the stop and refresh icons, toggles share,
 * records each finished page's URL in mUrl, and updates the back/forward icons. The inner
 * WebChromeClient drives the title and the progress bar. sharePost acts on mUrl and the shown
 * title, so it uses the last finished page. onDestroy tears the WebView down before calling the
 * superclass.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.reactnative.module.ShareModule;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.widget.SdkPageShareDialog;

public class WebViewActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key written by start and read by initData.
     */
    private static final String URL = "url";
    /**
     * Starts as the requested URL and is replaced by each finished page's URL, so sharing uses the
     * page after redirects.
     */
    private String mUrl;

    private TextView mTvTitle;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mIvBack;
    private ImageView mIvGoBack, mIvGoForward;
    private ImageView mIvRefresh, mIvCancel;
    private ImageView mIvShare;

    private SdkPageShareDialog mOprDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_web_view);
        initData();
        initView();
        initListener();
        load();
    }

    protected void initData() {
        mUrl = getIntent().getStringExtra(URL);
        if (!TextUtils.isEmpty(mUrl) && !mUrl.startsWith("https") && !mUrl.startsWith("http"))
            mUrl = "http://" + mUrl;
    }

    protected void initView() {
        setupImmerse(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mProgressBar = (ProgressBar) findViewById(R.id.yb_pb_web_progress);
        // Makes the progress bar 1dp tall in pixels: density 3.0 gives 3 px, and 2.625 truncates
        // to 2 px.
        mProgressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (1f * SystemUtil.getScreenDensity())));
        mWebView = (WebView) findViewById(R.id.yb_web_view);
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        mIvGoBack = (ImageView) findViewById(R.id.yb_iv_web_go_back);
        mIvGoForward = (ImageView) findViewById(R.id.yb_iv_web_go_forward);
        mIvRefresh = (ImageView) findViewById(R.id.yb_web_refresh);
        mIvShare = (ImageView) findViewById(R.id.yb_iv_web_share);
        mIvCancel = (ImageView) findViewById(R.id.yb_web_cancel);

    }

    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
        mIvGoBack.setOnClickListener(this);
        mIvGoForward.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }

    /**
     * Settings and both clients are installed before loadUrl, so they apply to the first page.
     */
    protected void load() {
        setWebViewSetting();
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }

    //WebView设置
    private void setWebViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//不显示缩放按钮
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);//本地可以 访问文件；
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码；
        // Cache mode is picked once when loading. When offline, cached content is used first and
        // the network only as a fallback.
        if (SystemUtil.isNetworkConnected(getApplicationContext())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards activity pause/resume to the WebView; the null check covers calls before
        // initView has run.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Teardown order: blank the content, stop loading, turn off JavaScript and clear
            // history, then detach from the parent before destroy, which needs a WebView no longer
            // attached to a window.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // The superclass is called after the WebView is destroyed.
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when the base class reports a repeated click.
        if (isWindowRepeatClick()) return;
        final int id = v.getId();
        if (id == R.id.iv_back) {
            // Leaves via the activity back action; page history is handled by the separate go-back
            // button.
            onBackPressed();
        } else if (id == R.id.yb_iv_web_go_back) {
            // The check is still needed because the icon only looks disabled; the button stays
            // clickable.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            }
        } else if (id == R.id.yb_iv_web_go_forward) {
            if (mWebView != null && mWebView.canGoForward()) {
                mWebView.goForward();
            }
        } else if (id == R.id.yb_web_refresh) {
            if (mWebView != null) {
                mWebView.reload();
            }
        } else if (id == R.id.yb_web_cancel) {
            if (mWebView != null) {
                mWebView.stopLoading();
            }
        } else if (id == R.id.yb_iv_web_share) {
            sharePost();
        }
    }

    /**
     * Opens a non-web URL in whichever app handles it, in a new task; any failure, such as no
     * handler, is only logged.
     */
    private void jumpExternalApp(Context context, String url) {
        try {
            final Intent intentVide = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intentVide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentVide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates by itself. http(s) links are
            // reloaded here, and other schemes are sent out of the app.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            } else {
                jumpExternalApp(view.getContext(), url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // While a page loads, the stop icon replaces refresh and share is disabled.
            mIvCancel.setVisibility(View.VISIBLE);
            mIvRefresh.setVisibility(View.GONE);
            mIvShare.setSelected(false);
            mIvShare.setClickable(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            //获取title的方法
            mTvTitle.setText(view.getTitle());
            // Recording the finished URL keeps copy, open and share pointed at the page actually
            // shown.
            mUrl = url;
            mIvCancel.setVisibility(View.GONE);
            mIvRefresh.setVisibility(View.VISIBLE);

            mIvShare.setSelected(true);
            mIvShare.setClickable(true);
            // Back/forward icons reflect the history after this page has loaded.
            if (view.canGoBack()) {
                mIvGoBack.setImageResource(R.drawable.webview_back);
            } else {
                mIvGoBack.setImageResource(R.drawable.webview_back_disable);
            }
            if (view.canGoForward()) {
                mIvGoForward.setImageResource(R.drawable.webview_forward);
            } else {
                mIvGoForward.setImageResource(R.drawable.webview_forward_disable);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so pages with certificate errors do not show.
            handler.cancel();
        }

    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Takes the title from the view rather than the callback argument.
            mTvTitle.setText(view.getTitle());
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again and sets its progress.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    private void sharePost() {
        // Tapping share while the menu is open closes it instead of stacking dialogs.
        if (mOprDialog != null && mOprDialog.isShowing()) {
            mOprDialog.cancel();
        } else {
            mOprDialog = new SdkPageShareDialog(this, R.style.yb_setting_dialog);
            // Hides the share section and keeps the open-in-browser item.
            mOprDialog.setShareViewVisible(View.GONE);
            mOprDialog.setOpenBrowserVisible(View.VISIBLE);//保留web页面的跳系统浏览器
            mOprDialog.setOnSettingDialogItemClickListener(new SdkPageShareDialog.SettingDialogItemClickListener() {
                @Override
                public void onSettingDialogItemClick(int itemId) {
                    ShareModule applicationContext = new ShareModule(WebViewActivity.this);

                    // Item ids: 7 opens mUrl outside the app (a toast is shown if it is empty), 5
                    // copies mUrl, and 0 only closes. Any other id fills the share data; only ids
                    // 1 to 4 then pick a platform string and share.
                    if (itemId == 7) {//openbrowser
                        if (!TextUtils.isEmpty(mUrl)) {
                            try {
                                Uri uri = Uri.parse(mUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            showToast(getString(R.string.yuba_share_board_dialog_address_not_open));
                        }
                    } else if (itemId == 5) {
                        SystemUtil.clipboardCopy(WebViewActivity.this, mUrl);
                        ToastUtil.showMessage(WebViewActivity.this, getString(R.string.yuba_share_board_dialog_address_has_copy), Toast.LENGTH_SHORT);
                    } else if (itemId != 0) {
                        // The share title is whatever the title bar shows now.
                        applicationContext.setTitle(mTvTitle.getText().toString());
                        applicationContext.setContent(null);
                        applicationContext.setUrl(mUrl);
                        applicationContext.setImageUrl("webview");
                        applicationContext.setShareFrom(0);
                        if (itemId == 1) {
                            applicationContext.performShare("WEIXIN");//点击item，参数为分享平台
                        } else if (itemId == 2) {
                            applicationContext.performShare("WEIXIN_CIRCLE");//点击item，参数为分享平台
                        } else if (itemId == 3) {
                            applicationContext.performShare("SINA");//点击item，参数为分享平台
                        } else if (itemId == 4) {
                            applicationContext.performShare("QQ");//点击item，参数为分享平台
                        }
                    }
                    // The menu closes after every item, including 0.
                    mOprDialog.cancel();
                }
            });
            mOprDialog.setCanceledOnTouchOutside(true);
            mOprDialog.show();
        }
    }

    /**
     * 进入WebActivity
     * @param context context
     * @param url url
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

}
