/*
 * Hosts a full-screen GameWebView page whose address is built from the Porchinki entry in
 * LittleDataManager plus the current uid and token. The page reports back through a JavaScript
 * object named PorchinkiResult, whose showResult call opens a PorchinkiResultDialog on the UI
 * thread. Back and the exit button open PorchinkiExitDialog instead of closing, and the volume
 * keys adjust the music stream directly. finish clears WebView cookies before the activity closes.
 */
package com.evmeto.game.views.singleGame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.evmeto.game.R;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.dialog.PorchinkiExitDialog;
import com.evmeto.game.dialog.PorchinkiResultDialog;
import com.evmeto.game.log.DYLog;
import com.evmeto.game.views.BaseActivity;
import com.evmeto.game.widget.GameWebView;
import com.evmeto.localbridge.DyInfoBridge;

public class PorchinkiActivity extends BaseActivity {

    private static final String TAG = PorchinkiActivity.class.getName();

    private GameWebView mGameWebView;

    private LinearLayout mExit;

    private AudioManager mAudioManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Kept for onKeyDown, which changes the volume itself.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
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
        loadUrl(LittleDataManager.getInstance().getmPorchinkiBean().getUrl() + "?&" + LittleDataManager.getInstance().getmPorchinkiBean().getGo_url()
                + "&uid=" + DyInfoBridge.getUid() + "&appToken=" + DyInfoBridge.getToken());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed (the method returns true) and always change the music stream.
        // Every other key goes to the default handling.
        boolean return1 = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 5);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 5);
                break;
            default:
                return1 = super.onKeyDown(keyCode, event);
                break;
        }
        return return1;
    }

    private void initListener() {
        mExit.setOnClickListener((View view) -> {
            new PorchinkiExitDialog(this).show();
        });
        // Registers the bridge under the name the page uses to call showResult.
        mGameWebView.addJavascriptInterface(new PorchinkiJSInterface(this), "PorchinkiResult");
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
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 启动此Activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PorchinkiActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Back asks for confirmation through the exit dialog rather than closing.
        new PorchinkiExitDialog(this).show();
    }


    public void reLoad() {
        // post runs initData on the UI thread through the view's queue, so reLoad can be called
        // from another thread.
        mGameWebView.post(() -> initData());
    }

    @Override
    public void finish() {
        // Every close path that reaches finish clears cookies first.
        clearWebViewCache();
        super.finish();
    }


    /**
     * js交互接口
     */
    public class PorchinkiJSInterface {

        /**
         * The activity passed in, used as the result dialog's context.
         */
        private Context mContext;

        public PorchinkiJSInterface(Context context) {
            mContext = context;
        }

        /**
         * Page JavaScript calls this on a WebView thread rather than the UI thread, so the dialog
         * is shown through runOnUiThread. ranking, killNum and win are passed to the dialog
         * unchanged.
         */
        @JavascriptInterface
        public void showResult(int ranking, int killNum, boolean win) {
            runOnUiThread(() -> new PorchinkiResultDialog(mContext, ranking, killNum, win).show());
        }
    }
}
