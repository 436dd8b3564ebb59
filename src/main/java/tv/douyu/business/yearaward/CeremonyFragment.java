/*
 * Hosts a web page in a ProgressWebView whose address and window-switching permission come from
 * the fragment arguments. The page loads once the view exists, can call back through a JavaScript
 * bridge named Command, and receives event-bus messages when its web view's hash code is among the
 * targets. Load results toggle an error layout and post WebLoadFinishedEvent; tearing the view
 * down posts WebClosedEvent and destroys the web view. A tap on left_view hides the fragment
 * rather than removing it.
 */
package tv.douyu.business.yearaward;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmeto.webviewclient.basicwebviewclient.BasicWebViewClient;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.view.eventbus.WebClosedEvent;
import tv.douyu.view.eventbus.WebLoadFinishedEvent;

public class CeremonyFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreateView; the arguments bundle must be present, and a missing key
     * yields false or a null url.
     */
    public static String SUPPORTCHANRE = "supportChangeWindow";
    public static String URL = "url";
    ProgressWebView mWebView;
    Context mContext;
    View leftView;
    private View errorView;

    boolean supportChangeWindow;

    private ProgressWebView.IjsHandler mJsHandler;

    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registers with the event bus at construction; onDestroyView unregisters, and onCreateView
     * registers again when a new view is created.
     */
    public CeremonyFragment() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans_attack_rank, container, false);
        mWebView = (ProgressWebView) view.findViewById(R.id.rank_web_view);
        leftView = view.findViewById(R.id.left_view);
        errorView = view.findViewById(R.id.error_layout);
        mWebView.setBackgroundResource(R.drawable.bg_white_top_6);
        mContext = getActivity();
        supportChangeWindow = getArguments().getBoolean(SUPPORTCHANRE);
        url = getArguments().getString(URL);
        // The bridge captures the web view's hash code, url and context at this point, so mContext
        // and url must be set first.
        mWebView.addJavascriptInterface(getJavaScriptInterface(), "Command");
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setBackgroundColor(Color.WHITE);
        leftView.setOnClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists; the error layout starts hidden and is shown by the
        // client when the main page fails.
        WebUtils.loadUrl(mWebView, url);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_view:
                hideFragment(this);
                break;
        }
    }

    public void loadUrl(String url) {

        if (mWebView != null) {
            WebUtils.loadUrl(mWebView, url);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Posted before destroy so listeners receive the hash code and url that identify this
            // page.
            EventBus.getDefault().post(new WebClosedEvent(mWebView.hashCode(), url));
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Hiding keeps the fragment and its page alive for showing again; commitAllowingStateLoss lets
     * the hide run after the activity has saved state, in which case it is not restored.
     */
    protected void hideFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commitAllowingStateLoss();

        }
    }

    /**
     * Returns null when the context is not an Activity; otherwise the bridge forwards gotoPage
     * only when the arguments allowed window changes, and reports the loaded url as its page name.
     */
    private DYJavaScriptInterface getJavaScriptInterface() {
        DYJavaScriptInterface javaScriptInterface = null;
        if (mContext instanceof Activity) {
            javaScriptInterface = new DYJavaScriptInterface((Activity) mContext, mWebView.hashCode(), url) {
                @Override
                @JavascriptInterface
                public void gotoPage(String result) {
                    if (CeremonyFragment.this.supportChangeWindow) {
                        super.gotoPage(result);
                    }
                }

                @Override
                protected String getPageName() {
                    return CeremonyFragment.this.url;
                }
            };
            javaScriptInterface.setJsHandler(mJsHandler);
        }
        return javaScriptInterface;
    }

    /**
     * EventBus calls this on the main thread; the event lists the hash codes of the web views it
     * targets, and only a listed web view forwards it to the page.
     */
    public void onEventMainThread(ProgressWebView.H5MsgEvent event) {
        if (mWebView != null && event.webViewHashCodes.contains(mWebView.hashCode())) {
            mWebView.sendMsgToWeb(event);
        }
    }

    public void onEventMainThread(ProgressWebView.H5FuncMsgEvent event) {
        if (mWebView != null && event.getWebViewHashCodes().contains(mWebView.hashCode())) {
            mWebView.callJsFunc(event);
        }
    }

    private WebViewClient getWebViewClient() {
        return new BasicWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebUtils.loadUrl(view, url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                MasterLog.debug("sslerror", "" + sslError.getPrimaryError());
                sslErrorHandler.cancel();
            }

            /**
             * 展示错误页面
             * Android 6.0以下
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Below Android 6.0 the framework reports errors only through this callback; on
                // 6.0 and later the request variant below shows the error layout.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only a failure of the main page shows the error layout; failed images or
                    // scripts leave it hidden.
                    if (request.isForMainFrame() && errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Each new load hides the error layout, so a retry that succeeds clears an earlier
                // failure.
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                EventBus.getDefault().post(new WebLoadFinishedEvent(mWebView.hashCode(), s));
            }

        };
    }

    /**
     * The handler is copied into the bridge when onCreateView builds it, so it must be set before
     * the view is created; later calls only change this field.
     */
    public void setJsHandler(ProgressWebView.IjsHandler mJsHandler) {
        this.mJsHandler = mJsHandler;
    }
}
