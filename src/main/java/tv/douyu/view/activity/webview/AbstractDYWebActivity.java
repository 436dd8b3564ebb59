/*
 * Hosts an H5 page in a WebView and links it to native screens, sharing, downloads and events.
 * onCreate reads the intent first, then sets up data, views and the WebView, then loads the URL
 * the subclass gives. The WebView client sends custom-scheme links to other apps and swaps the
 * page for an error view when the main frame fails. The bridge injected as "Command" lets page
 * script set titles, buttons and share data, start shares, downloads and image picks, and reach
 * the ad helpers, and results go back by calling named JS functions. EventBus events for login,
 * payment and web messages reload or notify the page, and onDestroy releases it all in a set
 * order.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYBitmapUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.utils.AdMacroRpcConstants;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.module.gamecenter.IDownLoadCallBack;
import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;
import com.evmeto.module.gamecenter.bean.DownloadBean;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.webviewclient.basicwebviewclient.BasicWebViewClient;
import com.dy.live.common.CameraLiveLauncher;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.video.activity.DYVideoRecorderActivityPlus;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.base.DYSoraActivity;
import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DownloadGameManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.PromotePayManager;
import tv.douyu.control.manager.advertise.H5AdvertiseManager;
import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.gamecenter.jsinterface.DYDownLoadJavaScriptInterface;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.model.bean.JsSaveImgBean;
import tv.douyu.model.bean.SetRightItemBean;
import tv.douyu.model.bean.ShareActivityBean;
import tv.douyu.view.activity.SplashActivity;
import tv.douyu.view.activity.webview.screenshare.H5CaptureManager;
import tv.douyu.view.activity.webview.screenshare.ScreenShareInfo;
import tv.douyu.view.dialog.AvatarWindow;
import tv.douyu.view.dialog.PromoteRechargeDialog;
import tv.douyu.view.dialog.ShareWebWindow;
import tv.douyu.view.eventbus.BindMobileDialogEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.PayPromoteSuccessEvent;
import tv.douyu.view.eventbus.RegisterAutoLoginSuccessEvent;
import tv.douyu.view.eventbus.WebClosedEvent;
import tv.douyu.view.eventbus.WebLoadFinishedEvent;

/**
 * 封装App统一webview版本
 *
 */
public abstract class AbstractDYWebActivity extends DYSoraActivity implements View.OnClickListener {

    /**
     * Log tag used by the share path and by the client for the one special host.
     */
    private static final String logTag = "AbstractWebActivity";
    /**
     * Package name checked with DYDeviceUtils.isAppInstalled; only when it is installed do
     * "qielive" links open outside and matching apk links get swallowed.
     */
    private static final String qiePackageName = "com.tencent.tv.qie";
    private static final String jsPrefix = "javascript:";
    /**
     * Request codes that tie each file-chooser launch to its branch in onActivityResult. They must
     * stay distinct from the codes 0, 1 and 1112 that the same method also handles.
     */
    private final static int fileChooserRequestCode = 1001;
    private final static int fileChooserAndroid5RequestCode = 1002;

    /**
     * Error codes for callbacks to the page. Of these, only ERROR_UNKONWN_ERROR is used here,
     * passed to nativeCallJsError when a share fails.
     */
    public static final int ERROR_VIRIFI_FAILED = 1;
    public static final int ERROR_NO_METHOD_FOUND = 2;
    public static final int ERROR_PARAMS_ERROR = 3;
    public static final int ERROR_UNKONWN_ERROR = 4;

    /**
     * Intent extra key. When true, full-screen mode skips the toolbar, so every toolbar view field
     * stays null.
     */
    protected static String KEY_INTENT_FULLSCREEN = "fullscreen";

    /**
     * Root layout. onDestroy clears it before the WebView is destroyed, and chooseImage passes it
     * to AvatarWindow as the parent.
     */
    protected RelativeLayout mMainLayout;

    /**
     * Created and initialised in initData and released in releaseResources. downLoadApk uses it to
     * parse the page's download JSON.
     */
    protected DownloadGameManager mDownloadGameManager;
    /**
     * Its hashCode identifies this page in WebClosedEvent, WebLoadFinishedEvent and the filters
     * for H5 message events, so one activity only handles events meant for its own WebView.
     */
    protected ProgressWebView mWebView;
    private View layoutErrorView;
    private Button errorButton;
    private TextView errorTipTextView;

    private TextView rightTextView;
    /**
     * Null in full-screen mode because setToolBarInfo returns before looking it up, so every use
     * checks for null first.
     */
    @Nullable
    protected View mRefreshButton;
    private View closeButton;
    private View moreButton;
    private View grayLayout;

    /**
     * Name of the page's JS function that receives the outcome of a share, for both success and
     * failure.
     */
    private static final String shareSuccessFunction = "setShareSuccess";
    /**
     * Set by the page through setRightItems. showMoreMenu reads it to hide the share or refresh
     * entries.
     */
    private SetRightItemBean rightItemBean;

    /**
     * Pending callback for the single-file chooser. onActivityResult answers it once and then
     * clears it, so the next request starts fresh.
     */
    public ValueCallback<Uri> mUploadMessage;

    /**
     * Pending callback for the chooser used by onShowFileChooser. It is answered with an empty
     * array on cancel and cleared after each answer.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Share data for the current page. Every page start and every load error clears it. The bridge
     * methods share, setShareContent and setShareChannel set it, and shareWeb falls back to
     * getShareInfo when it is null.
     */
    private ShareActivityBean shareInfo;

    /**
     * 分享窗口
     */
    private ShareWebWindow shareWebWindow;
    /**
     * 网页标题
     */
    private String webTitle;

    /**
     * Stays null when the special-host client is installed instead of the normal one.
     */
    private BasicWebViewClient basicWebViewClient;
    private PlayerDialogManager playerDialogManager;

    /**
     * 是否支持H5端设置返回
     */
    protected boolean mSupportH5Refresh;

    /**
     * 跳页面
     */
    private boolean jumpActivity = true;

    /**
     * Found lazily the first time the error view is shown, then reused.
     */
    private TextView networkDiagnosisButton;

    /**
     * 页面url
     */
    private String pageUrl = "";

    /**
     * Updated by DYWebViewClient on every page start and returned by the bridge's getPageName, so
     * the whitelist check in downLoadApk sees the latest URL. The special-host client never
     * updates it.
     */
    private String currentUrl = "";

    /**
     * 设备连接状态
     */
    private boolean networkConnected = true;
    /**
     * 下载游戏的文件信息
     */
    private Map<String , DownloadBean> downloadBeans = Collections.synchronizedMap(new HashMap<String, DownloadBean>());
    /**
     * h5页面是否加载完成
     */
    protected boolean isPageFinished = false;
    /**
     * 页面是否加载出错
     */
    protected boolean isPageLoadError;

    /**
     * 全屏的模式
     */
    private boolean fullScreen = false;
    /**
     * 优惠支付dialog
     */
    private PromoteRechargeDialog promoteRechargeDialog;
    /**
     * 促活支付管理类
     */
    private PromotePayManager promotePayManager;

