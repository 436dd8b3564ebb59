/*
 * Embeds an activity web page in the player and bridges it to native code. init wires up four
 * things: a download handler that opens links through an intent, a JavaScript object named
 * Command, a custom WebViewClient and, from Lollipop on, third-party cookies. The page can ask to
 * expand or collapse, which is forwarded to IPageStateListener on the UI thread. It can also
 * request a share with a JSON string, which shareWeb turns into a ShareWebWindow call; the outcome
 * goes back to the page through its responseShareResult function. Main-frame load errors reach the
 * same listener through onLoadError.
 */
package tv.douyu.liveplayer.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.webviewclient.basicwebviewclient.BasicWebViewClient;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.model.bean.ShareActivityBean;
import tv.douyu.view.dialog.ShareWebWindow;

public class LPActPageWebView extends ProgressWebView {
    public static final double WIDTH_PERCENT = 0.288;
    /**
     * Set only when the view is constructed with an Activity context; downloads and the JS bridge
     * rely on it.
     */
    private Activity activity;
    private IPageStateListener stateListener;
    private ShareWebWindow shareWindow;
    /**
     * The last URL passed to loadActPageUrl, which the JS bridge also reports as its page name.
     */
    private String actUrl = "";

    public LPActPageWebView(Context context) {
        super(context);
        init(context);
    }

    public LPActPageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setStateListener(IPageStateListener stateListener) {
        this.stateListener = stateListener;
    }

    private void init(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // 支持下载
        setDownloadListener(getDownLoadListener());
        // Exposed to page scripts as the global object Command; getJavaScriptInterface yields null
        // when the context is not an Activity.
        addJavascriptInterface(getJavaScriptInterface(), "Command");
        // WebViewClient
        setWebViewClient(getWebClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager cookieManager = CookieManager.getInstance();
            // setAcceptThirdPartyCookies exists only from Lollipop, hence the version check; the
            // setting applies to this view only.
            cookieManager.setAcceptThirdPartyCookies(this,true);
        }
    }

    public void loadActPageUrl(String actUrl) {
        // Stored before loading, so getPageName already reflects the new page while it is still
        // loading.
        this.actUrl = actUrl;
        WebUtils.loadUrl(this, actUrl);
    }

