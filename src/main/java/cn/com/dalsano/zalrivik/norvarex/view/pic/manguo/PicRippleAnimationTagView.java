/*
 * Plays a ripple intro before the tag: four stacked wave images grow and fade one after another,
 * then the ripple is hidden and the logo and title appear, with the title sliding in from the
 * chosen side. The constructor sets up a message listener that maps each message code to one step.
 * initView builds the views and one animator set per wave, and setLocation schedules every step
 * through showRippleAnimation. loadLeft or loadRight records the direction that the final step
 * reads and anchors the title, logo and ripple to that side. clearAnimation cancels the pending
 * steps.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.dalsano.zalrivik.norvarex.controller.HandlerMessageController;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.dalsano.zalrivik.norvarex.theme.LiveTheme;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.nineoldandroids.animation.Animator;
import cn.com.norvarex.nineoldandroids.animation.AnimatorListenerAdapter;
import cn.com.norvarex.nineoldandroids.animation.AnimatorSet;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;

public class PicRippleAnimationTagView extends PicBaseTagView {

    /**
     * One set per wave view, built in initView. The listener starts them by message code, so
     * initView must have run before the first scheduled message arrives.
     */
    private AnimatorSet firstWaveAnimator;
    private AnimatorSet secondWaveAnimator;
    private AnimatorSet thirdWaveAnimator;
    private AnimatorSet fourthWaveAnimator;

    private ImageView firstWaveView;
    private ImageView secondWaveView;
    private ImageView thirdWaveView;
    private ImageView fourthWaveView;
    /**
     * Holds the four wave images so that the final step can hide the whole ripple in one call.
     */
    private FrameLayout waveContainer;

    private HandlerMessageController messageController;

    /**
     * Base unit, in ms, for every step delay in showRippleAnimation.
     */
    private static final int FIRST_WAVE_DELAY = 500;
    private static final int MSG_FIRST_WAVE = 1;
    private static final int MSG_SECOND_WAVE = 2;
    private static final int MSG_THIRD_WAVE = 3;
    private static final int MSG_FOURTH_WAVE = 4;
    private static final int MSG_SHOW_TITLE = 5;

    /**
     * Set by loadLeft or loadRight and read when the title step runs. Any value other than LEFT,
     * including null, makes the title slide in from the right.
     */
    private LiveTheme.ANIMATION_DIRECTION direction;

    public PicRippleAnimationTagView(Context context) {
        super(context);
        startDisplayTimers();
    }

    /**
     * Only builds the controller and its listener; showRippleAnimation posts the delayed messages.
     */
    private void startDisplayTimers() {
        messageController = new HandlerMessageController();
        messageController.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message message) {
                switch (message.what) {
                    case MSG_FIRST_WAVE:
                        firstWaveAnimator.start();
                        break;
                    case MSG_SECOND_WAVE:
                        secondWaveAnimator.start();
                        break;
                    case MSG_THIRD_WAVE:
                        thirdWaveAnimator.start();
                        break;
                    case MSG_FOURTH_WAVE:
                        fourthWaveAnimator.start();
                        break;
                    case MSG_SHOW_TITLE:
                        // Last step: the ripple is removed from layout, and the logo and title,
                        // hidden since initView, become visible.
                        waveContainer.setVisibility(View.GONE);
                        mLogImgView.setVisibility(View.VISIBLE);
                        mTitleView.setVisibility(View.VISIBLE);
                        if (direction == LiveTheme.ANIMATION_DIRECTION.LEFT) {
                            // translationX starts at minus the padded text width, so the title
                            // begins shifted left by its own width and slides back to its laid-out
                            // place over 1000ms.
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTitleView, "translationX",
                                    -getTextWidth(), 0);
                            objectAnimator.setDuration(1000);
                            objectAnimator.start();
                        } else {
                            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTitleView, "translationX",
                                    getTextWidth(), 0);
                            objectAnimator.setDuration(1000);
                            objectAnimator.start();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        addView(mLogImgView);
        mLogImgView.setVisibility(GONE);
        mTitleView.setVisibility(GONE);
        mCloseViewOffset = NorvarexUIUtil.dip2px(getContext(), 5);
        // Waves start at 30dp and createWaveAnimator scales them to 2x, so at full size each is
        // 60dp, the same as the mLogoSize container they are centered in.
        int waveImageWidth = NorvarexUIUtil.dip2px(getContext(), 30);
        mLogoSize = NorvarexUIUtil.dip2px(getContext(), 60);
        waveContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(mLogoSize, mLogoSize);
        waveContainer.setLayoutParams(parentLayoutParams);
        addView(waveContainer);

        // All four waves share one drawable and the same centered 30dp params; they differ only in
        // when their animator starts.
        firstWaveView = new ImageView(getContext());
        firstWaveView.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        FrameLayout.LayoutParams firstLayoutParams = new FrameLayout.LayoutParams(waveImageWidth, waveImageWidth);
        firstLayoutParams.gravity = Gravity.CENTER;
        firstWaveView.setLayoutParams(firstLayoutParams);
        waveContainer.addView(firstWaveView);

        secondWaveView = new ImageView(getContext());
        secondWaveView.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        FrameLayout.LayoutParams secondLayoutParams = new FrameLayout.LayoutParams(waveImageWidth, waveImageWidth);
        secondLayoutParams.gravity = Gravity.CENTER;
        secondWaveView.setLayoutParams(secondLayoutParams);
        waveContainer.addView(secondWaveView);

        thirdWaveView = new ImageView(getContext());
        thirdWaveView.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        FrameLayout.LayoutParams thirdLayoutParams = new FrameLayout.LayoutParams(waveImageWidth, waveImageWidth);
        thirdLayoutParams.gravity = Gravity.CENTER;
        thirdWaveView.setLayoutParams(thirdLayoutParams);
        waveContainer.addView(thirdWaveView);

        fourthWaveView = new ImageView(getContext());
        fourthWaveView.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        FrameLayout.LayoutParams fourthLayoutParams = new FrameLayout.LayoutParams(waveImageWidth, waveImageWidth);
        fourthLayoutParams.gravity = Gravity.CENTER;
        fourthWaveView.setLayoutParams(fourthLayoutParams);
        waveContainer.addView(fourthWaveView);

        // Built once here. Each set ends by hiding its view, and nothing in this class makes the
        // view visible again.
        firstWaveAnimator = createWaveAnimator(firstWaveView);
        secondWaveAnimator = createWaveAnimator(secondWaveView);
        thirdWaveAnimator = createWaveAnimator(thirdWaveView);
        fourthWaveAnimator = createWaveAnimator(fourthWaveView);
    }

    @Override
    public void setLocation(int location) {
        super.setLocation(location);
        // Each call schedules a full wave-and-title sequence, so the ripple plays whenever the
        // location is set.
        showRippleAnimation();
    }

    /**
     * Scales the view from 1x to 2x over 1500ms while fading it from opaque to transparent over
     * 2000ms. The two play calls make all three animators start together, so the set ends after
     * 2000ms, when the end listener sets the view to GONE.
     */
    private AnimatorSet createWaveAnimator(final View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2f);
        scaleX.setDuration(1500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2f);
        scaleY.setDuration(1500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alpha.setDuration(2000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.play(scaleY).with(alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
            }
        });

        return animatorSet;
    }

    /**
     * 依次启动四道波纹，最后显示标题
     */
    public void showRippleAnimation() {
        // Delays work out to 500, 1000, 2500, 3000 and 5000ms: two waves 500ms apart, a 1500ms
        // gap, two more waves, and then the title at 5000ms, exactly when the fourth wave (started
        // at 3000ms and lasting 2000ms) finishes.
        messageController.sendEmptyMessageDelayed(MSG_FIRST_WAVE, FIRST_WAVE_DELAY);
        messageController.sendEmptyMessageDelayed(MSG_SECOND_WAVE, FIRST_WAVE_DELAY * 2);
        messageController.sendEmptyMessageDelayed(MSG_THIRD_WAVE, FIRST_WAVE_DELAY * 5);
        messageController.sendEmptyMessageDelayed(MSG_FOURTH_WAVE, FIRST_WAVE_DELAY * 6);
        messageController.sendEmptyMessageDelayed(MSG_SHOW_TITLE, FIRST_WAVE_DELAY * 10);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Cancels the controller's pending steps, which are what start the waves and reveal the
        // title.
        messageController.cancelAll();
        firstWaveView.clearAnimation();
        secondWaveView.clearAnimation();
        thirdWaveView.clearAnimation();
        fourthWaveView.clearAnimation();
    }

    private int getTextWidth() {
        // Measures the title with no size limit, so the width reflects its full text rather than
        // its laid-out width.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mTitleView.measure(w, h);
        // Adds 24 raw pixels, not dp, to the measured width. For example, a measured width of
        // 180px gives a 204px slide distance.
        return mTitleView.getMeasuredWidth() + 24;
    }

    @Override
    public void loadLeft() {
        resetCloseViewParams();
        direction = LiveTheme.ANIMATION_DIRECTION.LEFT;
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleParams.width = mTitleWidth;
        titleParams.height = mTitleHeight;
        titleParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 20);
        mTitleView.setLayoutParams(titleParams);
        mTitleView.setBackgroundDrawable(GradientType());
        mTitleView.setPadding(NorvarexUIUtil.dip2px(getContext(), 10), 0, 0, 0);

        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) mLogImgView.getLayoutParams();
        logoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mLogImgView.setLayoutParams(logoParams);

        // The wave container takes the same side as the logo, so the ripple plays at the edge
        // where the logo will appear.
        FrameLayout.LayoutParams waveParams = (FrameLayout.LayoutParams) waveContainer.getLayoutParams();
        waveParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        waveContainer.setLayoutParams(waveParams);
    }

    @Override
    public void loadRight() {
        // Mirrors loadLeft with END gravity and right-side margin and padding; the direction
        // recorded here makes the title slide in from the right.
        direction = LiveTheme.ANIMATION_DIRECTION.RIGHT;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        layoutParams.width = mTitleWidth;
        layoutParams.height = mTitleHeight;
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 20);
        mTitleView.setBackgroundDrawable(GradientType());
        mTitleView.setLayoutParams(layoutParams);
        mTitleView.setPadding(0, 0, NorvarexUIUtil.dip2px(getContext(), 10), 0);

        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) mLogImgView.getLayoutParams();
        logoParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mLogImgView.setLayoutParams(logoParams);

        FrameLayout.LayoutParams waveParams = (FrameLayout.LayoutParams) waveContainer.getLayoutParams();
        waveParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        waveContainer.setLayoutParams(waveParams);
    }
}
