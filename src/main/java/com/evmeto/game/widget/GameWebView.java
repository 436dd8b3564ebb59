/*
 * Wraps a WebView together with an error layout and a thin progress bar, in order to show game web
 * pages. The isError flag is shared between the pieces. loadUrl and goBack clear it; a main-frame
 * load error or a page title containing "error" sets it and swaps the WebView for the error
 * layout. onPageFinished shows the page again only while the flag is still clear. The progress bar
 * is driven only after setmProgressListense installs the chrome client, and the host is expected
 * to forward onResume, onPause and onDestroy.
 */
package com.evmeto.game.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evmeto.game.R;
import com.evmeto.game.utils.SystemUtil;

/**
 * 加载游戏相关网页的view
 */

public class GameWebView extends RelativeLayout  {

    /**
     * 游戏区域网络错误的layout
     */
    private LinearLayout mLlError;

    /**
     * 游戏区域的进度条
     */
    private ProgressBar mProgressBar;

    /**
     * 游戏区域的WebView
     */
    private WebView mWebView;

    /**
     * 是否有网络错误
     */
    private boolean isError = false;

    public GameWebView(Context context) {
        super(context);
        initView(context);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化页面view
     * @param context
     */
    private void initView(Context context) {
        inflate(context,R.layout.game_view_web,this);
        mWebView = (WebView) findViewById(R.id.wv_web);
        mLlError = (LinearLayout) findViewById(R.id.ll_error);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Height is one density unit: SystemUtil.getScreenDensity scales 1 into pixels, so the bar
        // is about 3 pixels high on a density-3 screen.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (1 * SystemUtil.getScreenDensity())));

        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Setting both a transparent color and a zero background alpha lets the layout behind show
        // through the page's empty areas.
        mWebView.setBackgroundColor(Color.TRANSPARENT);//设置webview透明
        mWebView.getBackground().setAlpha(0);//设置背景底色透明
        WebSettings settings = mWebView.getSettings();
        // Together with setUseWideViewPort, pages are laid out at their viewport width and zoomed
        // out to fit the view.
        settings.setLoadWithOverviewMode(true);
        //支持js
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        //支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);//缓存api
        settings.setAllowFileAccess(true);

        //加下面的属性 才能打开file文件
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Every load fetches from the network and skips the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setTextZoom(100); // 字体大小不跟随系统变化
        // setMixedContentMode exists only from Lollipop on, so the SDK check keeps older devices
        // from calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Installs the client that drives the error and visible states below.
        mWebView.setWebViewClient(new WebClient());
    }

    /**
     * 加载实际页面的url
     * @param url
     */
    public void loadUrl(String url)
    {
        // Clearing the flag first lets onPageFinished show the new page unless that load itself
        // reports an error.
        isError = false;
        if (mWebView!=null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 当游戏页面显示时
     */
    public void onResume()
    {
        if (mWebView!=null) {
            mWebView.onResume();
        }
    }

    /**
     * 当游戏页面不可见时
     */
    public void onPause()
    {
        if (mWebView!=null) {
            mWebView.onPause();
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name)
    {

            mWebView.addJavascriptInterface(object, name);

    }

    /**
     * Until this is called there is no chrome client, so onProgressChanged never runs and the
     * progress bar is never updated.
     */
    public void setmProgressListense()
    {
        mWebView.setWebChromeClient(new WebChromeClient());

    }

    public boolean canGoBack()
    {
        // A missing WebView reports no history instead of throwing.
        return null ==mWebView ? false : mWebView.canGoBack();
    }

    /**
     *  webview的后退
     */
    public void goBack()
    {
        if (null != mWebView)
        {
            isError = false;
            mWebView.goBack();
        }

    }

    public  String  getUrl()
    {
        return mWebView.getUrl();
    }

    /**
     * Forwards to the inner WebView, which overrides the transparent color set in initView; the
     * RelativeLayout's own background is not changed.
     */
    @SuppressLint("ResourceType")
    @Override
    public void setBackgroundColor(@ColorRes int color) {
        mWebView.setBackgroundColor(color);
    }

    /**
     * 游戏页面activity从任务中的销毁时需要及时的关闭
     */
    public void onDestroy() {
        // Removes the WebView from its parent before destroy, so the layout no longer holds a
        // WebView that has been destroyed.
        if (mWebView != null) {
            ViewGroup parent = ((ViewGroup) mWebView.getParent());
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }

    }



    /**
     * 游戏区域网页的webViewClient，用来网页页面在appactivity将要显示和跳转的一些处理
     */
    public class WebClient extends WebViewClient {

        /**
         * Loads every navigation inside this same WebView; returning true tells the WebView the
         * URL has been handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * 页面开始跳转处理
         * @param view
         * @param url
         * @param favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 页面跳转的处理，如果没有错误就显示
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A failed load has already set isError, so the error layout stays up instead of being
            // replaced by a blank page.
            if(!isError) {
                mWebView.setVisibility(VISIBLE);
                mLlError.setVisibility(GONE);
            }
        }

        /**
         * 出现了错误的处理
         * @param view
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older callback reports errors without saying which frame failed; any error it
            // reports switches to the error layout.
            mLlError.setVisibility(VISIBLE);
            mWebView.setVisibility(GONE);
            isError = true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of sub-resources such as images or scripts are ignored, and only a
            // main-page failure shows the error layout.
            if (!request.isForMainFrame()) {
                return;
            }
            mLlError.setVisibility(VISIBLE);
            mWebView.setVisibility(GONE);
            isError = true;
        }

        @Override
        public void onReceivedSslError(WebView webView, @NonNull SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();//SSL错误时取消加载
        }


    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        /**
         * 页面加载进度处理
         * @param view
         * @param newProgress
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, for example when a new
            // navigation begins.
            if (newProgress == 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 页面出现了错误
         * @param view
         * @param title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A title containing "error" in any letter case, such as a server error page, is
            // treated like a load failure.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                mLlError.setVisibility(VISIBLE);
                mWebView.setVisibility(GONE);
                isError = true;
            }
        }
    }

}