    private DownloadListener getDownLoadListener() {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // The WebView does not download anything itself: the URL is handed to an
                // ACTION_VIEW intent so another app can fetch it. Without an Activity the request
                // is ignored.
                if (activity != null) {
                    Uri oUri = Uri.parse(url);
                    Intent oIntent = new Intent(Intent.ACTION_VIEW, oUri);
                    activity.startActivity(oIntent);
                }
            }
        };
    }

    private DYJavaScriptInterface getJavaScriptInterface() {
        return getContext() instanceof Activity ? new DYJavaScriptInterface((Activity) getContext()) {
            @Override
            @JavascriptInterface
            public void expandOrCollapseContentView(final boolean isExpand) {
                // The base behaviour runs first. The listener is then notified on the UI thread,
                // because JavaScript interface methods are called on a background thread.
                super.expandOrCollapseContentView(isExpand);
                MasterLog.debug("devuser-", "h5 page 展开... isExpand:" + isExpand);

                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (stateListener != null) {
                                    stateListener.stateChange(isExpand);
                                }
                            }
                        });
            }

            @Override
            protected String getPageName() {
                return actUrl;
            }

            @JavascriptInterface
            public void dyShareInfoWithoutInterface(final String str) {
                MasterLog.debug("tag","share1:"+str);
                // An empty string is ignored, and malformed JSON is caught and only printed; in
                // both cases the page receives no share result.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        final ShareActivityBean shareActivityBean = JSON.parseObject(str, ShareActivityBean.class);
                        // Parsing happens on the bridge thread, while the share window is driven
                        // from the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LPActPageWebView.this.shareWeb(shareActivityBean);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } : null;
    }

    protected void shareWeb(ShareActivityBean shareActivityBean) {
        if (shareActivityBean == null) {
            return;
        }
        // Missing share fields get defaults: no link means the current page URL, and no image
        // means the app launcher bitmap.
        if (TextUtils.isEmpty(shareActivityBean.getLink_url())) {
            shareActivityBean.setLink_url(getUrl());//link_url为空时，采用页面的URL
        }
        ShareWebWindow shareWebWindow = getShareWindow();
        shareWebWindow.setShareContent(shareActivityBean.getTitle(), shareActivityBean.getContent(), shareActivityBean.getImg_url(), shareActivityBean.getLink_url());

        if (TextUtils.isEmpty(shareActivityBean.getImg_url())) {
            shareWebWindow.setBitmap(getShareThumb());
        }
        // platform stays 0 when the field is missing or not a number, which opens the share
        // chooser through show2. A value such as 2 maps to DY_WEIXIN_CIRCLE and shares directly.
        int platform = 0;
        try {
            platform = Integer.parseInt(shareActivityBean.getPlatform());
        } catch (Exception e) {
        }
        if (platform != 0) {
            shareWebWindow.setShareType(toShareType(platform));
            shareWebWindow.share(toShareType(platform));
        } else {
            shareWebWindow.show2();
        }
    }

    private ShareWebWindow getShareWindow() {
        // Created once and then reused, so the callbacks below stay bound to this WebView for
        // every share.
        if (shareWindow == null) {
            shareWindow = new ShareWebWindow((Activity) getContext(), new DYShareStatusCallback() {
                @Override
                public void onShareStart(DYShareType dyShareType) {

                }

                @Override
                public void onShareSucceed(DYShareType dyShareType) {
                    try {
                        // Reports the outcome back to the page by calling its global
                        // responseShareResult function with true or false; any exception is only
                        // logged.
                        loadUrl("javascript:responseShareResult(true)");
                    } catch (Exception e) {
                        MasterLog.debug("MyH5", "responseShareResult:" + Thread.currentThread().getName() + "---" + e.toString());
                    }
                }

                @Override
                public void onShareFailed(DYShareType dyShareType, String s) {
                    try {
                        loadUrl("javascript:responseShareResult(false)");
                    } catch (Exception e) {
                        MasterLog.debug("MyH5", "responseShareResult:" + Thread.currentThread().getName() + "---" + e.toString());
                    }
                }
            });
        }

        return shareWindow;
    }

    private Bitmap getShareThumb() {
        return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.cmm_launcher);
    }

    /**
     * Maps the page's numeric platform codes 1 to 5 to share types; any other value gives null.
     */
    private DYShareType toShareType(int type) {
        DYShareType shareType = null;
        switch (type) {
            case 1:
                shareType = DYShareType.DY_WEIXIN;
                break;
            case 2:
                shareType = DYShareType.DY_WEIXIN_CIRCLE;
                break;
            case 3:
                shareType = DYShareType.DY_QZONE;
                break;
            case 4:
                shareType = DYShareType.DY_SINA;
                break;
            case 5:
                shareType = DYShareType.DY_QQ;
                break;
        }
        return shareType;
    }

    private WebViewClient getWebClient() {
        return new MyWebViewClient();
    }

    private class MyWebViewClient extends BasicWebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Each error is reported through one overload only: the old one before M, the
            // request-based one from M on. The latter is limited to main-frame failures, so errors
            // in subresources do not trigger onLoadError.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                notifyLoadError();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                notifyLoadError();
            }
        }

        private void notifyLoadError(){
            if (stateListener != null) {
                stateListener.onLoadError();
            }
        }
    }

    /**
     * Callbacks for the page's host: stateChange carries the page's expand request, and
     * onLoadError a main-frame load failure.
     */
    public interface IPageStateListener {
        void stateChange(boolean expand);
        void onLoadError();
    }
}
