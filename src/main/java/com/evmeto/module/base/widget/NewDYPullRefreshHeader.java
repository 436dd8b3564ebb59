/*
 * Acts as a header for the Ultra-Pull-To-Refresh frame, with the same release sequence as the
 * SmartRefresh header: a logo slides up in 200 ms, turns into a frame animation, and 800 ms later
 * starts a circle loop repeating every 1600 ms. The frame drives it through its UI callbacks:
 * prepare shows the pull hint, position changes switch the hint at the refresh threshold and move
 * the folded panel, begin starts the slide, and reset cancels the loop and restores the resting
 * views. No state is stored; position updates use the status and touch flag passed in.
 */
package com.evmeto.module.base.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.libpullupanddown.CircleView;
import com.evmeto.module.base.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class NewDYPullRefreshHeader extends FrameLayout implements PtrUIHandler {
    private View foldedLayout;
    private TextView tipText;
    private View headIcon;
    private TranslateAnimation translateAnimation;
    private ImageView logoIcon;
    /**
     * Bottom margin of the folded panel as inflated, read before any change; once the touch ends,
     * the panel sits 10 dp above it.
     */
    private int bottomMargin;
    private CircleView circleView1, circleView2, circleView3;
    /**
     * One pass of the circle loop; startAnimations reposts it, so the loop runs until
     * stopAnimations removes it.
     */
    private Runnable circleAnimRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimations();
        }
    };

    public NewDYPullRefreshHeader(Context context) {
        super(context);
        initViews();
    }

    public NewDYPullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewDYPullRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.view_new_dy_pull_header2, this);
        tipText = (TextView) parent.findViewById(R.id.text);
        foldedLayout = parent.findViewById(R.id.layout_folded);
        circleView1 = (CircleView) parent.findViewById(R.id.view_1);
        circleView2 = (CircleView) parent.findViewById(R.id.view_2);
        circleView3 = (CircleView) parent.findViewById(R.id.view_3);
        headIcon = parent.findViewById(R.id.head_icon);
        logoIcon = (ImageView) parent.findViewById(R.id.logo_icon);
        // Moves the logo from one full own height below its place up to it.
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                headIcon.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The frame animation replaces the static logo once the slide ends, and the circle
                // loop is scheduled 800 ms after that.
                logoIcon.setImageResource(R.drawable.anim_pull_refresh);
                ((AnimationDrawable) logoIcon.getDrawable()).start();
                ((AnimationDrawable) logoIcon.getDrawable()).start();
                postDelayed(circleAnimRunnable, 800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomMargin = ((RelativeLayout.LayoutParams)foldedLayout.getLayoutParams()).bottomMargin;
        // Puts the views in their resting look before the first pull.
        reset();
    }

    private void startAnimations() {
        startCircleAnimation(circleView1, 0);
        startCircleAnimation(circleView2, 1);
        startCircleAnimation(circleView3, 2);
        // Circles start at 0, 100 and 200 ms and each lasts 400 ms, so all are hidden from 600 ms
        // until the next pass at 1600 ms.
        postDelayed(circleAnimRunnable, 1600);
    }

    /**
     * Removing the runnable keeps the loop from starting again; clearing each circle's animation
     * ends its current pass.
     */
    private void stopAnimations() {
        removeCallbacks(circleAnimRunnable);
        circleView1.clearAnimation();
        circleView1.setVisibility(INVISIBLE);
        circleView2.clearAnimation();
        circleView2.setVisibility(INVISIBLE);
        circleView3.clearAnimation();
        circleView3.setVisibility(INVISIBLE);
    }

    /**
     * Leaves the hint text as it is; onUIRefreshPrepare shows it again on the next pull.
     */
    private void reset() {
        stopAnimations();
        logoIcon.clearAnimation();
        logoIcon.setVisibility(View.GONE);
        logoIcon.setImageResource(R.drawable.icon_pull_refresh_loading_2);
        headIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tipText.setVisibility(View.GONE);
        logoIcon.setImageResource(R.drawable.icon_pull_refresh_loading_2);
        logoIcon.setVisibility(View.VISIBLE);
        // Clearing first makes a repeated begin restart the slide from below.
        logoIcon.clearAnimation();
        logoIcon.startAnimation(translateAnimation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // A touch during loading or a later status stops the circle loop; the logo animation keeps
        // running.
        if (status >= PtrFrameLayout.PTR_STATUS_LOADING && isUnderTouch) {
            stopAnimations();
        }
        // Threshold crossings: with threshold 200, moving from 210 to 190 shows the pull hint and
        // moving from 190 to 205 shows the release hint. A position equal to the threshold counts
        // as the far side, so 200 to 201 matches the second branch.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(R.string.nf_pull_release_to_refresh);
            }
        }
        if (isUnderTouch) {
            // At density 3 the base is -180 px: position 400 gives -80 and 720 gives 0; above that
            // the margin stays at its last applied value.
            int d = -dip2px(60);
            int bottomMargin = d + currentPos / 4;
            if (bottomMargin <= 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) foldedLayout.getLayoutParams();
                params.setMargins(0, 0, 0, bottomMargin);
                foldedLayout.setLayoutParams(params);
            }

        } else {
            // Once the touch ends, the panel is set 10 dp above its inflated margin on every
            // position update, whatever the status.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) foldedLayout.getLayoutParams();
            params.setMargins(0, 0, 0, this.bottomMargin + dip2px(10));
            foldedLayout.setLayoutParams(params);
        }
    }


    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive input: 60 dp at density 2.5 gives 150.5, cast
        // to 150.
        return (int) (dpValue * scale + 0.5f);
    }

    private void startCircleAnimation(final View view, final int position) {
        final AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4F, 1.0F);
        // Grows from nothing to eight times the view's size around its centre while fading from
        // 0.4 to full opacity, both over the set's 400 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 8, 0, 8, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(400);
        // Positions 0, 1 and 2 give start delays of 0, 100 and 200 ms.
        animationSet.setStartOffset(position * 100);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each circle is shown only while its pass runs, hidden again at the end.
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animationSet);
    }
}
