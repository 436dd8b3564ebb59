/*
 * Opens a push-advert web page chosen by an id, with or without a token. On back it either passes
 * control to the H5 page or finishes. When this is the only open activity, it first starts the
 * splash screen.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;

import com.evmeto.module.base.manager.DYActivityManager;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.view.activity.SplashActivity;

/**
 * H5的PUSH广告欢迎页。
 */
public class PushWelcomeToWebActivity extends H5WebActivity {

    /**
     * Both values are read from the intent in handleIntentBeforeSetContentView, which must run
     * before getLoadUrl uses them.
     */
    private String mId;
    private boolean mNeedToken;

    public static void show(Context context, String id, boolean needToken) {
        Intent intent = new Intent(context, PushWelcomeToWebActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("needToken", needToken);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntentBeforeSetContentView() {
        super.handleIntentBeforeSetContentView();
        mId = getIntent().getStringExtra("id");
        mNeedToken = getIntent().getBooleanExtra("needToken", false);
    }
    @Override
    protected String getLoadUrl() {
        // The URL is built by APIHelper from the push id and the token flag.
        return APIHelper.getInstance().getPushWebUrl(mId, mNeedToken);
    }

    @Override
    protected void reload() {
        // With a token, the URL is rebuilt through getLoadUrl and loaded fresh instead of
        // reloading the page already shown.
        if(mNeedToken){
            WebUtils.loadUrl(mWebView, getLoadUrl());
        }else{
            mWebView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        if (mSupportH5Refresh) {//支持H5页面SPA级别更新，会主动接管回退逻辑给H5页面。
            mWebView.loadUrl("javascript:window.setLocalBack()");
        } else {//使用普通回退机制。
            if (DYActivityManager.getInstance().getActivityCount() == 1)//如果当前页面是唯一打开的页面，则先打开启动页
                startActivity(new Intent(this, SplashActivity.class));
            // Finishes whether or not the splash screen was started.
            finish();
        }
    }

}
