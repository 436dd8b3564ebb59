/*
 * Draws a pull-to-refresh header for the pull-to-refresh frame. As the user drags, a folded
 * layout's bottom margin follows a quarter of the pull distance, and the hint text flips between
 * pull and release messages when the refresh offset is crossed. When refreshing begins, the logo
 * slides up into view, then switches to a frame animation, and 800 ms later three dots start
 * pulsing in a loop driven by a reposted runnable. resetLoading stops that loop and restores the
 * idle look; it runs at construction and on every UI reset. Each margin change is followed by a
 * forced measure and a posted layout.
 */
package com.evmeto.module.rn.nativeviews.recyclerview.view;

import com.evmeto.lib.libpullupanddown.CircleView;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

import com.evmeto.module.rn.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeader extends FrameLayout implements PtrUIHandler {
    private TextView titleText;
    private View foldedLayout;
    private CircleView dot1, dot2, dot3;
    private ImageView logoIcon;
    /**
     * Slides the logo up from one of its own heights below to its resting place; built once in
     * initViews and reused on every refresh.
     */
    private TranslateAnimation loadingAnimation;
    private View headIcon;
    /**
     * Bottom margin of the folded layout as inflated, read before any drag changes it; used as the
     * base of the resting margin once the finger is lifted.
     */
    private int foldedBottomMargin;

    /**
     * animateDots reposts this runnable itself, so the dot pulse repeats until resetDots removes
     * it.
     */
    private Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            animateDots();
        }
    };

    public PullRefreshHeader(Context context) {
        super(context);
        initViews();
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        // Inflating with this view as root attaches the layout as its child, so every view found
        // below lives inside the header.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.rn_nf_view_dy_header_pullrefresh, this);
        titleText = (TextView) root.findViewById(R.id.text);
        foldedLayout = root.findViewById(R.id.layout_folded);
        dot1 = (CircleView) root.findViewById(R.id.view_1);
        dot2 = (CircleView) root.findViewById(R.id.view_2);
        dot3 = (CircleView) root.findViewById(R.id.view_3);
        headIcon = root.findViewById(R.id.head_icon);
        logoIcon = (ImageView) root.findViewById(R.id.logo_icon);
        loadingAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        loadingAnimation.setDuration(200);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The head icon is hidden as the logo starts sliding in, so the two never show
                // together.
                headIcon.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cast requires new_load_anim to be a frame animation drawable; the dots begin
                // 800 ms after the frame animation starts.
                logoIcon.setImageResource(R.drawable.new_load_anim);
                ((AnimationDrawable) logoIcon.getDrawable()).start();
                ((AnimationDrawable) logoIcon.getDrawable()).start();
                postDelayed(dotsRunnable, 800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Must run after inflation and before any position change alters the margin, or the stored
        // resting value would be a drag value.
        foldedBottomMargin = ((RelativeLayout.LayoutParams) foldedLayout.getLayoutParams()).bottomMargin;
        resetLoading();
    }

    /**
     * Starts the three dots 0, 100 and 200 ms apart, each for 400 ms, so one wave ends at 600 ms
     * and the next begins 1600 ms after this call.
     */
    private void animateDots() {
        animateDot(dot1, 0);
        animateDot(dot2, 1);
        animateDot(dot3, 2);
        postDelayed(dotsRunnable, 1600);
    }

    private void resetDots() {
        // Removing the pending runnable first keeps animateDots from restarting the loop after the
        // dots are cleared.
        removeCallbacks(dotsRunnable);
        dot1.clearAnimation();
        dot1.setVisibility(INVISIBLE);
        dot2.clearAnimation();
        dot2.setVisibility(INVISIBLE);
        dot3.clearAnimation();
        dot3.setVisibility(INVISIBLE);
    }

    private void resetLoading() {
        resetDots();
        logoIcon.clearAnimation();
        logoIcon.setVisibility(GONE);
        // The static logo image is restored so the next refresh starts from it rather than from
        // the frame animation.
        logoIcon.setImageResource(R.drawable.new_loading2);
        headIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetLoading();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        titleText.setVisibility(VISIBLE);
        titleText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Hides the hint text, then restarts the slide-in from its beginning even if an earlier
        // run is still attached.
        titleText.setVisibility(GONE);
        logoIcon.setImageResource(R.drawable.new_loading2);
        logoIcon.setVisibility(VISIBLE);
        logoIcon.clearAnimation();
        logoIcon.startAnimation(loadingAnimation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                                   byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Touching the list while it is already loading stops the dot pulse.
        if (status >= PtrFrameLayout.PTR_STATUS_LOADING && isUnderTouch) {
            resetDots();
        }
        // Text changes only when the position crosses the refresh offset between two updates, and
        // only while dragging in the prepare state. With an offset of 150, moving from 160 to 140
        // shows the pull hint and moving from 150 to 151 shows the release hint; a position
        // exactly equal to the offset matches neither branch.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
            }

        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(R.string.nf_pull_release_to_refresh);
            }
        }

        if (isUnderTouch) {
            // The bottom margin is -60 dp plus a quarter of the pull distance. At density 2,
            // dpToPx(60) is 120, so a pull of 200 px gives -70; from 481 px on the offset is
            // positive and is not applied, leaving the last margin in place.
            int offset = -dpToPx(60) + currentPos / 4;
            Log.v("PullRefreshHeader", "offset=" + offset);
            if (offset <= 0) {
                ((RelativeLayout.LayoutParams) foldedLayout.getLayoutParams()).setMargins(0, 0, 0, offset);
                foldedLayout.requestLayout();
                startMeasure();
            }
        } else {
            // Once the finger is up, the layout returns to its inflated margin plus 10 dp.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) foldedLayout.getLayoutParams();
            lp.setMargins(0, 0, 0, foldedBottomMargin + dpToPx(10));
            foldedLayout.setLayoutParams(lp);
            foldedLayout.requestLayout();
            startMeasure();
        }
    }

    /**
     * Forces every child to the full screen width, then measures the header with the raw screen
     * size; those pixel counts are passed directly as measure specs, whose mode bits are then
     * zero, meaning UNSPECIFIED.
     */
    public void startMeasure() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            child.getLayoutParams().width = widthPixels;
        }
        measure(widthPixels, heightPixels);
    }

    @Override
    public void requestLayout() {
        // After the normal request, a posted runnable lays out this view and its children with its
        // current bounds on the next turn of the main looper, so margin changes are placed without
        // waiting for the parent's layout pass.
        super.requestLayout();
        this.post(new Runnable() {

            @SuppressLint("WrongCall")
            @Override
            public void run() {
                layout(getLeft(), getTop(), getRight(), getBottom());
                onLayout(false, getLeft(), getTop(), getRight(), getBottom());
            }
        });

    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 is 17.5,
        // plus 0.5 gives 18.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void animateDot(final View dot, int index) {
        // Passing true makes the set's children share its interpolator; the alpha rises from 0.4
        // to 1 while the dot grows from nothing to eight times its size around its center.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation fadeOut = new AlphaAnimation(0.4f, 1f);
        ScaleAnimation scaleDown = new ScaleAnimation(0.0f, 8.0f, 0.0f, 8.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(scaleDown);
        animationSet.setDuration(400);
        // The start offset staggers the dots by 100 ms per index; each dot is visible only while
        // its own animation runs.
        animationSet.setStartOffset(index * 100);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                dot.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dot.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dot.startAnimation(animationSet);
    }
}
