/*
 * Drives a pull-down refresh header for SmartRefreshLayout by reacting to the layout's drag,
 * release, finish and state callbacks. While the user drags, onMoving switches the tip text
 * between the pull and release prompts and shifts the folded layout and tip text by margins
 * computed from the drag offset. On release the logo slides up over 200 ms, then a frame animation
 * starts, and 800 ms later three dots pulse in a 1600 ms cycle driven by posted runnables. When
 * the state returns to None, resetViews cancels the pending runnables and animations and restores
 * the starting visibility. The state field, set in onStateChanged, makes onMoving ignore drag
 * updates during Refreshing.
 */
package com.evmeto.lib.libpullupanddown;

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

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新头
 */

public class DYPullHeader extends FrameLayout implements RefreshHeader {

    private TextView tipText;
    private TextView titleText;
    private View foldedLayout;
    private CircleView circleView1;
    private CircleView circleView2;
    private CircleView circleView3;
    private View headIcon;
    private ImageView logoIcon;
    private TranslateAnimation moveAnimation;
    /**
     * Original bottom margin of the folded layout, read once after inflation; onReleased adds 10
     * dp to it to place the layout while loading.
     */
    private int foldedBottomMargin;
    /**
     * Last state reported by onStateChanged; it stays null until the first callback, so onMoving
     * runs normally before then.
     */
    private RefreshState state;

    public DYPullHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DYPullHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DYPullHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout to the header, so every findViewById
        // below searches the header's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dy_pull_header, this);
        setBackgroundColor(Color.parseColor("#eeeeee"));
        tipText = (TextView) view.findViewById(R.id.text);
        titleText = (TextView) view.findViewById(R.id.title_tv);
        foldedLayout = view.findViewById(R.id.layout_folded);
        circleView1 = (CircleView) view.findViewById(R.id.view_1);
        circleView2 = (CircleView) view.findViewById(R.id.view_2);
        circleView3 = (CircleView) view.findViewById(R.id.view_3);
        headIcon = view.findViewById(R.id.head_icon);
        logoIcon = (ImageView) view.findViewById(R.id.logo_icon);

        //关键代码，把动画从0f到1f
        moveAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        // The y translation runs from one own-height below (1f) back to 0, so the logo slides up
        // into place; onReleased also uses this 200 ms duration to time loadingRunnable.
        moveAnimation.setDuration(200L);
        moveAnimation.setInterpolator(new LinearInterpolator());
        moveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                headIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the slide ends, the frame-animation drawable replaces the static image, and
                // the dots are scheduled 800 ms later; removing circleRunnable first keeps at most
                // one pending copy.
                logoIcon.setImageResource(R.drawable.new_load_anim);
                ((AnimationDrawable) logoIcon.getDrawable()).start();
                ((AnimationDrawable) logoIcon.getDrawable()).start();
                removeCallbacks(circleRunnable);
                postDelayed(circleRunnable, 800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Read before refreshTopAndBottomView or onReleased change the params, so this keeps the
        // margin defined in the layout file.
        foldedBottomMargin = ((RelativeLayout.LayoutParams) foldedLayout.getLayoutParams()).bottomMargin;

        // Called last because resetViews touches every view field assigned above.
        resetViews();
    }