    /**
     * Created only when a screenshot share starts on API 21 and above. It receives the result for
     * request 1112 and is released in onDestroy.
     */
    private H5CaptureManager captureManager;
    /**
     * Created lazily by chooseImage. onActivityResult reads its camera file for request 1 and
     * decodes the picked URI for request 0.
     */
    public AvatarWindow mAvatarWindow;
    //用户登录完成后，是否重新进行web view 加载
    private boolean reloadOnLogin = true;

    /**
     * initIntent runs before setContentView so fullScreen is already set if the layout step calls
     * addToolBar or setToolBarInfo. initialize needs the inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        setContentView(R.layout.activity_web);
        initialize();
    }

    /**
     * Full-screen mode turns on if the intent extra is true or the load URL carries ifl=1. The
     * subclass hook runs first so getLoadUrl can depend on extras it has read.
     */
    private void initIntent() {
        handleIntentBeforeSetContentView();
        fullScreen = getIntent().getBooleanExtra(KEY_INTENT_FULLSCREEN, false);
        if (isFullScreenUrl(getLoadUrl())) {
            fullScreen = true;
        }
    }


    /**
     * 初始化之前处理自己页面的参数传递
     */
    protected void handleIntentBeforeSetContentView() {
        // Defaults to true. doAfterLogin reads it to decide whether a login reloads the page.
        reloadOnLogin = getIntent().getBooleanExtra("reloadOnLogin", true);
    }

    /**
     * Called several times: in initIntent, twice in setupWebView, and in log messages. It must
     * give the same URL each time and be usable before the views exist.
     */
    abstract protected String getLoadUrl();

    private boolean isFullScreenUrl(String loadUrl) {
        boolean fullScreen = false;
        try {
            Uri uri = Uri.parse(loadUrl);
            String ifl = uri.getQueryParameter("ifl");
            if ("1".equals(ifl)) {
                fullScreen = true;
            }
        } catch (Exception e) {}
        return fullScreen;
    }

    /**
     * Order matters: the JS handler is removed by pageUrl, the views are detached, WebClosedEvent
     * is posted and the WebView is destroyed. The capture manager is released after that.
     * releaseResources runs last and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        try {
            H5JumperManager.removeJsHandler(pageUrl);
            if (mMainLayout != null) {
                mMainLayout.removeAllViews();
            }
            if (mWebView != null) {
                // Posted before destroy so listeners get the hash and pageUrl of the WebView that
                // is closing.
                EventBus.getDefault().post(new WebClosedEvent(mWebView.hashCode(), pageUrl));
                mWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (captureManager != null) {
            captureManager.release4();
        }
        super.onDestroy();
        releaseResources();
    }

    /**
     * In full-screen mode no toolbar view is looked up or given a listener, so later code must
     * handle these fields being null.
     */
    @Override
    protected void setToolBarInfo() {
        if (fullScreen) {
            return;
        } else {
            super.setToolBarInfo();
            rightTextView = (TextView) findViewById(R.id.btn_right);
            mRefreshButton = findViewById(R.id.image_refresh);
            closeButton = findViewById(R.id.btn_close);
            moreButton = findViewById(R.id.image_more);
            grayLayout = findViewById(R.id.gray_layout);
            rightTextView.setOnClickListener(this);
            mRefreshButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
        }
    }

    /**
     * Full-screen mode adds no toolbar layout at all.
     */
    @Override
    public void addToolBar(int layout) {
        if (fullScreen) {
            return;
        }
        super.addToolBar(layout);
    }




    /**
     * Request codes 0 and 1 (gallery and camera) send a bitmap to encodeBitmapToBase64. Code 1112
     * goes to the capture manager and returns before the pay manager and share SDK see it. Every
     * other path, including answered chooser requests, falls through to those two.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == fileChooserRequestCode) {
            if (mUploadMessage == null)
                return;
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            // A null result tells the WebView the pick was cancelled, so the page's file input
            // does not wait forever.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == fileChooserAndroid5RequestCode) {
            if (mUploadMessageForAndroid5 == null)
                return;
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            // The array form needs an empty array, not null, to signal cancel here.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
            }
            mUploadMessageForAndroid5 = null;
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (mAvatarWindow == null) {
                ToastUtils.show((CharSequence) "获取图片失败，请重试");
                return;
            }
            // For the camera, the returned intent is not read; the image comes from the file
            // AvatarWindow gave to the camera.
            Bitmap bitmap = mAvatarWindow.getBitmapFromUri(Uri.fromFile(mAvatarWindow.getCameraFile()));
            encodeBitmapToBase64(bitmap);
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            if (mAvatarWindow == null) {
                ToastUtils.show((CharSequence) "获取图片失败，请重试");
                return;
            }
            Bitmap bitmap = mAvatarWindow.getBitmapFromUri(data.getData());
            encodeBitmapToBase64(bitmap);
        } else if (requestCode == 1112) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (captureManager != null) {
                    captureManager.onActivityResult(resultCode, data);
                }
            }
            return;
        }
        if (promotePayManager != null) {
            promotePayManager.onActivityResult(requestCode, resultCode, data);
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus is registered first. initData must run before setupWebView because
     * getJavaScriptInterface and getJsHandler need pageUrl, and initViews must run before it
     * because it looks up mWebView.
     */
    private void initialize() {
        EventBus.getDefault().register(this);
        // 初始化业务
        initData();

        // 初始化view
        initViews();

        // 初始化webview
        setupWebView();
    }

    /**
     * 初始化业务
     */
    protected void initData() {
        // pageUrl comes from the "url" extra and can differ from getLoadUrl. It keys the handler
        // in H5JumperManager and is sent in the web events. jumpActivity decides whether gotoPage
        // calls from the page do anything.
        playerDialogManager = new PlayerDialogManager(this);
        mDownloadGameManager = new DownloadGameManager(this);
        mDownloadGameManager.init();
        jumpActivity = getIntent().getBooleanExtra("jump_activity", true);
        pageUrl = getIntent().getStringExtra("url");
    }

