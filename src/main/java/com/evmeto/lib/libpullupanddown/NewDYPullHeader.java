/*
 * Drives a pull-down refresh header that fades in a placeholder image while the user drags and
 * plays a frame animation after release. The animation is the AnimationDrawable taken from the
 * anim view's background at inflation. onMoving sets the placeholder's alpha from how far the drag
 * has gone past 45 dp, onReleased calls startLoading to swap the placeholder for the running
 * frames, and a None state from onStateChanged calls resetViews to stop the frames and show the
 * placeholder at zero alpha again. The state field makes onMoving skip fading while refreshing.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 新版下拉刷新头
 */

public class NewDYPullHeader extends FrameLayout implements RefreshHeader {

    private AnimationDrawable frameAnimation;
    private ImageView placeHolderView;
    private ImageView animView;
    private FrameLayout frameLayout;
    private RefreshState state;

    public NewDYPullHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NewDYPullHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewDYPullHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_new_dy_pull_header, this);
        frameLayout = view.findViewById(R.id.frame_layout);
        placeHolderView = view.findViewById(R.id.place_holder_iv);
        animView  = view.findViewById(R.id.anim_iv);
        // Keeps a reference to the background, which startLoading puts back if the view's
        // background was cleared.
        frameAnimation = (AnimationDrawable) animView.getBackground();
        resetViews();
    }

    /**
     * 开始加载动画
     */
    private void startLoading() {
        if (animView == null || frameAnimation == null) {
            return;
        }

        if (animView.getBackground() == null) {
            animView.setBackground(frameAnimation);
        }

        // A running animation is first rewound and stopped, so start always plays from the first
        // frame.
        if (frameAnimation.isRunning()) {
            stopLoading();
        }
        placeHolderView.setVisibility(View.GONE);
        animView.setVisibility(View.VISIBLE);
        frameAnimation.start();
    }

    /**
     * 关闭加载动画
     */
    private void stopLoading() {
        if (animView == null || frameAnimation == null || animView.getBackground() == null) {
            return;
        }
        if (frameAnimation.isRunning()) {
            // Selecting frame 0 before stop leaves the view on the first frame and makes the next
            // start begin there.
            frameAnimation.selectDrawable(0);
            frameAnimation.stop();
        }
    }

    private void resetViews() {
        stopLoading();
        animView.setVisibility(View.GONE);
        placeHolderView.setVisibility(View.VISIBLE);
        // Alpha 0 keeps the placeholder laid out but invisible until onMoving fades it in.
        placeHolderView.setAlpha(0);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(final int... colors) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }



    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (state == RefreshState.Refreshing) {
            return;
        }
        if (placeHolderView == null) {
            return;
        }
        // Only the drag beyond 45 dp counts toward the fade. Example with height 150 px at density
        // 2 (45 dp is 90 px): percent 0.8 gives off 120 - 90 = 30 and max 60, so alpha is 0.5.
        // Ratios of 0 or less, or above 1, are skipped and the previous alpha stays.
        float off = height * percent - dp2px(45F);
        float max = height - dp2px(45F);
        if (off / max > 0 && off / max <= 1) {
            placeHolderView.setAlpha(off / max);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starts the frame animation when the finger lifts, not when the Refreshing state arrives.
        startLoading();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The layout waits 500 ms after the refresh finishes before the header springs back.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only None triggers a reset; other states are just stored for onMoving.
        state = newState;
        switch (newState) {
            case None:
                resetViews();
                break;
            default:
                break;
        }
    }

    /**
     * 设置背景
     * @param resBg
     */
    public void setBackgroundRes(int resBg) {
        setBackgroundResource(resBg);
    }

    /**
     * 根据手机分辨率从dp转成px
     */
    public static int dp2px(float dpValue) {
        // Uses the system display density instead of a view's context, so this static method can
        // be called without a view.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
