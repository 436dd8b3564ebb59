/*
 * Base activity for the app's screens. onCreate plays the entry animation, reads the theme's close
 * animations for finish to reuse, and keeps the window's decor view as the root view. Subclasses
 * get helpers for permission checks and requests, login and network state, toasts, status-bar
 * immersion and filtering of repeated clicks. Activity results are also forwarded to UMShareAPI so
 * share flows receive them.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.util.StatusBarImmerseNew;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * The tag is the simple name of the runtime subclass, because it uses getClass rather than the
     * base class literal.
     */
    protected DYLog logger = new DYLog(BaseFragmentActivity.this.getClass().getSimpleName());
    protected ViewGroup mRootView;
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.yb_skip_in, R.anim.yb_skip_out);
        // This must run before finish is called; until then both animation fields are 0, and
        // finish passes 0 for both.
        getActivityThemeAnimation();
        // The decor view is the root of the whole window, not just the content set by
        // setContentView.
        mRootView = (ViewGroup) getWindow().getDecorView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected void setupImmerse(Activity mContext) {
        StatusBarImmerseNew.translucentStatus(mContext);
    }

    protected void setupImmerse(Activity mContext,int statusColor) {
        StatusBarImmerseNew.translucentStatus(mContext,statusColor);
    }

    /**
     * 检测权限
     */
    public boolean checkPermission(@NonNull String permission) {
        // Returns true only for PERMISSION_GRANTED; any other result gives false.
        if (ActivityCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 申请权限
     */
    public void requestPermission(@NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }


    public boolean isLogin() {
        return LoginUserManager.getInstance().isLogin();
    }

    public boolean isNetConnected() {
        return SystemUtil.isNetworkConnected(this);
    }

    /**
     * Minimum gap in milliseconds between two clicks that are both accepted.
     */
    private static final int TIME_REPEAT_CLICK = 300;
    protected long mLastOnClickTime = 0;

    /**
     * 禁止重复点击
     *
     * @return true 重复点击
     */
    public boolean isWindowRepeatClick() {
        boolean isRepeatClick;
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - mLastOnClickTime;
        // With the last accepted click at 1000 ms, a click at 1200 gives 200 < 300, so it counts
        // as a repeat and the stored time does not change. A click at 1350 gives 350 and is
        // accepted and stored. An interval of zero or less, as when the clock moves back, is also
        // accepted, and the first call (stored time 0) always passes.
        if (TIME_REPEAT_CLICK <= intervalTime || intervalTime <= 0) {
            isRepeatClick = false;
            mLastOnClickTime = currentTime;
        } else {
            isRepeatClick = true;
        }
        return isRepeatClick;
    }

    public void showToast(String msg) {
        // A null or empty message is only logged, and no toast is shown.
        if (TextUtils.isEmpty(msg)) {
            logger.d("the msg is empty");
            return;
        }
        ToastUtil.showMessage(this, msg, Toast.LENGTH_SHORT);
    }

    public void showToast(int msgId) {
        ToastUtil.showMessage(this, msgId, Toast.LENGTH_SHORT);
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish with the close animations read from the theme, so closing uses
        // the theme's animation and not the default one.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void getActivityThemeAnimation() {
        // Two-step lookup: first the windowAnimationStyle resource id, then the close enter and
        // exit animations inside that style, each falling back to 0. Each TypedArray is recycled
        // once its values are read.
        TypedArray style = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = style.getResourceId(0, 0);
        style.recycle();
        style = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{
                android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = style.getResourceId(0, 0);
        activityCloseExitAnimation = style.getResourceId(1, 0);
        style.recycle();
    }
}
