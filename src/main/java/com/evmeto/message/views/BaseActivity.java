package com.evmeto.message.views;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the IM screens. onCreate runs the steps in this order: initContentView, initLocalData,
 * initView, initListener, addFragment, initData; each does nothing unless overridden.
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final long REPEAT_CLICK_MILLIS = 500;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initLocalData();
        initView();
        initListener();
        addFragment();
        initData();
    }

    protected void initContentView() {
    }

    protected void initLocalData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void addFragment() {
    }

    protected void initData() {
    }

    /** True for a click within 500 ms of the previous one, which callers then ignore. */
    public boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < REPEAT_CLICK_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Lets the page draw under a translucent status bar. */
    public void setStatusBarImmerse(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Full-screen content behind a transparent status bar, for the inner (guide) pages. */
    public void setInnerStatus(Activity activity) {
        setStatusBarImmerse(activity);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
