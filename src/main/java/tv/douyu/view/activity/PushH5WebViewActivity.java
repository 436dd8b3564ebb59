/*
 * Changes back navigation: when mSupportH5Refresh is set, back calls the page's
 * window.setLocalBack script; otherwise the page finishes, after first starting SplashActivity if
 * it is the only open activity.
 */
package tv.douyu.view.activity;

import android.content.Intent;

import com.evmeto.module.base.manager.DYActivityManager;

import tv.douyu.view.activity.webview.AdWebActivity;

/**
 * Web page opened from a push message.
 */
public class PushH5WebViewActivity extends AdWebActivity {

    @Override
    public void onBackPressed() {
        if (mSupportH5Refresh) {
            mWebView.loadUrl("javascript:window.setLocalBack()");
        } else {
            if (DYActivityManager.getInstance().getActivityCount() == 1) { // 只剩当前页面时, 先打开启动页
                startActivity(new Intent(this, SplashActivity.class));
            }
            finish();
        }
    }
}
