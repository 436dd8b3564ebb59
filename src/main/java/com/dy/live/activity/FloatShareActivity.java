/*
 * Shows the live share pop-up over a full-screen page and closes the page once a share completes.
 * Each onResume posts a task to the root view; once the decor view has a window token, the task
 * creates the share window on first use, shows it, and sets a result callback that calls finish.
 * Share results that come back through onActivityResult are passed on to UMShareAPI.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.dy.live.room.share.ILiveShare;
import com.dy.live.room.share.ShareLiveWindow;
import com.umeng.socialize.UMShareAPI;

/**
 * 透明分享页面
 */

public class FloatShareActivity extends DYBaseActivity {

    protected ILiveShare mLivingSharePopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int setLayoutResID() {
        // Runs from getLayoutId before the layout id is returned, so full-screen mode is set ahead
        // of setContentView.
        setFullScreen();
        return R.layout.activity_float_share2;
    }


    /**
     * Left empty so DYStatusBarUtil never restyles the status bar of this page.
     */
    @Override
    public void setStatusBar() {
        // 不改变状态栏颜色
    }


    @Override
    protected void setToolBarInfo() {
    }


    @Override
    protected void initVariables() {
    }


    @Override
    public void initViews() {
    }


    @Override
    protected void initData() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        showShareWindow();
    }


    private void showShareWindow() {
        final View rootView = findViewById(R.id.activity_float_share2);
        // Posting waits until the view has been attached, because a pop-up cannot be placed before
        // the window has a token.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                IBinder token = getWindow().getDecorView().getWindowToken();
                // With no token yet, nothing is shown on this resume.
                if (null != token) {
                    // Created once and reused, so each later resume shows the same window again
                    // instead of building a new one.
                    if (null == mLivingSharePopWindow) {
                        mLivingSharePopWindow = ShareLiveWindow.create(FloatShareActivity.this, ILiveShare
                                .Mode.LIVETOOL_FLOAT);
                    }
                    mLivingSharePopWindow.show();
                    mLivingSharePopWindow.setShareResult(new ILiveShare.ShareResult() {
                        @Override
                        public void onShared() {
                            finish();
                        }
                    });
                }
            }
        });
    }


    /**
     * 分享回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the share SDK can complete a share that ran in another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
