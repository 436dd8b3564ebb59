/*
 * Draws a tag that plays a timed ripple sequence around a logo and then slides its title in.
 * initView builds the nested views and their animator sets. loadLeft or loadRight mirrors the
 * layout for one side and records the slide direction. setLocation starts showWaveAnimation, which
 * runs the center pop-in at once and queues the later steps as delayed messages. The listener set
 * up in startDisplayTimers handles each message by starting the next animator or revealing views,
 * so the animators from initView must exist before the first message arrives; clearAnimation drops
 * queued messages and cancels the five stored sets.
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
import cn.com.dalsano.zalrivik.norvarex.view.WaveLine;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.nineoldandroids.animation.AnimatorSet;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;

public class PicWaveAnimationTagView extends PicBaseTagView {

    private ImageView centerWave;//中间水波纹

    /**
     * Two copies of the same ripple image inside waveContainer; A starts 1500 ms and B 2000 ms
     * after showWaveAnimation, so their rings are staggered.
     */
    private ImageView innerWaveA;
    private ImageView innerWaveB;
    private AnimatorSet centerAnimator;
    private AnimatorSet innerWaveAnimatorA;
    private AnimatorSet innerWaveAnimatorB;

    /**
     * Sized to the title width and logo height in loadLeft and loadRight, and rotated at the 3000
     * ms step.
     */
    private WaveLine waveLine;

    /**
     * A square of mLogoSize holding both inner rings and the center image; loadLeft and loadRight
     * place it on the side opposite the logo.
     */
    private FrameLayout waveContainer;

    /**
     * Starts INVISIBLE and is shown at the 4500 ms step; it holds the two outer rings on the logo
     * side.
     */
    private FrameLayout outerWaveLayout;
    private ImageView outerWaveA;
    private ImageView outerWaveB;
    private AnimatorSet outerWaveAnimatorA;
    private AnimatorSet outerWaveAnimatorB;

    /**
     * Set by loadLeft or loadRight and read when the title slides in; while it is still null the
     * comparison with LEFT fails, so the slide comes from the right.
     */
    private LiveTheme.ANIMATION_DIRECTION direction;

    private static final int DEFAULT_DURATION = 500;

    /**
     * Message codes for the delayed steps; each is matched in the listener's switch, and the
     * delays in showWaveAnimation fix their order.
     */
    private static final int MSG_START_INNER_WAVE = 0X01;
    private static final int MSG_START_OUTER_WAVE = 0X02;
    private static final int MSG_SHOW_CENTER_LOGO = 0X03;
    private static final int MSG_SHOW_OUTER_LAYOUT = 0X04;
    private static final int MSG_SHOW_TITLE = 0X05;
    private static final int MSG_END_ANIMATION = 0X06;
    /**
     * Created in startDisplayTimers; it holds the queued steps so clearAnimation can drop them all
     * in one call.
     */
    private HandlerMessageController messageController;

    public PicWaveAnimationTagView(Context context) {
        super(context);
        startDisplayTimers();
    }

    /**
     * Only creates the controller and its listener; nothing is queued until showWaveAnimation
     * runs.
     */
    private void startDisplayTimers() {
        messageController = new HandlerMessageController();
        messageController.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_INNER_WAVE:
                        // At 1500 ms, just as the center pop-in's 1500 ms scale finishes, the
                        // first inner ring begins to expand.
                        innerWaveAnimatorA.start();
                        break;
                    case MSG_START_OUTER_WAVE:
                        // Starts the second inner ring 500 ms after the first, offsetting the two
                        // rings.
                        innerWaveAnimatorB.start();
                        break;
                    case MSG_SHOW_CENTER_LOGO:
                        // At 3000 ms the line turns and a new local set fades the center image
                        // from 1 to 0 over 1000 ms; being local, this set is outside the ones
                        // clearAnimation cancels.
                        waveLine.setRotation();
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(centerWave, "alpha", new float[]{1.0f, 0f});
                        objectAnimator.setDuration(1000);
                        animatorSet.play(objectAnimator);
                        animatorSet.start();
                        break;
                    case MSG_SHOW_OUTER_LAYOUT:
                        // At 4500 ms the logo appears together with the outer layout, and the
                        // first outer ring starts.
                        outerWaveLayout.setVisibility(VISIBLE);
                        mLogImgView.setVisibility(VISIBLE);
                        outerWaveAnimatorA.start();
                        break;
                    case MSG_SHOW_TITLE:
                        outerWaveB.setVisibility(VISIBLE);
                        mTitleView.setVisibility(VISIBLE);
                        // The title slides from one full text width off its side back to 0 over
                        // 1000 ms: from the left for LEFT and from the right otherwise. With a
                        // text width of 200, LEFT runs translationX from -200 to 0.
                        if (direction == LiveTheme.ANIMATION_DIRECTION.LEFT) {
                            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mTitleView, "translationX", new float[]{-getTextWidth(), 0});
                            objectAnimator1.setDuration(1000);
                            objectAnimator1.start();
                        } else {
                            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mTitleView, "translationX", new float[]{getTextWidth(), 0});
                            objectAnimator1.setDuration(1000);
                            objectAnimator1.start();
                        }
                        outerWaveAnimatorB.start();
                        break;
                    case MSG_END_ANIMATION:
                        // The 7000 ms message takes no action.
                        break;
                }
            }
        });
    }

    /**
     * Adds the logo first and hides the logo and title until their timed steps. A FrameLayout
     * draws later children on top, so the order below stacks the outer rings, then the inner ring
     * container, then the wave line above all.
     */
    @Override
    public void initView() {
        super.initView();
        addView(mLogImgView);
        mLogImgView.setVisibility(GONE);
        mTitleView.setVisibility(GONE);
        mCloseViewOffset = NorvarexUIUtil.dip2px(getContext(), 5f);
        mLogoSize = NorvarexUIUtil.dip2px(getContext(), 60f);

        // Starts INVISIBLE, so its rings stay hidden until the 4500 ms step even though they are
        // built here.
        outerWaveLayout = new FrameLayout(getContext());
        outerWaveLayout.setVisibility(INVISIBLE);
        FrameLayout.LayoutParams outerLayoutParams = new FrameLayout.LayoutParams(mLogoSize, mLogoSize);
        addView(outerWaveLayout, outerLayoutParams);

        outerWaveA = new ImageView(getContext());
        outerWaveA.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave_second"));
        FrameLayout.LayoutParams outerLayoutParamsA = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 40f), NorvarexUIUtil.dip2px(getContext(), 40f), Gravity.CENTER);
        outerWaveLayout.addView(outerWaveA, outerLayoutParamsA);

        outerWaveB = new ImageView(getContext());
        outerWaveB.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave_second"));
        FrameLayout.LayoutParams outerLayoutParamsB = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 40f), NorvarexUIUtil.dip2px(getContext(), 40f), Gravity.CENTER);
        outerWaveLayout.addView(outerWaveB, outerLayoutParamsB);

        waveContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams waveContainerParams = new FrameLayout.LayoutParams(mLogoSize, mLogoSize);
        addView(waveContainer, waveContainerParams);

        innerWaveA = new ImageView(getContext());
        innerWaveA.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        // Both inner rings and the center image share this one size, so under CENTER gravity they
        // stay concentric.
        int size = NorvarexUIUtil.dip2px(getContext(), 30f);
        FrameLayout.LayoutParams innerWaveLayoutParamsA = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        waveContainer.addView(innerWaveA, innerWaveLayoutParamsA);

        innerWaveB = new ImageView(getContext());
        innerWaveB.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        FrameLayout.LayoutParams innerWaveLayoutParamsB = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        waveContainer.addView(innerWaveB, innerWaveLayoutParamsB);

        centerWave = new ImageView(getContext());
        centerWave.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave_normal"));
        FrameLayout.LayoutParams centerWaveLayoutParams = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        waveContainer.addView(centerWave, centerWaveLayoutParams);

        // The center image grows from 0 to full size over 1500 ms; the two play calls tie scaleX
        // to both scaleY and alpha, so all three start together.
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(centerWave, "scaleX", new float[]{0f, 1f});
        objectAnimatorScaleX.setDuration(1500);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(centerWave, "scaleY", new float[]{0f, 1f});
        objectAnimatorScaleY.setDuration(1500);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(centerWave, "alpha", new float[]{0f, 1f});

        centerAnimator = new AnimatorSet();
        centerAnimator.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
        centerAnimator.play(objectAnimatorScaleX).with(objectAnimatorAlpha);

        innerWaveAnimatorA = creWaveAnimator(innerWaveA);
        innerWaveAnimatorB = creWaveAnimator(innerWaveB);

        waveLine = new WaveLine(getContext());
        FrameLayout.LayoutParams waveLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Replaces the CENTER gravity just passed in; loadLeft and loadRight set gravity again
        // afterwards.
        waveLayoutParams.gravity = Gravity.START | Gravity.TOP;
        addView(waveLine, waveLayoutParams);

        outerWaveAnimatorA = creWaveAnimator(outerWaveA);
        outerWaveAnimatorB = creWaveAnimator(outerWaveB);
    }

    /**
     * Builds one ring pulse: the view grows from 1 to 1.5 times its size over 1500 ms while its
     * alpha falls to 0 over 2000 ms, so it keeps fading for 500 ms after reaching full size. The
     * three animators start together, and each call returns a new set, so the four rings run
     * independently.
     */
    private AnimatorSet creWaveAnimator(View view) {
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 1.5f});
        objectAnimatorScaleX.setDuration(1500);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 1.5f});
        objectAnimatorScaleY.setDuration(1500);
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{1f, 0f});
        objectAnimatorAlpha.setDuration(2000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorScaleX).with(objectAnimatorScaleY);
        animatorSet.play(objectAnimatorScaleY).with(objectAnimatorAlpha);
        return animatorSet;
    }


    /**
     * Plays the center pop-in now and queues the remaining steps at 1500, 2000, 3000, 4500, 5000
     * and 7000 ms after this call.
     */
    public void showWaveAnimation() {
        centerWave.setVisibility(VISIBLE);
        centerAnimator.start();
        messageController.sendEmptyMessageDelayed(MSG_START_INNER_WAVE, 1500);
        messageController.sendEmptyMessageDelayed(MSG_START_OUTER_WAVE, 2000);
        messageController.sendEmptyMessageDelayed(MSG_SHOW_CENTER_LOGO, 3000);
        messageController.sendEmptyMessageDelayed(MSG_SHOW_OUTER_LAYOUT, 4500);
        messageController.sendEmptyMessageDelayed(MSG_SHOW_TITLE, 5000);
        messageController.sendEmptyMessageDelayed(MSG_END_ANIMATION, 7000);
    }

    /**
     * Drops the queued messages before cancelling, so no later step can restart an animator once
     * it has been stopped.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        messageController.cancelAll();
        centerAnimator.cancel();
        innerWaveAnimatorA.cancel();
        innerWaveAnimatorB.cancel();
        outerWaveAnimatorA.cancel();
        outerWaveAnimatorB.cancel();
        innerWaveA.clearAnimation();
        innerWaveB.clearAnimation();
        outerWaveA.clearAnimation();
        outerWaveB.clearAnimation();
    }

    /**
     * Measures the title with no size limits to get its natural width, then adds 24; a measured
     * width of 176 returns 200.
     */
    private int getTextWidth() {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mTitleView.measure(widthMeasureSpec, heightMeasureSpec);
        return mTitleView.getMeasuredWidth() + 24;
    }

    /**
     * Left-side layout: the logo, title and outer rings hug the start edge and the inner rings sit
     * at the end edge. The wave line spans the title width and stops mLogoSize / 2 short of the
     * end, which is the middle of the end-side container; with an mLogoSize of 60 px the line ends
     * 30 px from the edge.
     */
    @Override
    public void loadLeft() {
        resetCloseViewParams();
        direction = LiveTheme.ANIMATION_DIRECTION.LEFT;
        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleLayoutParams.width = mTitleWidth;
        titleLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        titleLayoutParams.gravity = Gravity.START | Gravity.CENTER;
        titleLayoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 20f);
        mTitleView.setLayoutParams(titleLayoutParams);
        mTitleView.setBackgroundDrawable(GradientType());
        mTitleView.setPadding(NorvarexUIUtil.dip2px(getContext(), 25f), NorvarexUIUtil.dip2px(getContext(), 2f), 0, NorvarexUIUtil.dip2px(getContext(), 2f));

        FrameLayout.LayoutParams logImgLayoutParams = (FrameLayout.LayoutParams) mLogImgView.getLayoutParams();
        logImgLayoutParams.gravity = Gravity.CENTER | Gravity.START;
        logImgLayoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 10f);
        mLogImgView.setLayoutParams(logImgLayoutParams);

        FrameLayout.LayoutParams centerWaveLayoutParams = (FrameLayout.LayoutParams) waveContainer.getLayoutParams();
        centerWaveLayoutParams.gravity = Gravity.CENTER | Gravity.END;
        waveContainer.setLayoutParams(centerWaveLayoutParams);

        FrameLayout.LayoutParams outerWaveLayoutParams = (FrameLayout.LayoutParams) outerWaveLayout.getLayoutParams();
        outerWaveLayoutParams.gravity = Gravity.CENTER | Gravity.START;
        outerWaveLayout.setLayoutParams(outerWaveLayoutParams);

        FrameLayout.LayoutParams waveLineLayoutParams = (FrameLayout.LayoutParams) waveLine.getLayoutParams();
        waveLineLayoutParams.width = mTitleWidth;
        waveLineLayoutParams.height = mLogoSize;
        waveLineLayoutParams.rightMargin = mLogoSize / 2;
        waveLineLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        waveLine.setLayoutParams(waveLineLayoutParams);
        // Passes the same width, height and direction to the line, so its drawing matches the box
        // just set.
        waveLine.initSize(mTitleWidth, mLogoSize, direction);
    }

    /**
     * Mirror of loadLeft: start and end swap for the title, logo, both containers and their
     * margins, so the inner rings sit at the start and the line begins mLogoSize / 2 in from the
     * start edge.
     */
    @Override
    public void loadRight() {
        direction = LiveTheme.ANIMATION_DIRECTION.RIGHT;
        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleLayoutParams.width = mTitleWidth;
        titleLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        titleLayoutParams.gravity = Gravity.END | Gravity.CENTER;
        titleLayoutParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 20f);
        mTitleView.setBackgroundDrawable(GradientType());
        mTitleView.setLayoutParams(titleLayoutParams);
        mTitleView.setPadding(0, NorvarexUIUtil.dip2px(getContext(), 2f), NorvarexUIUtil.dip2px(getContext(), 25f), NorvarexUIUtil.dip2px(getContext(), 2f));

        FrameLayout.LayoutParams logImgLayoutParams = (FrameLayout.LayoutParams) mLogImgView.getLayoutParams();
        logImgLayoutParams.gravity = Gravity.CENTER | Gravity.END;
        logImgLayoutParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 10f);
        mLogImgView.setLayoutParams(logImgLayoutParams);

        FrameLayout.LayoutParams centerWaveLayoutParams = (FrameLayout.LayoutParams) waveContainer.getLayoutParams();
        centerWaveLayoutParams.gravity = Gravity.CENTER | Gravity.START;
        waveContainer.setLayoutParams(centerWaveLayoutParams);

        FrameLayout.LayoutParams outerWaveLayoutParams = (FrameLayout.LayoutParams) outerWaveLayout.getLayoutParams();
        outerWaveLayoutParams.gravity = Gravity.CENTER | Gravity.END;
        outerWaveLayout.setLayoutParams(outerWaveLayoutParams);

        FrameLayout.LayoutParams waveLineLayoutParams = (FrameLayout.LayoutParams) waveLine.getLayoutParams();
        waveLineLayoutParams.width = mTitleWidth;
        waveLineLayoutParams.height = mLogoSize;
        waveLineLayoutParams.leftMargin = mLogoSize / 2;
        waveLineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        waveLine.setLayoutParams(waveLineLayoutParams);
        waveLine.initSize(mTitleWidth, mLogoSize, direction);
    }

    /**
     * Every placement restarts the full ripple sequence once the base class has applied the
     * gravity.
     */
    @Override
    public void setLocation(int gravity) {
        super.setLocation(gravity);
        showWaveAnimation();
    }
}
