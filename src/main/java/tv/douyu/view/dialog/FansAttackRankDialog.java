/*
 * Shows a web page inside a dialog that either slides up from the bottom or opens on the right.
 * show() builds the view, web client, JavaScript bridge and window size, and registers the dialog
 * with EventBus; dismiss unregisters it, posts a WebClosedEvent and destroys the WebView. While
 * registered, the two onEventMainThread methods pass bus messages to the page when their hash-code
 * list holds this WebView's hashCode. That hashCode is also the id given to the bridge and to the
 * load and close events. The fullScreen flag decides whether the page may navigate through
 * gotoPage and whether the right-side window keeps the status bar height.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.webviewclient.basicwebviewclient.BasicWebViewClient;

import de.greenrobot.event.EventBus;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.view.eventbus.WebClosedEvent;
import tv.douyu.view.eventbus.WebLoadFinishedEvent;

public class FansAttackRankDialog extends Dialog {

    /**
     * 底部弹出的样式
     */
    public static final int STYLE_BOTTOM = 1;
    /**
     * 右侧弹出的样式
     */
    public static final int STYLE_RIGHT = 2;
    /**
     * 根据type 来设置样式
     * 底部弹出/右侧弹出
     * 默认为底部弹出
     */
    private int style = STYLE_BOTTOM;
    /**
     * 是否全屏显示，同时决定页面能否跳转
     * 默认为否
     */
    private boolean fullScreen = false;
    /**
     * Page address; the bridge also returns it as the page name, and it is sent with the
     * load-close event.
     */
    private String url;
    private Context context;
    private ProgressWebView webView;
    /**
     * Must be set through setJsHandler before show(), because the bridge reads it when setupView
     * creates it.
     */
    private ProgressWebView.IjsHandler jsHandler;
    private View errorLayout;

    public FansAttackRankDialog(Context context, String url, int style, boolean fullScreen) {
        super(context, R.style.MyRankViewStyle);
        this.context = context;
        this.url = url;
        this.style = style;
        this.fullScreen = fullScreen;
    }

    public FansAttackRankDialog(Context context, int theme, String url, int style, boolean fullScreen) {
        super(context, theme);
        this.context = context;
        this.url = url;
        this.style = style;
        this.fullScreen = fullScreen;
    }

    @Override
    public void show() {
        // Each show() builds a fresh view and WebView and registers with EventBus again.
        setupView();
        super.show();
    }

    /**
     * 接收发往页面的消息
     *
     * @param event
     */
    public void onEventMainThread(ProgressWebView.H5MsgEvent event) {
        // Events carry a list of target WebView hash codes, and only events that name this WebView
        // are passed on.
        if (webView != null && event.webViewHashCodes.contains(webView.hashCode())) {
            webView.sendMsgToWeb(event);
        }
    }

    /**
     * 接收h5页面调用事件，调用js 方法
     *
     * @param event
     */
    public void onEventMainThread(ProgressWebView.H5FuncMsgEvent event) {
        if (webView != null && event.getWebViewHashCodes().contains(webView.hashCode())) {
            webView.callJsFunc(event);
        }
    }

    private void setupView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fans_attack_rank, null);
        webView = (ProgressWebView) view.findViewById(R.id.rank_web_view);
        setContentView(view);
        webView.setBackgroundResource(R.drawable.bg_white_top_6);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Page script reaches the bridge under the name "Command"; the bridge is created after
        // webView is assigned because it uses webView.hashCode().
        webView.addJavascriptInterface(createJsInterface(), "Command");
        webView.setWebViewClient(createWebViewClient());
        WebUtils.loadUrl(webView, url);
        // The error view starts hidden; the web client shows it on load errors and hides it again
        // when a page starts.
        errorLayout = view.findViewById(R.id.error_layout);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        //调整dialog背景大小
        Window window = getWindow();
        // The right style anchors to the top-right with its own animation; any other style value
        // gets the bottom gravity and animation.
        window.setGravity(STYLE_RIGHT == style ? Gravity.RIGHT | Gravity.TOP : Gravity.BOTTOM);
        window.setWindowAnimations(STYLE_RIGHT == style ? R.style.fans_attack_rank_dlg_anim : R.style.setting_birthday_dialog_anim);
        Rect uiFrame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(uiFrame);
        WindowManager.LayoutParams p = window.getAttributes();
        //宽度应该等于屏幕宽度，而不是ui宽度
        float screenW = DYWindowUtils.getScreenWidth();
        int screenH = DYWindowUtils.getScreenHeight();
        float screenFullH = DYWindowUtils.getScreenHeight();
        //屏幕宽度的9/16
        float screenPH = (float) 9 * screenW / (float) 16;
        //计算状态栏高度
        float statuH = DYWindowUtils.getStatusBarHeight();
        // Bottom height is whatever remains under a 16:9 area and the status bar, plus 100dp. For
        // example, a 1080x1920 screen with a 60px bar gives 1920 - 607.5 - 60 = 1252.5, and adding
        // 300px for 100dp at density 3 gives 1552.5.
        float winPH = screenFullH - screenPH - statuH;
        //额外增加100dp的高度
        winPH += DYDensityUtils.dip2px(100f);
        // The right style uses the screen height for both width and height, while the bottom style
        // spans the full screen width and the computed height (1552.5 becomes 1552).
        p.width = STYLE_RIGHT == style ? screenH : (int) screenW;
        p.height = STYLE_RIGHT == style ? screenH : (int) winPH;
        // A right window that is not full screen has the status bar height removed from its
        // height.
        if (STYLE_RIGHT == style) {
            if (!fullScreen) {
                //非全屏时去掉状态栏高度
                p.height = screenH - DYWindowUtils.getStatusBarHeight();
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Pairs with the unregister call in dismiss.
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        //关闭和销毁handler的回调和h5的交互
        if (webView != null) {
            // The close event is posted with the same hash-code id before the WebView is
            // destroyed.
            EventBus.getDefault().post(new WebClosedEvent(webView.hashCode(), url));
            webView.removeAllViews();
            webView.destroy();
        }
        super.dismiss();
    }

    private WebViewClient createWebViewClient() {
        return new BasicWebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Announces the finished load together with this dialog's WebView hash code and
                // the loaded URL.
                EventBus.getDefault().post(new WebLoadFinishedEvent(FansAttackRankDialog.this.webView.hashCode(), url));
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback shows the error view only below M; on later versions the
                // request-based overload below handles it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only failures of the main frame show the error view; failed subresources are
                    // ignored.
                    if (request.isForMainFrame()) {
                        if (errorLayout != null) {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Starting a new load hides any error view left over from an earlier failure.
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
            }
        };
    }

    private DYJavaScriptInterface createJsInterface() {
        DYJavaScriptInterface javaScriptInterface = null;
        // Only an Activity context gets a bridge; for any other context this method returns null.
        if (context instanceof Activity) {
            javaScriptInterface = new DYJavaScriptInterface((Activity) context, webView.hashCode(), url) {
                @Override
                @JavascriptInterface
                public void gotoPage(String param) {
                    // Navigation requests from the page are ignored unless fullScreen is set.
                    if (FansAttackRankDialog.this.fullScreen) {
                        super.gotoPage(param);
                    }
                }

                @Override
                protected String getPageName() {
                    return FansAttackRankDialog.this.url;
                }
            };
            javaScriptInterface.setJsHandler(jsHandler);
        }
        return javaScriptInterface;
    }

    public void setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        this.jsHandler = jsHandler;
    }

}