    /**
     * The title falls back to the app label when no title extra is given. Outside full-screen
     * mode, only one right-side control is shown: the text button if supportRightButton, else the
     * more button if both share and refresh are supported, else the refresh button.
     */
    private void initViews() {
        webTitle = getWebTitle();

        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        mWebView = (ProgressWebView) findViewById(com.evmeto.game.R.id.webView);
        // 加载失败的view
        layoutErrorView = findViewById(R.id.error_layout);
        // 重连的按钮
        errorButton = (Button) findViewById(R.id.buttonError);
        errorButton.setOnClickListener(this);

        if (mToolbar != null) {
            setTxt_title(TextUtils.isEmpty(webTitle) ? getString(R.string.app_label) : webTitle);
        }

        if (!fullScreen) { // 非全屏模式
            if (supportRightButton()) {
                rightTextView.setVisibility(View.VISIBLE);
            } else if (supportShare() && supportRefresh()) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                if (mRefreshButton != null) {
                    mRefreshButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Hides the WebView's built-in progress bar. onProgressChanged also leaves it alone when
        // progress bars are off.
        if (!supportProgressBar()) {
            mWebView.getProgressbar().setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a handler registered for pageUrl, so it only finds one after initData has set that
     * field.
     */
    protected ProgressWebView.IjsHandler getJsHandler() {
        return H5JumperManager.getJsHandler(pageUrl);
    }

    /**
     * The download listener, the "Command" bridge and both clients are set before the first load
     * so the first page already has them. A load URL containing the special host gets
     * CtripWebViewClient; any other URL gets the subclass-provided client.
     */
    private void setupWebView() {
        mWebView.setDownloadListener(getDownLoadListener());
        mWebView.addJavascriptInterface(getJavaScriptInterface(), "Command");

        if (!TextUtils.isEmpty(getLoadUrl()) && getLoadUrl().contains("ctrip.com")) {
            mWebView.setWebViewClient(new CtripWebViewClient());
        } else {
            basicWebViewClient = getWebViewClient();
            mWebView.setWebViewClient(basicWebViewClient);
        }

        mWebView.setWebChromeClient(getWebChromeClient());

        // Third-party cookies are enabled only from API 21, the first level where this
        // CookieManager method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上，允许第三方cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        WebUtils.loadUrl(mWebView, getLoadUrl());
    }

    /**
     * 设置标题栏背景色
     *
     * @param color 颜色字符串
     */
    protected void setTitleBgColor(String color) {
        // Color.parseColor accepts strings such as "#FF0000" or "#80FF0000". A bad string throws
        // IllegalArgumentException, which is logged, and the bar colour stays as it was.
        try {
            int parseColor = Color.parseColor(color);
            if (actionLayout != null) {
                actionLayout.setBackgroundColor(parseColor);
            }
        } catch (Exception e) {
            MasterLog.info("webdev-", "setTitleBgColor parseColor error : " + e.getMessage());
        }
    }

    /**
     * 设置标题栏背景色
     *
     * @param color 颜色值
     */
    protected void setTitleBgColor(int color) {
        // Takes an already-parsed ARGB int, so there is nothing to parse. The catch only guards
        // the call on the title bar layout.
        try {
            if (actionLayout != null) {
                actionLayout.setBackgroundColor(color);
            }
        } catch (Exception e) {
            MasterLog.info("webdev-", "setTitleBgColor parseColor error : " + e.getMessage());
        }
    }

    /**
     * 创建注入到webview的js接口
     */
    protected DYJavaScriptInterface getJavaScriptInterface() {
        // The bridge is given the WebView hash and pageUrl so the calls it makes can be matched to
        // this page. When H5JumperManager has a handler for pageUrl, this activity is also set as
        // its current activity.
        DYJavaScriptInterface javaScriptInterface = new JavaScriptInterface(this, mWebView.hashCode(), pageUrl);
        ProgressWebView.IjsHandler jsHandler = getJsHandler();
        javaScriptInterface.setJsHandler(jsHandler);
        if (jsHandler != null) {
            H5JumperManager.setCurrentActivity(this);
        }
        return javaScriptInterface;
    }

    /**
     * Factory hook. Subclasses may return their own listener, client or chrome client;
     * setupWebView installs whatever these return.
     */
    protected DownloadListener getDownLoadListener() {
        return new DYWebViewDownLoadListener();
    }

    protected DYWebViewClient getWebViewClient() {
        return new DYWebViewClient();
    }

    protected DYWebChromeClient getWebChromeClient() {
        return new DYWebChromeClient();
    }

    /**
     * A narrower client used only for the special host. It opens that host's app scheme outside
     * and shows the error view on load errors. It does not record currentUrl and does not post
     * WebLoadFinishedEvent.
     */
    protected class CtripWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag;
            MasterLog.info(logTag, "url: " + url);
            // Returning true stops the WebView from trying to load the custom scheme. If no app
            // takes the intent, startActivity throws and a toast is shown instead.
            if (url.startsWith("ctrip://wireless")) {
                flag = true;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show((CharSequence) "未安装携程或版本不支持");
                }
            } else {
                flag = super.shouldOverrideUrlLoading(view, url);
            }
            return flag;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorView(true);
            isPageLoadError = true;
            shareInfo = null;//加载报错，不支持分享
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showErrorView(false);
            isPageLoadError = false;
            shareInfo = null;
        }

        /**
         * Any certificate error cancels the load; no error is ever accepted.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * The close button is shown only while WebView history allows going back, and only when
         * supportGoback is on. This lets the user leave from a deep page in one tap.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isPageFinished = true;
            onPageLoadFinished();
            if (supportGoback()){
                if (view.canGoBack()) {
                    if (closeButton != null) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (closeButton != null) {
                        closeButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * H5页面加载结束
     */
    protected void onPageLoadFinished() {
        // 定义在子类中
    }


    /**
     * 释放资源
     */
    private void releaseResources() {
        // Download listeners are removed while downloadBeans still holds the records.
        // Unregistering from EventBus comes last.
        removeCallBack();
        if (mDownloadGameManager != null) {
            mDownloadGameManager.release();
        }
        LoginDialogManager.getInstance().dismiss(this);
        EventBus.getDefault().unregister(this);
    }

    /***************************************************************************
     * 接口方法
     **************************************************************************/
    @Override
    public void onClick(View v) {
        // With a page-defined right button the click goes to the page's appRightButtonClick,
        // otherwise to the subclass hook. Close returns to the main screen while an ad jump is
        // pending. The diagnosis button sends "1" when the nettool plugin is disabled and picks
        // its route from the connectivity that showErrorView recorded.
        switch (v.getId()) {
            case R.id.btn_right:// 导航栏的右按钮
                if (rightButtonCustomized) {
                    WebUtils.loadUrl(mWebView, "javascript:appRightButtonClick()");
                } else {
                    onRightButtonClick();
                }
                break;
            case R.id.btn_close:// 关闭
                if (AdvertiseManager.getInstance(this).getPending()) {
                    AdvertiseManager.getInstance(this).returnToMain(this);
                } else {
                    finish();
                }
                break;
            case R.id.share: // 分享
                shareWeb();
                break;
            case R.id.image_refresh://刷新
                onRefreshClicked();
                break;
            case R.id.image_more:
                showMoreMenu(v);
                break;
            case R.id.buttonMore:// 网络诊断
                Bundle bundle = new Bundle();
                bundle.putString("pluginState", DYPluginManager.getInstance().isPluginDisabledByName("nettool") ? "1" : "0");
                HybridActivity.start(getContext(), networkConnected ? "/#/nav/n4/network-diagnosis" : "/#/nav/n4/network-anomaly-help", bundle);
                break;
            case R.id.buttonError: // 重连
                reload();
                break;
        }
    }

    /**
     * 返回按钮或手势返回解决h5页面返回
     */
    public void onBackPressed() {
        // Order of precedence: a page that called setRouteStart(true) handles back itself through
        // window.setLocalBack. Otherwise WebView history is used when allowed. Otherwise the
        // activity leaves, through the pending-ad path or finish. super is never called.
        if (mSupportH5Refresh) {
            mWebView.loadUrl("javascript:window.setLocalBack()");
        } else if (mWebView.canGoBack() && supportGoback()) {
            mWebView.goBack();
        } else {
            if (AdvertiseManager.getInstance(this).getPending()) {
                AdvertiseManager.getInstance(this).returnToMain(this);
            } else {
                finish();
            }
        }
    }

    /**
     * 联想按钮展示分享、刷新
     *
     * @param anchor
     */
    private void showMoreMenu(View anchor) {
        // Entries the page asked to hide through setRightItems are removed, along with the
        // divider. The popup is focusable, and setting a background drawable lets a touch outside
        // it dismiss it. grayLayout dims the page while the popup is open, and the dismiss
        // listener hides it again.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_h5_show_more, null);
        if (rightItemBean != null) {
            if (rightItemBean.hideShare) {
                contentView.findViewById(R.id.share).setVisibility(View.GONE);
                contentView.findViewById(com.evmeto.yuba.R.id.divider).setVisibility(View.GONE);
            }
            if (rightItemBean.hideRefresh) {
                contentView.findViewById(R.id.refresh).setVisibility(View.GONE);
                contentView.findViewById(com.evmeto.yuba.R.id.divider).setVisibility(View.GONE);
            }
        }
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Measuring with 0, 0 (unspecified size) gives the natural widths used for the offset
        // below.
        contentView.measure(0, 0);
        anchor.measure(0, 0);
        // The x offset aligns the popup's right edge with the anchor's. For example, a 48 px
        // anchor and a 300 px popup give x = -252. The y offset raises it by 6 dp.
        popupWindow.showAsDropDown(anchor, anchor.getMeasuredWidth() - contentView.getMeasuredWidth(), -DYDensityUtils.dip2px(6.0F));
        grayLayout.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClicked();
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeb();
                popupWindow.dismiss();
                PointManager.getInstance().sendDot("click_activity_share|page_zht_actives", DYDotUtils.buildParams("is_app", "1"));
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the whole window's alpha, where 1 is fully opaque and 0 is invisible.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 重新加载页面
     */
    protected void reload() {
        mWebView.reload();
    }

    /**
     * 加载失败的页面
     *
     * @param show
     */
    private void showErrorView(boolean show) {
        // The WebView and the error layout are shown one at a time. Showing the error view checks
        // the network again, so the tip text and diagnosis button switch between "page failed" and
        // "no network" wording.
        if (mWebView != null)
            mWebView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (layoutErrorView != null) {
            if (show) {
                layoutErrorView.setVisibility(View.VISIBLE);
                if (errorTipTextView == null) {
                    errorTipTextView = (TextView) layoutErrorView.findViewById(R.id.empty_view_error_tip_tv);
                }
                // Stored so that a later click on the diagnosis button opens the route that
                // matches this check.
                networkConnected = NetUtil.isConnected(layoutErrorView.getContext());
                if (errorTipTextView != null) {
                    errorTipTextView.setText(networkConnected ?
                            R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
                }
                if (networkDiagnosisButton == null) {
                    networkDiagnosisButton = (TextView) layoutErrorView.findViewById(R.id.buttonMore);
                    networkDiagnosisButton.setOnClickListener(this);
                }
                if (networkDiagnosisButton != null) {
                    networkDiagnosisButton.setText(networkConnected ?
                            R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
                }

            } else {
                layoutErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any file type may be picked; the accept type given by the page is ignored. The callback
     * stays pending until onActivityResult answers it.
     */
    private void openFileChooser2(ValueCallback<Uri> uploadMessage) {
        this.mUploadMessage = uploadMessage;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"),
                fileChooserRequestCode);
    }

    /**
     * Wraps the content picker in an explicit chooser and saves the array callback, which
     * onActivityResult answers with one URI or none.
     */
    private void openFileChooserForAndroid5(
            ValueCallback<Uri[]> filePathCallback) {
        this.mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        startActivityForResult(chooserIntent,
                fileChooserAndroid5RequestCode);
    }

    /**
     * Downloads are not run in the app. The URL is handed to whatever handles ACTION_VIEW, and the
     * headers, MIME type and length are ignored. If no handler exists, the exception is only
     * printed.
     */
    protected class DYWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 设置支付宝的跳转问题
     *
     */
    public class DYWebViewClient extends BasicWebViewClient {

        protected DYWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = true;
            MasterLog.info("tag", "url:" + url);
            //支付宝
            if (url.startsWith("alipays://platformapi/startApp?")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show((CharSequence) "未安装支付宝或版本不支持");
                }
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show((CharSequence) "未安装微信或版本不支持");
                }
            } else if (url.startsWith("qielive") && DYDeviceUtils.isAppInstalled(qiePackageName)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.contains("qietv") && url.endsWith("apk") && DYDeviceUtils.isAppInstalled(qiePackageName)) {
                // 不做处理
            } else if (url.startsWith("openapp.jdmobile://") || url.startsWith("openApp.jdMobile://")) {// 对跳转到系统安装的方法,为了尽量兼容,小写也进行判断
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("douyuapp://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                }
            } else if (url.startsWith("douyutvaudio://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("ctrip://wireless")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show((CharSequence) "未安装携程或版本不支持");
                }
            } else if (url.toLowerCase().startsWith("xiaowoordercheckcallback")
                    || url.toLowerCase().startsWith("xiaowoeventcallback")
                    || url.toLowerCase().startsWith("wspxordercheckcallback")
                    || url.toLowerCase().startsWith("wspxnetordercallback")
                    || url.toLowerCase().startsWith("wspxsmsordercallback")
                    || url.toLowerCase().startsWith("wspxeventcallback")) {
                FreeFlowHandler.setCallbackUrl(AbstractDYWebActivity.this, url);
            } else if (url.startsWith("tbopen://") || url.startsWith("taobao://")) {//跳转手机淘宝的地址
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);//拉起手机淘宝
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("douyutv://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                flag = super.shouldOverrideUrlLoading(view, url);
            }
            return flag;
        }


        /**
         * From API 23 the request-aware overload below does the handling. This one returns there,
         * so each error is handled by one overload only.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            WebLog.log("onReceivedError:loadUrl:" + getLoadUrl() + " failingUrl" + failingUrl
                    + " errorCode:" + errorCode + " msg:" + description);
            handleLoadError();
        }


        /**
         * Swaps the page for the error view and drops the share data, since a failed page has
         * nothing valid to share.
         */
        private void handleLoadError() {
            showErrorView(true);
            isPageLoadError = true;
            shareInfo = null;//加载报错，不支持分享
        }

        /**
         * Only main-frame failures show the error view. A failed image or script leaves the page
         * visible.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            if (request.isForMainFrame()) {
                WebLog.log("onReceivedError:loadUrl:" + getLoadUrl() + "currentUrl:" + currentUrl
                        + " errorCode:" + error.getErrorCode() + " msg:" + error.getDescription());
                handleLoadError();
            }
        }

        /**
         * currentUrl, the error state and share data are reset for each new page, so share data
         * from an earlier page is not reused.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
            showErrorView(false);
            isPageLoadError = false;
            shareInfo = null;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();

        }

        /**
         * After the subclass hook and the close-button update, it posts WebLoadFinishedEvent with
         * this WebView's hash and pageUrl.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isPageFinished = true;
            onPageLoadFinished();
            if (supportGoback()) {
                if (view.canGoBack()) {
                    if (closeButton != null) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (closeButton != null) {
                        closeButton.setVisibility(View.GONE);
                    }
                }
            }
            EventBus.getDefault().post(new WebLoadFinishedEvent(mWebView.hashCode(), pageUrl));
        }

    }

    public class DYWebChromeClient extends WebChromeClient {

        protected DYWebChromeClient() {
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser2(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser2(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooser2(uploadMsg);
        }

        /**
         * Returning true tells the WebView that onActivityResult will answer the callback. The
         * chooser parameters are ignored.
         */
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            openFileChooserForAndroid5(filePathCallback);
            return true;
        }


        /**
         * Below 100 the bar is shown again if hidden and updated, so a reload brings it back. At
         * 100 it is set full and hidden 500 ms later, so the full bar shows briefly.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (supportProgressBar()) {
                final ProgressBar progressBar = mWebView.getProgressbar();
                if (progress == 100) {
                    progressBar.setProgress(progress);
                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
            super.onProgressChanged(view, progress);
        }

        /**
         * Error, warning and log messages from page script go to WebLog with the load URL and
         * source line; other levels are not logged.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR
                    || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING
                    || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG)
                WebLog.log("Console:loadUrl:" + getLoadUrl() + " at line:" + consoleMessage.lineNumber()
                        + " msg:" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * 接收webview中的title
         *
         * @param view  回调该方法的webview
         * @param title 网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's title is used only when supportAutoTitle is on. Otherwise the title set
            // from the intent stays.
            super.onReceivedTitle(view, title);
            if (supportAutoTitle()) {
                onReceiveH5Title(title);
            }
        }
    }


    /**********************************************************************************************
     * 一些可以设置的属性
     *********************************************************************************************/

    /**
     * 是否支持分享
     *
     * @return
     */
    protected boolean supportShare() {
        // Default false. When a subclass turns both this and supportRefresh on, initViews shows
        // the more button instead of the refresh button.
        return false;
    }


    /**
     * 是否支持刷新
     *
     * @return
     */
    protected boolean supportRefresh() {
        return false;
    }

    /**
     * 是否自动设置title
     *
     * @return
     */
    protected boolean supportAutoTitle() {
        // Default false, so titles sent from page documents are ignored unless a subclass opts in.
        return false;
    }

    /**
     * 是否显示网页返回
     *
     * @return
     */
    protected boolean supportGoback() {
        // Decides both whether back walks WebView history and whether onPageFinished updates the
        // close button.
        return false;
    }

    /**
     * 是否显示进度条
     *
     * @return
     */
    protected boolean supportProgressBar() {
        // Default true. When false, initViews hides the bar and onProgressChanged never touches
        // it.
        return true;
    }

    /**
     * 是否支持右按钮
     */
    protected boolean supportRightButton() {
        // When true, initViews shows the right text button in place of the refresh or more button.
        return false;
    }

    /**
     * Does nothing unless supportRightButton is on. rightTextView is not checked for null here,
     * though full-screen mode leaves it null.
     */
    protected void setRightButtonVisibility(boolean visibility) {
        if (supportRightButton()) {
            rightTextView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取网页的标题
     *
     * @return
     */
    protected String getWebTitle() {
        // Read from the "title" extra. When it is empty, initViews uses the app label.
        return getIntent().getStringExtra("title");
    }


    /**********************************************************************************************
     * 更多的一些操作
     ********************************************************************************************/
    /**
     * 获取分享的图片
     *
     * @return
     */
    protected Bitmap getShareThumb() {
        // Default null. shareWeb only asks for it when the share data has no image URL.
        return null;
    }

    protected void setRightText(String txt) {
        if (rightTextView != null) {
            rightTextView.setText(txt);
        }
    }

    /**
     * A page that called setRouteStart(true) refreshes itself through window.setViewRefresh;
     * otherwise the whole WebView reloads.
     */
    protected void onRefreshClicked() {
        if (mSupportH5Refresh) {
            mWebView.loadUrl("javascript:window.setViewRefresh()");
        } else {
            reload();
        }
    }

    protected void setRightText(String txt, int color) {
        if (rightTextView != null) {
            rightTextView.setText(txt);
            rightTextView.setTextColor(color);
        }
    }

    /**
     * 分享当前网页
     */
    protected void shareWeb() {
        // getShareInfo is called twice, so a subclass should return the same data both times. For
        // type 0 with no link, the WebView's current URL becomes the link.
        if (shareInfo == null) {
            if (getShareInfo() == null) {
                MasterLog.info(logTag, "start share but shareinfo is null");
                return;
            }
            shareInfo = getShareInfo();
        }
        if (shareInfo.type == 0 && TextUtils.isEmpty(shareInfo.getLink_url())) {
            shareInfo.setLink_url(mWebView.getUrl());
        }

        final ShareWebWindow shareWindow = getShareWindow();
        // shareWebWindow is the same object as shareWindow, because getShareWindow has just stored
        // it in that field.
        shareWebWindow.setActivityBean(shareInfo);
        shareWindow.setShareContent(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImg_url(), shareInfo.getLink_url());
        if (TextUtils.isEmpty(shareInfo.getImg_url())) {
            shareWindow.setBitmap(getShareThumb());
        }
        // Platform is a comma list of ids. A single "0" offers ids 1 to 5, or 1 to 6 when yubadata
        // is set. A single other id shares to that target at once. Several ids, such as "2,3", are
        // offered as given. A null platform throws inside the try and keeps the default "0".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] platformList = new String[]{"0"};
                try {
                    platformList = shareInfo.getPlatform().split(",");
                } catch (Exception e) {
                    if (DYEnvConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
                if (platformList == null || platformList.length == 0) {
                    platformList = new String[]{"0"};
                }
                if (platformList.length == 1) {
                    if (platformList[0].equals("0")) {
                        if (TextUtils.isEmpty(shareInfo.yubadata)) {
                            getShareWindow().shareToPlatforms(new String[]{"1", "2", "3", "4", "5"});
                        } else {
                            getShareWindow().shareToPlatforms(new String[]{"1", "2", "3", "4", "5", "6"});
                        }
                    } else {
                        handleShareType(shareWindow, ShareWebWindow.toShareType(platformList[0]));
                    }
                } else {
                    getShareWindow().shareToPlatforms(platformList);
                }
            }
        });
    }

    /**
     * A screenshot share runs only on API 21 and above and does nothing below that. Its result
     * comes back as request 1112. Any other type is set on the window and shared straight away.
     */
    private void handleShareType(ShareWebWindow windows, DYShareType type) {
        if (type == DYShareType.DY_SCREEN_SHOT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                captureManager = new H5CaptureManager(this, buildScreenShareInfo(shareInfo));
                captureManager.startCapture();
            }
        } else {
            windows.setShareType(type);
            windows.share(type);
        }
    }

    /**
     * Copies only the three screenshot fields; the normal title, content and link are not used for
     * screenshot shares.
     */
    private ScreenShareInfo buildScreenShareInfo(ShareActivityBean shareInfo) {
        ScreenShareInfo info = new ScreenShareInfo();
        info.title = shareInfo.scrstitle;
        info.description = shareInfo.scrsdesc;
        info.link = shareInfo.scrsurl;
        return info;
    }

    /**
     * Created on first use and then reused. Success and failure both go to the page's
     * setShareSuccess function with the platform name; failures also carry ERROR_UNKONWN_ERROR and
     * the error text.
     */
    private ShareWebWindow getShareWindow() {
        if (shareWebWindow == null) {
            shareWebWindow = new ShareWebWindow(this, new DYShareStatusCallback() {
                @Override
                public void onShareStart(DYShareType type) {

                }

                @Override
                public void onShareSucceed(DYShareType type) {
                    ShareWebWindow.ShareResultBean bean = new ShareWebWindow.ShareResultBean();
                    bean.platform = type.shareMedia;
                    mWebView.nativeCallJsSuccess(shareSuccessFunction, bean);
                }

                @Override
                public void onShareFailed(DYShareType type, String error) {
                    ShareWebWindow.ShareResultBean bean = new ShareWebWindow.ShareResultBean();
                    bean.platform = type.shareMedia;
                    mWebView.nativeCallJsError(shareSuccessFunction, bean, ERROR_UNKONWN_ERROR, error);
                }
            });
        }
        return shareWebWindow;
    }

    /**
     * 当导航栏右按钮按下时触发，子类可重写该方法
     */
    protected void onRightButtonClick() {
    }

    /**
     * 从h5获得的title
     *
     * @param title
     */
    protected void onReceiveH5Title(String title) {
        // Full-screen pages have no title bar, so page titles are dropped there.
        if (!fullScreen) {
            setTxt_title(title);
        }
    }

    /**
     * 从h5获得的title或者main需要加载的title
     *
     * @param title
     */
    protected void setTitleByJs(String title) {
        // Unlike onReceiveH5Title, this sets the title without checking full-screen mode.
        setTxt_title(title);
    }


    /**
     * 获取自定义分享的组件
     *
     * @return
     */
    protected ShareActivityBean getShareInfo() {
        // Default null. When the page has not sent share data either, shareWeb logs and returns
        // without sharing.
        return null;
    }


    /**
     * Page script calls the annotated methods through the "Command" object. The WebView runs these
     * calls on its own background thread, which is why methods that touch views post to the UI
     * thread.
     */
    public class JavaScriptInterface extends DYDownLoadJavaScriptInterface {

        /**
         * mDownCallBack is an instance field set when the activity is constructed, so it is ready
         * before initialize builds this bridge.
         */
        protected JavaScriptInterface(Activity activity) {
            super(activity, mDownCallBack);
        }

        protected JavaScriptInterface(Activity activity, int hashCode, String pageUrl) {
            super(activity, hashCode, pageUrl, mDownCallBack);
        }

        /**
         * Page jumps are dropped when the "jump_activity" extra was false.
         */
        @JavascriptInterface
        @Override
        public void gotoPage(String params) {
            if (jumpActivity) {
                super.gotoPage(params);
            }
        }

        /**
         * Returns the URL of the latest page start, not pageUrl, so checks follow in-page
         * navigation.
         */
        @Override
        protected String getPageName() {
            return currentUrl;
        }

        @JavascriptInterface
        public void setWebViewTitle(String title) {
            runOnUiThread(() -> setTitleByJs(title));
        }

        /**
         * With a pending ad jump it returns to the main screen. If this is the only activity being
         * tracked, SplashActivity is started so the app still has a screen; otherwise the activity
         * finishes.
         */
        @JavascriptInterface
        public void exitWebView() {
            if (AdvertiseManager.getInstance(mActivity).getPending()) {
                AdvertiseManager.getInstance(mActivity).returnToMain(mActivity);
            } else {
                if (DYActivityManager.getInstance().getActivityCount() == 1) {
                    // 当前只剩web页面，则跳转到splashactivity
                    Intent intent = new Intent(mActivity, SplashActivity.class);
                    startActivity(intent);
                } else {
                    mActivity.finish();
                }
            }
        }

        @JavascriptInterface
        public void setStatusBarColor(String color) {
            runOnUiThread(() -> setTitleBgColor(color));
        }

        /**
         * Allowed only when the current page's domain is on the whitelist; otherwise the page gets
         * a no-permission toast. The package and game name come from the intent extras, not from
         * the page JSON. -999 from getVersionCode marks the package as not installed, so a
         * download starts with the bean id as its tag.
         */
        @JavascriptInterface
        public void downLoadApk(String string) {
            if(!WebUtils.isDomainInWhiteList(getPageName())) {
                runOnUiThread(() -> ToastUtils.show((CharSequence) getString(R.string.no_permission)));
            } else {
                DownloadBean downloadBean = mDownloadGameManager.parseDownloadBean(string);
                String URL = downloadBean.id;
                String gameName = getIntent().getStringExtra("title");
                String packageName = getIntent().getStringExtra("apkPackage");

                if (DYAppUtils.getVersionCode(packageName) != -999) { // 已安装则直接启动
                    PackageManager packageManager = getPackageManager();
                    Intent it = packageManager.getLaunchIntentForPackage(packageName);
                    if (it != null) {
                        startActivity(it);
                    }
                } else {
                    HalleyDownloadManager.getInstance().startDownloadGame(AbstractDYWebActivity.this,
                            URL, downloadBean.url, packageName, gameName, downloadBean.icon_small, "");
                }
            }
        }

        /**
         * Empty input is ignored. A parse failure returns before shareInfo is assigned, so earlier
         * share data is kept.
         */
        @JavascriptInterface
        public void share(final String bean) {
            MasterLog.debug("tag", "share1:" + bean);
            if (TextUtils.isEmpty(bean)) {
                return;
            }
            try {
                shareInfo = JSON.parseObject(bean, ShareActivityBean.class);
            } catch (Exception e) {
                if (DYEnvConfig.isDebug) {
                    e.printStackTrace();
                }
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareWeb();
                }
            });
        }

        /**
         * 设置右按钮
         *
         * @param string
         */
        @JavascriptInterface
        public void setRightItems(String string) {
            // Stores the page's menu settings for showMoreMenu; hideAll hides the more button now.
            // Parse errors are ignored silently.
            try {
                rightItemBean = JSON.parseObject(string, SetRightItemBean.class);
                if (rightItemBean.hideAll) {// 全部隐藏
                    hideMoreButton();
                }
            } catch (Exception e) {
            }
        }

        /**
         * 分享内容信息
         */
        @JavascriptInterface
        public void setShareContent(String params) {
            // Only stores the data; the share starts later, when the user taps share.
            MasterLog.info("sharedev-", "\nh5调用setShareContent: " + params);
            try {
                shareInfo = JSON.parseObject(params, ShareActivityBean.class);
            } catch (Exception e) {
                if (DYEnvConfig.isDebug) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 保存h5传来的图片
         *
         * @param params
         */
        @JavascriptInterface
        public void setSaveImg(String params) {
            // Any exception from parsing or loading is caught here and printed only in debug
            // builds.
            try {
                saveImageFromJs(params);
            } catch (Exception e) {
                if (DYEnvConfig.isDebug) {
                    e.printStackTrace();
                }
            }

        }
        /**
         * android 拉起分享
         *
         * @param params
         */
        @JavascriptInterface
        public void setShareChannel(String params) {
            // Works like share but has no empty-input check; a parse failure leaves the old
            // shareInfo and returns.
            try {
                shareInfo = JSON.parseObject(params, ShareActivityBean.class);
            } catch (Exception e) {
                if (DYEnvConfig.isDebug) {
                    e.printStackTrace();
                }
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareWeb();
                }
            });

        }

        /**
         * The picked image reaches the page later as base64, through getImageResult, after
         * onActivityResult and encodeBitmapToBase64.
         */
        @JavascriptInterface
        public void getImage() {
            MasterLog.verbose("WebActivity", "getImage");
            chooseImage();
        }

        /**
         * 是否支持前端刷新
         *
         * @param supportRefresh
         * @return
         */
        @JavascriptInterface
        public boolean setRouteStart(boolean supportRefresh) {
            // Once true, back and refresh become calls to window.setLocalBack and
            // window.setViewRefresh. It always returns true.
            mSupportH5Refresh = supportRefresh;
            return true;
        }

        /**
         * 促活充值界面
         */
        @JavascriptInterface
        public void showPromotePay() {
            // The dialog and pay manager are created on first use and kept. Keeping the manager
            // lets onActivityResult forward results to it and lets PayPromoteSuccessEvent tell the
            // page.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (promoteRechargeDialog == null) {
                        promoteRechargeDialog = PromoteRechargeDialog.create(getActivity());
                    }
                    if (promotePayManager == null) {
                        promotePayManager = new PromotePayManager(getActivity());
                    }
                    promoteRechargeDialog.setPayManager(promotePayManager);
                    promoteRechargeDialog.show();
                }
            });
        }

