/*
 * Hosts a ProgressWebView in which a trade SDK, reached through TUnionSDKFactory, shows a jump
 * page for a given URL. The child views are bound in onFinishInflate, so the view must come from
 * an XML layout that contains them. Its context must be an Activity, because several SDK calls
 * cast it. showWebView falls back to a built-in link when the URL is empty, shows the close button
 * in landscape and hands the page to the trade service. RedPkgWebViewClient forwards page start,
 * page finish and URL overrides to the same service, while closing is delegated to
 * AliRedPackageViewDelegate.
 */
package tv.douyu.liveplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionSDKFactory;
import com.telnenor.tunion.sdk.TUnionTradeServiceCallBack;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionJumpURLPage;
import com.evmeto.game.R;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.utils.Constants;
import com.orhanobut.logger.MasterLog;

import tv.douyu.lib.ui.webview.ProgressWebView;

public class LPAliRedPackageView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "LPAliRedPackageView";
    Context mContext;
    ProgressWebView mWebView;
    ImageView imgvHClose;
    AliRedPackageViewDelegate mViewDelegate;
    RedPkgWebViewClient mWebViewClient;

    /**
     * Package name passed to the trade service with every show request.
     */
    private static final String APP_PACKAGE = "air.tv.douyu";

    public LPAliRedPackageView(Context context) {
        this(context, null);
    }

    public LPAliRedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here rather than in the constructor means the children from XML already exist.
        initViews();
    }

    public void setViewDelegate(AliRedPackageViewDelegate viewDelegate) {
        mViewDelegate = viewDelegate;
    }

    public void showWebView(String url, boolean userLoggedIn) {
        if (TextUtils.isEmpty(url)) {
            // Used when the caller supplies no URL, so there is always a page to show.
            url = "http://s.click.taobao.com/t?e=m%3D2%26s%3DO5yA1HaS9f4cQipKwQzePCperVdZeJviK7Vc7tFgwiFRAdhuF14FMbKyarROpWVy1aH1Hk3GeOjS4mAovTrrzeyZ8Yj2J5TtL3C4J5hOUtrJ0WPS4mQkeE2srC8Mk09eQgZss1jm63jO54LQ%2FVw1Lw6GXwCJ2z%2BDwie7bKUJ13xJewJHSe1v7fhEozniJEYm2yAlDMh%2FwmZmDAYUdhSFCXDKnvoD6UuIvvZ0C22TSdZOVPhIvNgOIM3%2FLfsenHbhIYULNg46oBA%3D";
        }
        // The close button is made visible only in landscape; in portrait its visibility is left
        // as the layout set it.
        if (shouldShowCloseButton()) {
            imgvHClose.setVisibility(VISIBLE);
        }
        showTradeUrl(url);
    }

    /**
     * Static, so the hosting activity can forward its onActivityResult without holding this view;
     * the result reaches the SDK's login service only if that service exists.
     */
    public static void onITUActivityResult(int requestCode, int resultCode, Intent data) {
        ITUnionLoginService loginService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionLoginService.class);
        if (loginService != null) {
            loginService.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showTradeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            ITUnionTradeService tradeService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionTradeService.class);
            TUnionJumpURLPage jumpURLPage = new TUnionJumpURLPage();
            jumpURLPage.setPageUrl(url);
            TUnionTradeShowParams params = new TUnionTradeShowParams();
            params.adzoneid = Constants.ALI_ADZONE_ID;
            // The trade service loads the page into mWebView itself, using the ad zone from
            // Constants and this package name; TradeServiceCallBack only logs the results.
            tradeService.show((Activity)mContext, false, mWebView, jumpURLPage, params, APP_PACKAGE, new TradeServiceCallBack());
        }
    }

    private void initViews() {
        mWebView = (ProgressWebView)findViewById(R.id.webview);
        // Replaces the progress bar's drawable with the orange one from the app resources.
        Drawable d = mContext.getResources().getDrawable(air.tv.douyu.comics.R.drawable.progress_bar_orange);
        mWebView.getProgressbar().setProgressDrawable(d);
        imgvHClose = (ImageView) findViewById(air.tv.douyu.comics.R.id.imgv_h_close);
        imgvHClose.setOnClickListener(this);

        configureWebView(mWebView);
    }

    public void destroy() {
        if(mWebViewClient != null){
            // The client's activity is cleared first, so later callbacks stop forwarding URL
            // overrides and page finishes to the trade service. The WebView is then cleared,
            // detached from its client and destroyed, and must not be used afterwards.
            mWebViewClient.setActivity(null);
            mWebViewClient = null;
        }
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.setWebViewClient(null);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    private static class TradeServiceCallBack implements TUnionTradeServiceCallBack {

        @Override
        public void onShowSuccess(int i) {
            MasterLog.debug(TAG, "TradeServiceCallBack onShowSuccess");
        }

        @Override
        public void onFailure(int i, String s) {
            MasterLog.debug(TAG, "TradeServiceCallBack onFailure:" + s);
        }
    }

    private void configureWebView(WebView webView) {
        WebSettings wSettings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http resources on https pages; this setting exists only from Lollipop.
            wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // JavaScript, popup windows and DOM storage are enabled for the SDK's pages, while caching
        // is switched off so each load fetches fresh content.
        wSettings.setJavaScriptEnabled(true);
        wSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wSettings.setBuiltInZoomControls(false);
        wSettings.setSupportZoom(true);
        wSettings.setDomStorageEnabled(true);
        wSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        wSettings.setAppCacheEnabled(false);
        wSettings.setAllowFileAccess(true);
        wSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSettings.setSavePassword(false);
        wSettings.setDefaultTextEncodingName("UTF-8");
        wSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        wSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.setBackgroundColor(getContext().getResources().getColor(com.evmeto.scan.R.color.transparent));
        // Kept in a field so that destroy can clear its Activity reference.
        mWebViewClient = new RedPkgWebViewClient((Activity) mContext);
        webView.setWebViewClient(mWebViewClient);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case air.tv.douyu.comics.R.id.imgv_h_close:
                if (mViewDelegate != null) {
                    mViewDelegate.onClose();
                }
                break;
        }
    }

    private boolean shouldShowCloseButton() {
        // Landscape is the only case that shows the close button.
        return DYWindowUtils.isLandscape();
    }

    private void logoutTUnion(){
        // Logs the current login state, then requests a logout with callbacks that ignore the
        // outcome.
        ITUnionLoginService loginService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionLoginService.class);
        if (loginService != null) {
            MasterLog.debug("TUnion", "当前登录状态:" + loginService.isLogin());
            loginService.logout((Activity) mContext, new TUnionLogoutCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        }
    }

    public interface AliRedPackageViewDelegate {
        void onClose();
    }

    class RedPkgWebViewClient extends WebViewClient {

        private Activity activity;

        public RedPkgWebViewClient(Activity activity) {
            this.activity = activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Page starts are forwarded whenever the service exists, without the activity check
            // used below.
            ITUnionTradeService tradeService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionTradeService.class);
            if (tradeService != null) {
                tradeService.onPageStarted(view,url,favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ITUnionTradeService tradeService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionTradeService.class);
            // tradeService is not null and activity is there
            boolean iTUnionWebviewContainerValid = (tradeService != null) & (activity != null);
            if (iTUnionWebviewContainerValid) {
                // With both present, the service decides whether it takes over the URL.
                return tradeService.shouldOverrideUrlLoading(view,url);
            }
            // Returning false lets the WebView load the URL itself when the service or the
            // activity is missing, for example after destroy.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ITUnionTradeService tradeService = TUnionSDKFactory.getTUnionSDK().getService(ITUnionTradeService.class);
            // tradeService is not null and activity is there
            boolean iTUnionWebviewContainerValid = (tradeService != null) & (activity != null);
            if (iTUnionWebviewContainerValid) {
                tradeService.onPageFinished(view,url);
            }
        }
    }
}