    /**
     * Posted by onReleased after the slide's duration; it starts the frame animation and schedules
     * the dots, replacing any pending circleRunnable.
     */
    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            logoIcon.setImageResource(R.drawable.new_load_anim);
            ((AnimationDrawable) logoIcon.getDrawable()).start();
            ((AnimationDrawable) logoIcon.getDrawable()).start();
            removeCallbacks(circleRunnable);
            postDelayed(circleRunnable,800);
        }
    };

    /**
     * Each run plays the three dots, and playCircleAnimation reposts this runnable, so the loop
     * continues until stopAnimations removes it.
     */
    private Runnable circleRunnable = new Runnable() {
        @Override
        public void run() {
            playCircleAnimation();
        }
    };

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        state = newState;
        // Only None triggers work: the finished refresh is cleared so the next pull starts from
        // the initial views.
        switch (newState) {
            case None:
                resetViews();
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        //系统获取Header高度成功
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // While refreshing, drag updates are ignored so the loading layout set in onReleased is
        // not moved by offset changes.
        if (state == RefreshState.Refreshing) {
            return;
        }
        // A percent of 1 or more means the drag has reached the header height, so releasing now
        // would refresh.
        if (percent >= 1f) {
            tipText.setText(R.string.release_to_refresh_text);
        } else {
            tipText.setText(R.string.pull_to_refresh_text);
        }
        refreshTopAndBottomView(offset);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
        if (logoIcon != null) {
            logoIcon.setImageResource(R.drawable.new_loading2);
            logoIcon.setVisibility(View.VISIBLE);
            logoIcon.startAnimation(moveAnimation);
            // Scheduled for the end of the 200 ms slide; stopAnimations removes it if the state
            // returns to None first.
            postDelayed(loadingRunnable, moveAnimation.getDuration());

            headIcon.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) foldedLayout.getLayoutParams();
            // Raises the folded layout 10 dp above its original margin, overriding the drag-based
            // margin from refreshTopAndBottomView.
            layoutParams.setMargins(0, 0, 0, foldedBottomMargin + dip2px(10));
            foldedLayout.setLayoutParams(layoutParams);

            // INVISIBLE rather than GONE keeps the title's space, so the other views do not shift.
            titleText.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        //延迟500毫秒之后再弹回
        return 500;//延迟500毫秒之后再弹回
    }

    /**
     * 依次播放三个圆点动画，并循环
     */
    private void playCircleAnimation() {
        // Start offsets are 0, 100 and 200 ms and each set lasts 400 ms, so the dots finish by 600
        // ms and stay hidden until the repost at 1600 ms.
        animateCircle(circleView1,0);
        animateCircle(circleView2,1);
        animateCircle(circleView3,2);
        postDelayed(circleRunnable,1600);
    }

    private void animateCircle(final View circle,int startOffsetUnit){
        // Passing true makes the alpha and scale animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f,1.0f);
        // Scales from nothing to eight times the view's size around its centre while alpha rises
        // from 0.4 to 1.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f,8.0f,0.0f,8.0f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(400);
        animationSet.setStartOffset(100 * startOffsetUnit);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each dot is visible only while its own animation runs and becomes invisible
                // again when it ends.
                circle.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                circle.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        circle.startAnimation(animationSet);
    }

    public int dip2px(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    private void stopAnimations(){
        // Removing both runnables stops a pending loading start and breaks the dot loop.
        removeCallbacks(loadingRunnable);
        removeCallbacks(circleRunnable);
        circleView1.clearAnimation();
        circleView1.setVisibility(INVISIBLE);
        circleView2.clearAnimation();
        circleView2.setVisibility(INVISIBLE);
        circleView3.clearAnimation();
        circleView3.setVisibility(INVISIBLE);
    }

    private void resetViews(){
        stopAnimations();
        // clearAnimation cancels a slide still in progress before the logo is hidden and given its
        // static image again.
        logoIcon.clearAnimation();
        logoIcon.setVisibility(GONE);
        logoIcon.setImageResource(R.drawable.new_loading2);
        headIcon.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
        titleText.setVisibility(VISIBLE);
    }

    public void refreshTopAndBottomView(int offset) {
        // Starts at -50 dp and rises by 1 px per 6 px of drag; at density 2 an offset of 300 gives
        // -100 + 50 = -50 px. Values above 0 are skipped, so the layout stops at margin 0.
        int bottomMargin = -dip2px(50) + offset / 6;
        if (bottomMargin <= 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) foldedLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, bottomMargin);
            foldedLayout.setLayoutParams(layoutParams);
        }
        // Starts at -10 dp and rises 1 px per 3 px of drag; at density 2 an offset of 60 gives 0
        // and is applied, while 90 gives 10 and is skipped, keeping the last applied margin.
        int topMargin = -dip2px(10) + offset / 3;
        if (topMargin <= 5) {
            // Fresh params are built each time, so the tip text is always centred horizontally
            // with only the top margin set.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, topMargin, 0, 0);
            tipText.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置背景
     * @param resBg
     */
    public void setBackgroundRes(int resBg) {
        setBackgroundResource(resBg);
    }
}