        /**
         * 设置页面title
         *
         * @param title
         */
        @JavascriptInterface
        public void setViewTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTxt_title(title);
                }
            });

        }

        /**
         * 右按钮显示自定义文字，这里没判断右按钮是否能显示
         *
         * @param text
         */
        @JavascriptInterface
        public void setRightButton(final String text) {
            // Empty text goes back to the normal layout, with the refresh button shown only if
            // supportRefresh. Any other text makes the right button call the page's
            // appRightButtonClick and hides refresh. Visibility is not checked against
            // supportRightButton.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(text)) {
                        rightButtonCustomized = false;
                        setRightText("");
                        if (rightTextView != null) {
                            rightTextView.setVisibility(View.GONE);
                        }
                        if (supportRefresh() && mRefreshButton != null) {
                            mRefreshButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rightButtonCustomized = true;
                        setRightText(text);
                        if (rightTextView != null) {
                            rightTextView.setVisibility(View.VISIBLE);
                        }
                        if (mRefreshButton != null) {
                            mRefreshButton.setVisibility(View.GONE);
                        }
                    }
                }
            });

        }

        /**
         * 复制礼包码
         *
         * @param code
         */
        @JavascriptInterface
        public void getCopyGiftText(String code) {
            // Copies with the older android.text ClipboardManager. Only the toast is posted to the
            // UI thread.
            ClipboardManager c = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(code);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show((CharSequence) "复制成功");
                }
            });

        }

        /**
         * 打开游戏中心
         */
        @JavascriptInterface
        public void openGameCenter() {
            GameCenterNativeActivity.show(mActivity);
        }

        /**
         * 返回h5需要上报的参数
         */
        @JavascriptInterface
        public String getAdTrackInfo(String url) {
            // Returns the URL with its ad macros filled in for this activity, for the page to
            // report.
            return AdMacroRpcConstants.replaceMacros(url,mActivity);
        }

        /**
         * 强制激活
         */
        @JavascriptInterface
        public void forcedActivate() {
            FreeFlowHandler.activateWangka();
        }

        @JavascriptInterface
        public void loadH5Ad(String posIds) {
            // The single position id is wrapped in an array. Failures are ignored. A loaded ad is
            // passed as JSON to the page's getSignData on the UI thread, where the WebView may be
            // used.
            H5AdvertiseManager.getInstance(mActivity).loadAd(mActivity, new String[]{posIds}, new H5AdvertiseManager.AdUICallBack() {
                @Override
                public void onAdFailed(String appId, String posId) {
                }

                @Override
                public void onAdLoaded(final AdvertiseBean bean) {
                    if (bean != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mWebView.loadUrl("javascript:getSignData('" + bean.toJsonString() + "')");
                                    MasterLog.debug("MyH5", "clickAd:'" + bean.toJsonString() + "'");
                                } catch (Exception e) {
                                    MasterLog.debug("MyH5", "clickAd:" + Thread.currentThread().getName() +
                                            "---" + e.toString());
                                }
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void countH5Ad(String data) {
            // Hands the page's ad data to the ad manager for counting.
            H5AdvertiseManager.getInstance(mActivity).countAd(data);
        }

        @JavascriptInterface
        public void clickH5Ad(String data) {
            H5AdvertiseManager.getInstance(mActivity).clickAd(mActivity,data);
        }

        @JavascriptInterface
        public String getDeviceId() {
            // Returns the device id string built by EncryptionUtil.
            return EncryptionUtil.buildUserDevice();
        }

        @JavascriptInterface
        public void setShareToggle(boolean isShow) {
            // Switches between the refresh button and the more button on the UI thread.
            runOnUiThread(() -> setShareToggleVisibility(isShow));
        }
    }

    /**
     * 点击下载时回调，子类可重写
     */
    protected void clickStartDownload(String id) {
    }

    /**
     * Built when the activity is constructed, so it is bound to the main thread and can call the
     * WebView. An empty string calls getImageResult() with no argument; anything else is passed as
     * one quoted argument.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String string = (String) msg.obj;
            if (TextUtils.isEmpty(string)) {
                mWebView.loadUrl("javascript:getImageResult()");
            } else {
                mWebView.loadUrl("javascript:getImageResult('" + string + "')");
            }
        }
    };

    /**
     * 调用图片选择器
     */
    public void chooseImage() {
        // The window is created on the calling thread, which for getImage is the bridge thread;
        // only showWindow is posted to the UI thread.
        if (mAvatarWindow == null) {
            mAvatarWindow = new AvatarWindow(this, mMainLayout);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAvatarWindow.showWindow();
            }
        });
    }

    /**
     * 处理裁剪后的图片
     *
     * @param bitmap
     */
    private void encodeBitmapToBase64(final Bitmap bitmap) {
        // Compressing and encoding run on a new thread. The bitmap is recycled once its bytes have
        // been taken, so callers must not use it afterwards.
        ToastUtils.show((CharSequence) "图片处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ByteArrayOutputStream baos = DYBitmapUtils.bitmapToStream(bitmap);
                byte[] buffer = baos.toByteArray();
                // NO_WRAP leaves out line breaks, so the base64 stays on one line inside the
                // quoted argument built in mhandler.
                String fileData = Base64.encodeToString(buffer, Base64.NO_WRAP);
                try {
                    baos.close();
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sent to mhandler because the WebView may only be called on the main thread.
                Message msg = new Message();
                msg.obj = fileData;
                mhandler.sendMessage(msg);
                MasterLog.verbose("WebActivity","fileData: "+fileData);
            }
        }).start();
    }

    /**
     * Shared with the bridge. clickDownload forwards to the subclass hook. startDownload tells the
     * page only after onPageFinished, because script calls before then have nothing to reach.
     * addGameList records the bean so removeCallBack can clean up later.
     */
    public IDownLoadCallBack mDownCallBack = new IDownLoadCallBack() {
        @Override
        public void clickDownload(String URL) {
            clickStartDownload(URL);
        }

        @Override
        public void startDownload(String url) {
            if (isPageFinished) {// 页面加载完成后才通知H5
                try {
                    mWebView.loadUrl("javascript:restartDownload('" + url + "')");
                } catch (Exception e) {
                    MasterLog.debug("MyH5", "onStartDownload:" + Thread.currentThread().getName() + "---" + e.toString());
                }
            }
        }

        @Override
        public void addGameList(String url, DownloadBean downloadBean) {
            // Keyed by URL, so a second add for the same URL replaces the first bean.
            downloadBeans.put(url, downloadBean);
        }
    };

    /**
     * Acts only when the event names this exact class, so other open web pages ignore it. It
     * reloads, clears history after a delay, closes the login dialog and shows the mobile-binding
     * dialog.
     */
    public void onEventMainThread(BindMobileDialogEvent event) {
        if (TextUtils.equals(event.source, this.getClass().getName())) {
            reload();
            clearHistory();
            LoginDialogManager.getInstance().dismiss(this);
            playerDialogManager.showMobileBindDialog(true, null, null);
        }
    }

    /**
     * 清除历史记录
     */
    protected void clearHistory() {
        // Runs 2000 ms after the call, so it comes after the reload that callers start just before
        // it.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.clearHistory();
            }
        }, 2000);
    }

    /**
     * 用户登陆成功后，通知自身刷新
     *
     * @param event
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        doAfterLogin(event);
    }

    /**
     * 注册成功后，自动登录的通知
     *
     * @param event
     */
    public void onEventMainThread(RegisterAutoLoginSuccessEvent event) {
        doAfterRegisterAutoLogin(event);
    }

    /**
     * js-java消息通道
     */
    public void onEventMainThread(ProgressWebView.H5MsgEvent event) {
        // Each event lists the WebView hashes it targets; only those matching this page are
        // forwarded.
        if (mWebView != null && event.webViewHashCodes.contains(mWebView.hashCode())) {
            mWebView.sendMsgToWeb(event);
        }
    }

    /**
     * js-java消息通道
     */
    public void onEventMainThread(ProgressWebView.H5FuncMsgEvent event) {
        if (mWebView != null && event.getWebViewHashCodes().contains(mWebView.hashCode())) {
            mWebView.callJsFunc(event);
        }
    }

    /**
     * 登录后的处理
     *
     * @param event
     */
    protected void doAfterLogin(LoginSuccesMsgEvent event) {
        // Reloading can be turned off with the "reloadOnLogin" extra, but history is cleared
        // either way.
        if (reloadOnLogin) {
            reload();
        }
        clearHistory();
    }

    /**
     * 自动登录之后的动作处理
     *
     * @param event
     */
    protected void doAfterRegisterAutoLogin(RegisterAutoLoginSuccessEvent event) {
        // Unlike doAfterLogin, this always reloads, whatever reloadOnLogin says.
        reload();
        clearHistory();
    }

    /**
     * 优惠支付后
     *
     * @param event
     */
    public void onEventMainThread(PayPromoteSuccessEvent event) {
        // The page is told only if this activity opened the promote-pay flow, which is what
        // creates promotePayManager.
        if (promotePayManager != null) {
            WebUtils.loadUrl(mWebView, "javascript:appPromotePayBack()");
        }
        if (promoteRechargeDialog != null) {
            promoteRechargeDialog.dismiss();
        }
    }

    /**
     * 隐藏更多按钮
     */
    private void hideMoreButton() {
        // Called from the bridge thread, so the view change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (moreButton != null) {
                    moreButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Set by setRightButton. When true, a right-button click goes to the page's
     * appRightButtonClick instead of onRightButtonClick.
     */
    private boolean rightButtonCustomized;

    /**
     * 从h5页面拿取图片并保存
     *
     * @param jsonstr 触发h5保存图片的json
     */
    private void saveImageFromJs(String jsonstr) {
        // For type 0, img is a URL loaded through ImageLoader. For type 1, img is base64 decoded
        // on the IO scheduler, and bytes that do not form a bitmap are skipped. Other types do
        // nothing. Parse exceptions reach the catch in setSaveImg.
        final JsSaveImgBean bean = JSON.parseObject(jsonstr, JsSaveImgBean.class);
        if (bean.type == 0) {
            ImageLoader.getInstance().loadBitmap(bean.img, new ImageLoader.ResultBitmap() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    saveImageToGallery(getContext(), bitmap);
                }

                @Override
                public void onFailure(DataSource dataSource) {

                }
            });
        } else if (bean.type == 1) {// base64转成bitmap保存
            Observable.just(true).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean s) {
                    byte[] base64_code = Base64.decode(bean.img, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(base64_code, 0, base64_code.length);
                    if (bitmap != null) {
                        saveImageToGallery(getContext(), bitmap);
                    }
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(final Context context, final Bitmap bmp) {
        // The file is named after the current time in milliseconds with ".png". Writing, the
        // existence check and the media-scanner broadcast run on the IO scheduler. The success
        // toast runs on the main thread and only when the file exists.
        Observable.just(true).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean b) {
                // 文件名
                String filename;
                filename = System.currentTimeMillis() + ".png";
                File file = saveBitmap2Gallery(bmp, filename);
                if (!file.exists()) {
                    return false;
                }
                // 通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean b) {
                if (b) {
                    ToastUtils.show((CharSequence) context.getString(R.string.save_success));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (DYEnvConfig.isDebug) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Null in full-screen mode, since setToolBarInfo never looks it up.
     */
    public View getCloseButton() {
        return closeButton;
    }

    /**
     * 保存图片到图库
     *
     * @return 保存的文件
     */
    public static File saveBitmap2Gallery(Bitmap bmp, String filename) {
        // The file is returned even if opening it failed, so callers must check exists(). The
        // quality value 100 has no effect for PNG, which is lossless.
        File dirFile = DYFileUtils.getPictureDir();

        File myCaptureFile = new File(dirFile, filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myCaptureFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return myCaptureFile;
    }

    /**
     * 移除所有游戏下载任务上的H5监听
     */
    public void removeCallBack() {
        // For each recorded bean, the matching download task is found by its id tag, and only the
        // listeners registered under the key "H5" are removed. iterator.remove is used because
        // removing through the map during iteration would throw ConcurrentModificationException.
        if (!downloadBeans.isEmpty()) {
            for (String key : downloadBeans.keySet()) {
                DownloadBean bean = downloadBeans.get(key);
                String URL = bean.id;
                HalleyDownloadTask task = HalleyDownloadManager.getInstance().findTaskByTag(URL, false);
                if (task != null) {
                    Iterator<Map.Entry<String, HalleyDownloadTask.HalleyDownloadListener>> iterator = task.getGameDownloadListenerList().entrySet().iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getKey().equals("H5")) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换刷新按钮与更多按钮的显示
     *
     * @param visibility
     */
    private void setShareToggleVisibility(boolean visibility) {
        // The two buttons are never visible together: true shows more and hides refresh, false
        // does the reverse.
        if (mRefreshButton != null) {
            mRefreshButton.setVisibility(visibility ? View.GONE : View.VISIBLE);
        }
        if (moreButton != null) {
            moreButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 13 starts camera live, 14 the video recorder and 19 mobile-game live. Each
        // starts only when every permission was granted; other codes are ignored.
        switch (requestCode) {
            case 13:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    new CameraLiveLauncher().launch(getActivity());
                }
                break;
            case 14:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    DYVideoRecorderActivityPlus.start(getActivity());
                }
                break;
            case 19:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    new MobileGameLiveLauncher().launch(getActivity());
                }
                break;
            default:
                break;
        }
    }


}
