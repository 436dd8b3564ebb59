/*
 * Serves as a SmartRefreshLayout header that, while dragged, moves a folded panel and a hint text
 * with the drag offset and switches the hint once the drag reaches the trigger height. On release
 * a logo slides up from below over 200 ms and then turns into a frame animation, and 800 ms later
 * a loop of three pulsing circles starts and repeats every 1600 ms. The layout's callbacks drive
 * it: onMoving handles the drag, onReleased starts the sequence, and the None state calls reset,
 * which cancels posted runnables and restores the resting views.
 */
package com.evmeto.module.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class DYPullUpAndDownHeader extends FrameLayout implements RefreshHeader {
    private View foldedLayout;
    private TextView titleView, tipText;
    private View headIcon;
    private TranslateAnimation translateAnimation;
    private ImageView logoIcon;
    /**
     * Bottom margin of the folded panel as inflated; onReleased raises the panel 10 dp above it,
     * while the drag code uses a local value of the same name.
     */
    private int bottomMargin;
    /**
     * Last state passed to onStateChanged; it is null before the first call, which onMoving treats
     * like any state other than Refreshing.
     */
    private RefreshState refreshState;
    private CircleView circleView1, circleView2, circleView3;
    /**
     * Swaps the static logo for the frame animation and schedules the first circle pass 800 ms
     * later.
     */
    private Runnable pullAnimRunnable = new Runnable() {
        @Override
        public void run() {
            logoIcon.setImageResource(R.drawable.anim_pull_refresh);
            ((AnimationDrawable) logoIcon.getDrawable()).start();
            ((AnimationDrawable) logoIcon.getDrawable()).start();
            // Clearing any pending circle pass first means that running this runnable twice still
            // leaves only one loop scheduled.
            removeCallbacks(circleAnimRunnable);
            postDelayed(circleAnimRunnable, 800);
        }
    };
    /**
     * One pass of the circle loop; startAnimations reposts this same runnable, so the loop repeats
     * until stopAnimations removes it.
     */
    private Runnable circleAnimRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimations();
        }
    };

    public DYPullUpAndDownHeader(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DYPullUpAndDownHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DYPullUpAndDownHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children here and returns this
        // view, so parent and this are the same object.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.view_dy_pull_header2, this);
        setBackgroundColor(Color.parseColor("#eeeeee"));
        tipText = (TextView) parent.findViewById(R.id.text);
        titleView = (TextView) parent.findViewById(R.id.title_tv);
        foldedLayout = parent.findViewById(R.id.layout_folded);
        circleView1 = (CircleView) parent.findViewById(R.id.view_1);
        circleView2 = (CircleView) parent.findViewById(R.id.view_2);
        circleView3 = (CircleView) parent.findViewById(R.id.view_3);
        headIcon = parent.findViewById(R.id.head_icon);
        logoIcon = (ImageView) parent.findViewById(R.id.logo_icon);
        // Moves the logo from one full own height below its place up to its place; the relative
        // values follow the logo's measured size.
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
                pullAnimRunnable.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Read once, before any margin change, so it holds the layout's resting value.
        bottomMargin = ((RelativeLayout.LayoutParams) foldedLayout.getLayoutParams()).bottomMargin;
        reset();
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Stored before the switch so onMoving sees the new state on its next call; only None
        // triggers work, every other state just updates the field.
        refreshState = newState;
        switch (newState) {
            case None:
                reset();
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The header moves along with the content rather than staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the drag offset over the header height, so offset 150 against height 150
        // gives 1 and shows the release hint.
        if (refreshState != RefreshState.Refreshing) {
            if (percent >= 1) {
                tipText.setText(R.string.release_to_refresh_text);
            } else {
                tipText.setText(R.string.pull_to_refresh_text);
            }
            refreshTopAndBottomView(offset);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (null != logoIcon) {
            logoIcon.setImageResource(R.drawable.icon_pull_refresh_loading_2);
            logoIcon.setVisibility(View.VISIBLE);
            logoIcon.startAnimation(translateAnimation);
            postDelayed(pullAnimRunnable, translateAnimation.getDuration());
            headIcon.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) foldedLayout.getLayoutParams();
            // Lifts the folded panel 10 dp above its inflated margin while refreshing; reset
            // leaves it there and the next drag moves it again.
            params.setMargins(0, 0, 0, bottomMargin + dip2px(10));
            foldedLayout.setLayoutParams(params);
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            titleView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The layout waits this many milliseconds after finishing before it closes the header.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Circles start 0, 100 and 200 ms in and each runs 400 ms, so the last ends at 600 ms and all
     * stay hidden until the next pass at 1600 ms.
     */
    private void startAnimations() {
        startCircleAnimation(circleView1, 0);
        startCircleAnimation(circleView2, 1);
        startCircleAnimation(circleView3, 2);
        postDelayed(circleAnimRunnable, 1600);
    }

    private void startCircleAnimation(final View view, final int position) {
        final AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4F, 1.0F);
        // Grows from nothing to eight times the view's size around its centre while fading from
        // 0.4 to full opacity; the set's duration applies to both.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 8, 0, 8, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(400);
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

    /**
     * Rounds to the nearest pixel for positive input: 10 dp at density 2.75 gives 27.5 + 0.5, cast
     * to 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Removing both runnables keeps the release sequence and the circle loop from starting again;
     * clearing each circle's animation ends its current pass.
     */
    private void stopAnimations() {
        removeCallbacks(pullAnimRunnable);
        removeCallbacks(circleAnimRunnable);
        circleView1.clearAnimation();
        circleView1.setVisibility(INVISIBLE);
        circleView2.clearAnimation();
        circleView2.setVisibility(INVISIBLE);
        circleView3.clearAnimation();
        circleView3.setVisibility(INVISIBLE);
    }

    /**
     * Restores the resting look: the logo hidden with its static image, and the head icon, hint
     * and title shown.
     */
    private void reset() {
        stopAnimations();
        logoIcon.clearAnimation();
        logoIcon.setVisibility(View.GONE);
        logoIcon.setImageResource(R.drawable.new_loading2);
        headIcon.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        titleView.setVisibility(VISIBLE);
    }

    public void refreshTopAndBottomView(int currentOffset) {
        int d = -dip2px(50);
        // At density 2 the base is -100 px: offset 300 gives -50 and offset 600 gives 0; offset
        // 700 gives 16, which is skipped, so the panel stays at its last applied margin.
        int bottomMargin = d + currentOffset / 6;
        if (bottomMargin <= 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) foldedLayout.getLayoutParams();
            params.setMargins(0, 0, 0, bottomMargin);
            foldedLayout.setLayoutParams(params);
        }
        // At density 2 this is -20 + offset / 3, applied up to 5 px, so offsets up to 77 move the
        // hint (77 / 3 = 25) and 78 (26, giving 6) does not.
        int topMargin = -dip2px(10) + currentOffset / 3;
        if (topMargin <= 5) {
            // A new params object on each call, centred horizontally, replaces whatever params the
            // hint had before.
            RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tipParams.setMargins(0, topMargin, 0, 0);
            tipText.setLayoutParams(tipParams);
        }
    }

    public void setBackgroundRes(int res) {
        setBackgroundResource(res);
    }
}
