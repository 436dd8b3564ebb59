/*
 * General web screen driven by intent extras: a WebPageType in "type" supplies the URL, otherwise
 * the raw "url" extra is loaded, and further extras choose orientation, title colour, automatic
 * title, back navigation and sharing. The static start overloads funnel into one ten-argument
 * launcher that writes every extra, while handleIntentBeforeSetContentView reads them back into
 * the fields that the support switches and getLoadUrl return. Once loading reaches 100 percent,
 * the chrome client sets the toolbar title from the page when automatic title is on.
 */
package tv.douyu.view.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import air.tv.douyu.comics.R;
import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.misc.util.WebUtils;

public class H5WebActivity extends AbstractDYWebActivity {

    protected WebPageType mType;

    /**
     * -1 means no colour was passed, both as the launchers' default and as the getIntExtra
     * fallback; onCreate then skips setTitleBgColor.
     */
    private int titleColor;

    private boolean autoTitle;

    private String url;

    private boolean goBack;

    private boolean shareEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read straight from the intent before super.onCreate, unlike the other extras; only
        // startFullScreen sets "isLandscape", so every other launch is portrait.
        boolean isLandscape = getIntent().getBooleanExtra("isLandscape", false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        if (titleColor != -1) {
            setTitleBgColor(titleColor);
        }
    }

    @Override
    protected void handleIntentBeforeSetContentView() {
        super.handleIntentBeforeSetContentView();
        autoTitle = getIntent().getBooleanExtra("auto_title", false);
        mType = (WebPageType) getIntent().getSerializableExtra("type");
        titleColor = getIntent().getIntExtra("title_color", -1);
        url = getIntent().getStringExtra("url");
        goBack = getIntent().getBooleanExtra("goback", false);
        // Defaults to false, so sharing is off unless the share-enabled start overload passes
        // true.
        shareEnabled = getIntent().getBooleanExtra("isSupportShare", false);
    }

    @Override
    protected String getLoadUrl() {
        return mType == null ? url : mType.getUrl();
    }

    @Override
    protected boolean supportAutoTitle() {
        return autoTitle;
    }

    @Override
    protected boolean supportGoback() {
        return goBack;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportShare() {
        return shareEnabled;
    }

    @Override
    protected void reload() {
        String url = getLoadUrl();
        // An empty URL does nothing. With a URL whose query holds token=abc and a type that does
        // not reload the current page, the URL is loaded afresh through WebUtils; with no token,
        // or with a reload-current-page type while the WebView has back history, the WebView
        // reloads whatever page it shows.
        if (!TextUtils.isEmpty(url)) {
            Uri u = Uri.parse(url);
            String token = u.getQueryParameter("token");
            boolean needReload = mType != null && mType.isReloadCurrentPage() && mWebView.canGoBack();

            if (!TextUtils.isEmpty(token) && !needReload) {
                WebUtils.loadUrl(mWebView, getLoadUrl());
            } else {
                mWebView.reload();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public static void start(Context ctx, String url) {
        // The URL-only overloads pass no type, colour -1 and back navigation on; here the title
        // defaults to the app label.
        start(ctx, ctx.getString(R.string.app_label), url, null, false, -1, true);
    }

    public static void start(Context ctx, String title, String url) {
        start(ctx, title, url, null, false, -1, true);
    }

    public static void start(Context ctx, String title, String url, boolean autoTitle) {
        start(ctx, title, url, null, autoTitle, -1, true);
    }

    public static void start(Context ctx, String title, String url, boolean autoTitle,boolean isSupportShare) {
        start(ctx, title, url, null, autoTitle, -1, true, true, true, isSupportShare);
    }

    public static void start(Context ctx, String title, String url, int color) {
        start(ctx, title, url, null, false, color, true);
    }

    /**
     * Writes only url, orientation and the fullscreen flag; with no type the url extra is what
     * loads, and title, colour and switches take their read defaults.
     */
    public static void startFullScreen(Context ctx, String url, boolean isLandscape) {
        Context context = ctx == null ? SoraApplication.getInstance() : ctx;
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isLandscape", isLandscape);
        intent.putExtra(KEY_INTENT_FULLSCREEN, true);
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context ctx, WebPageType type, int color) {
        // Type-based overloads pass a null url, take the title from the type and default back
        // navigation to off.
        start(ctx, type.getTitle(), null, type, false, color, false);
    }

    public static void start(Context ctx, WebPageType type) {
        start(ctx, type.getTitle(), null, type, false, -1, false);
    }

    public static void start(Context ctx, WebPageType type, boolean goBack) {
        start(ctx, type.getTitle(), null, type, false, -1, goBack);
    }

    public static void start(Context ctx, WebPageType type, boolean autoTitle,boolean goBack) {
        start(ctx, type.getTitle(), null, type, autoTitle, -1, goBack);
    }

    public static void start(Context ctx, boolean autoTitle, WebPageType type) {
        start(ctx, type.getTitle(), null, type, autoTitle, -1, false);
    }

    public static void start(Context ctx, String title, String url, WebPageType type,
            boolean autoTitle, int color, boolean goBack) {
        start(ctx, title, url, type, autoTitle, color, goBack, true);
    }

    /**
     * reloadOnLogin is forwarded as true and sharing as false.
     */
    public static void start(Context ctx, String title, String url, WebPageType type, boolean autoTitle,
                              int color, boolean goBack, boolean jumpActivity) {
        // jump_activity 始终传 true
        start(ctx, title, url, type, autoTitle, color, goBack, true, true, false);
    }

    public static void start(Context ctx, String title, String url, WebPageType type, boolean autoTitle,
                              int color, boolean goBack, boolean jumpActivity, boolean reloadOnLogin, boolean isSupportShare) {
        // A null context is replaced by the application instance; null fails the instanceof test
        // below, so such launches, like any from a non-Activity context, get the new-task flag
        // Android requires there.
        Context context = ctx == null ? SoraApplication.getInstance() : ctx;
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("title_color", color);
        intent.putExtra("auto_title", autoTitle);
        intent.putExtra("goback", goBack);
        intent.putExtra("jump_activity", jumpActivity);
        intent.putExtra("reloadOnLogin", reloadOnLogin);
        intent.putExtra("isSupportShare", isSupportShare);
        /*非上下文启动时增加这个设置*/
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected DYWebChromeClient getWebChromeClient() {
        return new H5WebChromeClient();
    }

    private class H5WebChromeClient extends DYWebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (toolbar != null) {
                // The title is only refreshed at full progress and only when a toolbar exists.
                if (newProgress == 100) {
                    initIntent();
                }
            }
        }

    }

    /**
     * 自动标题时设置标题：优先网页标题，否则用默认标题
     */
    private void initIntent() {
        if (autoTitle) {
            if (mWebView != null && !TextUtils.isEmpty(mWebView.getTitle())) {
                setTxt_title(mWebView.getTitle());
            } else {
                setTxt_title(getWebTitle());
            }
        }
    }
}
