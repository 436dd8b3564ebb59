/*
 * Hosts a full-screen GameWebView page whose address is built from the DrawFish entry in
 * LittleDataManager plus the current uid and token. Both back and the exit button end in finish,
 * which removes WebView cookies before the activity closes. The activity's resume, pause and
 * destroy are passed on to the web view.
 */
package com.evmeto.game.views.singleGame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import com.evmeto.game.R;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.log.DYLog;
import com.evmeto.game.views.BaseActivity;
import com.evmeto.game.widget.GameWebView;
import com.evmeto.localbridge.DyInfoBridge;

/**
 * Used 捕鱼界面
 */
public class DrawFishActivity extends BaseActivity {

    private static final String TAG = DrawFishActivity.class.getName();

    private GameWebView mGameWebView;

    private LinearLayout mExit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires requestWindowFeature to be called before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_activity_pochinki);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mGameWebView = (GameWebView) findViewById(R.id.wv_single);
        mExit = (LinearLayout) findViewById(R.id.iv_game_single_exit);
    }

    /**
     * 获取数据
     */
    public void initData() {
        // The address is the configured url, then ?&, then go_url, then uid and appToken. Uid and
        // token are read at call time, so reLoad picks up their current values.
        loadUrl(LittleDataManager.getInstance().getmDrawFishBean().getUrl() + "?&" + LittleDataManager.getInstance().getmDrawFishBean().getGo_url()
                + "&uid=" + DyInfoBridge.getUid() + "&appToken=" + DyInfoBridge.getToken());
    }

    private void initListener() {
        mExit.setOnClickListener((View view) -> {
            finish();
        });
    }

    /**
     * 加载页面
     */
    public void loadUrl(String url) {
        // the token is masked so it does not end up in the log
        String logUrl = url == null ? null : url.replaceAll("appToken=[^&]*", "appToken=***");
        DYLog.d(TAG, "url" + logUrl);
        mGameWebView.loadUrl(url);
    }

    /**
     * 清除webview缓存
     */
    public void clearWebViewCache() {
        // Removes all cookies of the app's WebViews, so the next visit starts without this
        // session's cookies.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 启动此Activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DrawFishActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the page pauses and resumes with the activity.
        mGameWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGameWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGameWebView.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back closes the page at once, going through finish.
        finish();
    }


    public void reLoad() {
        // post runs initData on the UI thread through the view's queue, so reLoad can be called
        // from another thread.
        mGameWebView.post(() -> initData());
    }

    @Override
    public void finish() {
        // Every close path, exit button and back included, clears cookies here before the activity
        // goes.
        clearWebViewCache();
        super.finish();
    }
}
