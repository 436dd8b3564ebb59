/*
 * Base activity that fixes the creation order: the onBeforeCreate hook, the layout from
 * bindLayoutId, ButterKnife injection, then the onAfterCreate hook. Every touch event goes first
 * through a lazily created SwipeBackHelper, which either consumes it for slide-back or lets normal
 * dispatch run. Its own destroyed flag, cleared in onCreate and set in onDestroy, is what
 * isDestroyed reports.
 */
package tv.douyu.nf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import butterknife.ButterKnife;

import com.evmeto.module.base.swipe.SwipeBackChannelUtil;
import com.evmeto.module.base.swipe.SwipeBackHelper;

public abstract class NFBaseActivity extends AppCompatActivity implements SwipeBackHelper.SlideBackManager {
    protected boolean mDestroyed;
    private SwipeBackHelper swipeBackHelper;
    private boolean swipeBackEnabled = true;

    /**
     * Final, so subclasses cannot reorder these steps. The layout must be set before injection,
     * because injection looks up views in it.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeCreate(savedInstanceState);
        mDestroyed = false;
        setContentView(bindLayoutId());
        ButterKnife.inject(this);
        onAfterCreate(savedInstanceState);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (swipeBackHelper == null) {
            swipeBackHelper = new SwipeBackHelper(this);
        }
        // Set again on every event, so a channel change takes effect on the next touch: mode 1 for
        // a special channel, otherwise mode 2.
        swipeBackHelper.setSwipeMode(SwipeBackChannelUtil.isSpecialChannel() ? 1 : 2);
        // When the helper consumes the event, the short-circuit skips normal dispatch entirely.
        return swipeBackHelper.processTouchEvent(e) || super.dispatchTouchEvent(e);
    }
    @Override
    public Activity getSlideActivity() {
        return this;
    }

    @Override
    public boolean supportSlideBack() {
        return swipeBackEnabled;
    }

    @Override
    public boolean canBeSlideBack() {
        return true;
    }

    /**
     * 设置该activity是否要开启微信侧滑
     */
    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnabled = enable;
    }

    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
    }

    protected abstract int bindLayoutId();

    /**
     * Returns the flag kept by this class rather than the framework's own state.
     */
    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    protected boolean isActivityFinished() {
        return isDestroyed() || isFinishing();
    }
}
