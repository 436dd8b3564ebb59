/*
 * A half-screen web page with the same layout, open and close animations and launch helper as the
 * plain variant. It also exposes a DYJavaScriptInterface to the page under the name "Command". The
 * url field is updated on each in-page navigation, and getPageName reads that field when it is
 * called, so the interface reports the page being shown rather than the starting one.
 */
package tv.douyu.enjoyplay.energytask;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dy.live.activity.DYBaseActivity;

import tv.douyu.base.DYJavaScriptInterface;
import tv.douyu.base.SoraApplication;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.misc.util.WebUtils;

public class EnergyPenpenWebActivity extends DYBaseActivity {
    private RelativeLayout backgroundLayout;
    private ProgressWebView webView;
    String url;

    @Override
    protected int setLayoutResID() {
        return R.layout.energy_half_web_view;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void initViews() {
        backgroundLayout = (RelativeLayout) findViewById(R.id.energy_web_background);
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(com.evmeto.yuba.R.anim.bottom_in, com.evmeto.yuba.R.anim.bottom_out);
            }
        });
        webView = (ProgressWebView) findViewById(R.id.progress_web_view);
        webView.setBackgroundResource(R.drawable.energy_white_top_4dp);
        // The interface is created here, before initData reads the extra, so url is still null
        // when its constructor runs. That is why getPageName reads the field again instead of
        // using the value passed in.
        webView.addJavascriptInterface(createJsInterface(), "Command");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The new URL is stored before loading, so getPageName reports the page being
                // navigated to.
                EnergyPenpenWebActivity.this.url = url;
                WebUtils.loadUrl(webView,url);
                return true;
            }
        });
        webView.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
        }
        // Without extras, url stays null and loadUrl is called with null.
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(com.evmeto.yuba.R.anim.bottom_in, com.evmeto.yuba.R.anim.bottom_out);
    }

    public static void startWebActivity(Context context, String url) {
        Intent intent = new Intent(context, EnergyPenpenWebActivity.class);
        intent.putExtra("url", url);
        // A non-Activity or null context needs FLAG_ACTIVITY_NEW_TASK, and a null context also
        // falls back to the application to start the activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context == null) {
            SoraApplication.getInstance().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(com.evmeto.yuba.R.anim.bottom_in,
                    com.evmeto.yuba.R.anim.bottom_out);
        }
    }

    private DYJavaScriptInterface createJsInterface() {
        // webView is assigned in initViews before this method is called, so its hashCode is
        // available here.
        return new DYJavaScriptInterface(this, webView.hashCode(), url) {
            @Override
            @JavascriptInterface
            public void gotoPage(String s) {
                super.gotoPage(s);
            }

            @Override
            protected String getPageName() {
                return EnergyPenpenWebActivity.this.url;
            }
        };
    }
}
