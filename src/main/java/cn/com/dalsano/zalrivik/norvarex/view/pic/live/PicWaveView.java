/*
 * Plays a linked pulse animation. A centre image scales into a first ring, that ring ripples
 * twice, then a WaveLine toward a second ring is rotated, and the second ring ripples twice before
 * mImageView appears. The parts are built once in initView. setLocation picks LEFT or RIGHT by
 * comparing mLocationX with half of mVideoWidth, then lays out the first ring, the line and the
 * second ring from it. startAnimation starts the centre image at once and queues the remaining
 * steps as delayed messages on a PicHandler, and clearAnimation removes those messages. Until
 * setLocation runs, every part sits at the parent's top-left with zero margins.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.dalsano.zalrivik.norvarex.theme.LiveTheme;
import cn.com.dalsano.zalrivik.norvarex.view.WaveLine;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.nineoldandroids.animation.AnimatorSet;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;

import java.lang.ref.WeakReference;

public class PicWaveView extends PicDefaultView {


    private static final int MSG_FIRST_RING_SHOW = 1;
    private static final int MSG_SECOND_RING_SHOW = 2;
    private static final int MSG_WAVE_SHOW = 3;
    private static final int MSG_WAVE_LINE_ROTATE = 4;
    private static final int MSG_SECOND_WAVE_SHOW = 5;
    private static final int MSG_CENTER_IMAGE_SHOW = 6;

    private static final int ANIMATION_DELAY = 500;

    private PicHandler handler;

    private ImageView normalImage;

    /**
     * Null until setDirection runs. resetLocation tests only for LEFT, so a null direction takes
     * the RIGHT layout.
     */
    private LiveTheme.ANIMATION_DIRECTION direction;

    private FrameLayout firstRing;
    private FrameLayout.LayoutParams firstRingParams;
    private ImageView firstRingImageA;
    private ImageView firstRingImageB;
    /**
     * Scales and fades in normalImage; startAnimation starts it directly rather than through the
     * handler.
     */
    private AnimatorSet firstRingAnimSet;
    private AnimatorSet firstRingAnimA;
    private AnimatorSet firstRingAnimB;

    private WaveLine waveLine;
    private FrameLayout.LayoutParams waveLineParams;

    private FrameLayout secondRing;
    private FrameLayout.LayoutParams secondRingParams;
    private ImageView secondRingImageA;
    private ImageView secondRingImageB;
    private AnimatorSet secondRingAnimA;
    private AnimatorSet secondRingAnimB;

    /**
     * Side of both ring frames in pixels (60dp).
     */
    private int ringSize = 0;

    public PicWaveView(Context context) {
        super(context);
        handler = new PicHandler(this);
        initView();
    }

    public void initView() {
        mImageView.setVisibility(View.INVISIBLE);
        // Must be set before initMangoText and initImageView, which size their frames from it;
        // left at 0, the frames would be 0 by 0.
        ringSize = NorvarexUIUtil.dip2px(getContext(), 60f);

        // Children are added in this order: first ring, second ring, wave line, so the wave line
        // draws over both rings. initCloseButton must follow initImageView, because it builds the
        // second ring's animators from secondRingImageA and B.
        initMangoText();
        initImageView();
        initCloseButton();
    }


    private void initImageView() {
        //设置图片
        secondRing = new FrameLayout(getContext());
        secondRingParams = new FrameLayout.LayoutParams(ringSize, ringSize);
        addView(secondRing, secondRingParams);
        // 40dp images scaled 1.5x by createRippleAnimator reach 60dp, the full ring size.
        int secondSize = NorvarexUIUtil.dip2px(getContext(), 40f);

        int secondImgRes = NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave_second");

        secondRingImageA = new ImageView(getContext());
        secondRingImageA.setImageResource(secondImgRes);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(secondSize,
                secondSize);
        secondRingImageA.setVisibility(INVISIBLE);
        layoutParams.gravity = Gravity.CENTER;
        secondRing.addView(secondRingImageA, layoutParams);

        secondRingImageB = new ImageView(getContext());
        secondRingImageB.setImageResource(secondImgRes);
        FrameLayout.LayoutParams layoutParamsA = new FrameLayout.LayoutParams(secondSize,
                secondSize);
        secondRingImageB.setVisibility(INVISIBLE);
        layoutParamsA.gravity = Gravity.CENTER;
        secondRing.addView(secondRingImageB, layoutParamsA);

    }

    private void initCloseButton() {

        waveLine = new WaveLine(getContext());
        waveLineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams
                .WRAP_CONTENT);
        // START|TOP gravity makes leftMargin and topMargin measure from the parent's top-left,
        // which resetLocation relies on.
        waveLineParams.gravity = Gravity.START | Gravity.TOP;
        addView(waveLine, waveLineParams);

        secondRingAnimA = createRippleAnimator(secondRingImageA);
        secondRingAnimB = createRippleAnimator(secondRingImageB);
    }

    private void initMangoText() {
        firstRing = new FrameLayout(getContext());
        firstRingParams = new FrameLayout.LayoutParams(ringSize, ringSize);
        addView(firstRing, firstRingParams);
        //first
        int firstSize = NorvarexUIUtil.dip2px(getContext(), 30f);
        int imgRes = NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave");

        firstRingImageA = new ImageView(getContext());
        firstRingImageA.setImageResource(imgRes);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(firstSize, firstSize);
        firstRingImageA.setVisibility(INVISIBLE);
        layoutParams.gravity = Gravity.CENTER;
        firstRing.addView(firstRingImageA, layoutParams);

        firstRingImageB = new ImageView(getContext());
        firstRingImageB.setImageResource(imgRes);
        FrameLayout.LayoutParams layoutParamsA = new FrameLayout.LayoutParams(firstSize, firstSize);
        firstRingImageB.setVisibility(INVISIBLE);
        layoutParamsA.gravity = Gravity.CENTER;
        firstRing.addView(firstRingImageB, layoutParamsA);

        normalImage = new ImageView(getContext());
        int normalRes = NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave_normal");
        normalImage.setImageResource(normalRes);
        FrameLayout.LayoutParams normalParams = new FrameLayout.LayoutParams(firstSize, firstSize);
        normalImage.setVisibility(View.INVISIBLE);
        normalParams.gravity = Gravity.CENTER;

        // normalImage grows from zero to full size over 1500 ms. Its alpha animator has no
        // duration set, so it uses the animator's default and finishes well before the scale.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(normalImage, "scaleX", 0f, 1f);
        objectAnimatorX.setDuration(1500);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(normalImage, "scaleY", 0f, 1f);
        objectAnimatorY.setDuration(1500);
        ObjectAnimator objectAnimatorZ = ObjectAnimator.ofFloat(normalImage, "alpha", 0f, 1f);

        // play(X).with(Y) and play(X).with(Z) make all three animators start together.
        AnimatorSet mangoFirstAnimator = new AnimatorSet();
        mangoFirstAnimator.play(objectAnimatorX).with(objectAnimatorY);
        mangoFirstAnimator.play(objectAnimatorX).with(objectAnimatorZ);
        firstRingAnimSet = mangoFirstAnimator;

        // Added after the two ripple images, so it draws above them in the first ring.
        firstRing.addView(normalImage, normalParams);

        firstRingAnimA = createRippleAnimator(firstRingImageA);
        firstRingAnimB = createRippleAnimator(firstRingImageB);
    }

    public void setDirection() {
        // Uses integer division. With mVideoWidth 1001 the threshold is 500, and mLocationX 500
        // goes RIGHT, so only points strictly left of it are LEFT.
        if (mLocationX < mVideoWidth / 2) {
            direction = LiveTheme.ANIMATION_DIRECTION.LEFT;
        } else {
            direction = LiveTheme.ANIMATION_DIRECTION.RIGHT;
        }
    }

    /**
     * Lays out the three parts from direction, mLocationX, mLocationY, mVideoWidth and ringSize.
     * Both branches place the second ring at the given location and give the wave line a 60dp
     * height and a positive width.
     */
    public void resetLocation() {
        if (direction == LiveTheme.ANIMATION_DIRECTION.LEFT) {
            // LEFT puts the first ring at the right edge. Take density 3 (30dp = 90px, ringSize
            // 180px), mVideoWidth 1000 and mLocationX 200. The first ring spans 820 to 1000 with
            // its centre at 910. diff = 1000 − 90 − 200 = 710, so the line runs from 200 to 910,
            // ending at that centre.
            firstRingParams.leftMargin = mVideoWidth - ringSize;
            firstRingParams.topMargin = mLocationY;
            firstRing.setLayoutParams(firstRingParams);

            int diff = mVideoWidth - NorvarexUIUtil.dip2px(getContext(), 30f) - mLocationX;
            int waveWidth = 0;
            // Taking the absolute value, and using 1 in place of 0, keeps the width positive
            // whichever side of the ring mLocationX lies on.
            if (diff < 0) {
                waveWidth = -diff;
            } else if (diff == 0) {
                waveWidth = 1;
            } else {
                waveWidth = diff;
            }

            waveLineParams.width = waveWidth;
            waveLineParams.height = NorvarexUIUtil.dip2px(getContext(), 60f);
            waveLineParams.leftMargin = mLocationX;
            waveLineParams.topMargin = mLocationY;
            waveLine.setLayoutParams(waveLineParams);
            // Hands WaveLine the computed width, a 50dp height and the direction, while its layout
            // height stays 60dp.
            waveLine.initSize(waveWidth, NorvarexUIUtil.dip2px(getContext(), 50f), direction);

            secondRingParams.leftMargin = mLocationX;
            secondRingParams.topMargin = mLocationY;
            secondRing.setLayoutParams(secondRingParams);
        } else {
            // RIGHT puts the first ring at leftMargin ringSize. With the same density and
            // mLocationX 700, the first ring spans 180 to 360 with its centre at 270. The line
            // starts at 180 + 90 = 270. diff = 700 − 90 = 610, so the line ends at 880, and the
            // second ring spans 700 to 880.
            firstRingParams.leftMargin = ringSize;
            firstRingParams.topMargin = mLocationY;
            firstRing.setLayoutParams(firstRingParams);

            int diff = mLocationX - NorvarexUIUtil.dip2px(getContext(), 30f);
            int waveWidth = 0;

            if (diff < 0) {
                waveWidth = -diff;
            } else if (diff == 0) {
                waveWidth = 1;
            } else {
                waveWidth = diff;
            }

            waveLineParams.width = waveWidth;
            waveLineParams.height = NorvarexUIUtil.dip2px(getContext(), 60f);
            waveLineParams.leftMargin = ringSize + NorvarexUIUtil.dip2px(getContext(), 30f);
            waveLineParams.topMargin = mLocationY;
            waveLine.setLayoutParams(waveLineParams);
            waveLine.initSize(waveWidth, NorvarexUIUtil.dip2px(getContext(), 50f), direction);

            secondRingParams.leftMargin = mLocationX;
            secondRingParams.topMargin = mLocationY;
            secondRing.setLayoutParams(secondRingParams);
        }
    }

    /**
     * A ripple that grows to 1.5x: scaleX and scaleY go from 1 to 1.5 over 1500 ms and alpha from
     * 1 to 0 over 2000 ms. The chained play(...).with(...) calls start all three together.
     */
    private AnimatorSet createRippleAnimator(View view) {
        final ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view,
                "scaleX", 1f, 1.5f);
        animatorScaleX.setDuration(1500);
        final ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view,
                "scaleY", 1f, 1.5f);
        animatorScaleY.setDuration(1500);
        final ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha",
                1f, 0f);
        animatorAlpha.setDuration(2000);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorScaleX).with(animatorScaleY);
        animatorSet.play(animatorScaleY).with(animatorAlpha);
        return animatorSet;
    }

    /**
     * Removes the six timeline messages by code. The View.clearAnimation calls on the images act
     * on view Animations, not on the property AnimatorSets.
     */
    public void clearWaveAnimation() {
        handler.removeMessages(MSG_FIRST_RING_SHOW);
        handler.removeMessages(MSG_SECOND_RING_SHOW);
        handler.removeMessages(MSG_WAVE_SHOW);
        handler.removeMessages(MSG_WAVE_LINE_ROTATE);
        handler.removeMessages(MSG_SECOND_WAVE_SHOW);
        handler.removeMessages(MSG_CENTER_IMAGE_SHOW);

        secondRingImageA.setVisibility(View.INVISIBLE);
        mImageView.setVisibility(View.INVISIBLE);

        firstRingImageA.clearAnimation();
        firstRingImageB.clearAnimation();
        secondRingImageA.clearAnimation();
        secondRingImageB.clearAnimation();
    }

    @Override
    public void setLocation(int location) {
        // setDirection must come before resetLocation, which branches on the direction it sets.
        super.setLocation(location);
        setDirection();
        resetLocation();
    }

    @Override
    public void startAnimation() {
        // The centre image appears and scales in immediately, before any queued step.
        normalImage.setVisibility(View.VISIBLE);
        firstRingAnimSet.start();

        // Dropping any queued steps first means a repeated start replaces the timeline instead of
        // running it twice.
        handler.removeCallbacksAndMessages(null);
        // Timeline in ms from now: 1500 and 2000 first-ring ripples; 3000 wave line rotation with
        // the centre image fading; 4500 and 5000 second-ring ripples, the first of these also
        // calling startDuration; 7000 mImageView shown. Each ripple lasts 2000 ms, so the two on a
        // ring overlap by 1500 ms.
        handler.sendEmptyMessageDelayed(MSG_FIRST_RING_SHOW, 1500);
        handler.sendEmptyMessageDelayed(MSG_SECOND_RING_SHOW, 2000);
        handler.sendEmptyMessageDelayed(MSG_WAVE_SHOW, 3000);
        handler.sendEmptyMessageDelayed(MSG_WAVE_LINE_ROTATE, 4500);
        handler.sendEmptyMessageDelayed(MSG_SECOND_WAVE_SHOW, 5000);
        handler.sendEmptyMessageDelayed(MSG_CENTER_IMAGE_SHOW, 7000);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        clearWaveAnimation();
    }

    /**
     * Static, and holds the view through a WeakReference, so delayed messages don't keep a
     * discarded view reachable. It binds to the Looper of the thread that constructs the view.
     */
    private static class PicHandler extends Handler {
        private WeakReference<PicWaveView> viewRef;

        public PicHandler(PicWaveView view) {
            this.viewRef = new WeakReference<PicWaveView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PicWaveView view = viewRef.get();
            // If the view has been collected, the step is dropped.
            if (view == null) {
                return;
            }
            switch (msg.what) {
                // Cases match codes by value, and each body below is what that code does. For
                // example, MSG_SECOND_RING_SHOW starts the first ring's second image.
                case MSG_FIRST_RING_SHOW:
                    view.firstRingImageA.setVisibility(View.VISIBLE);
                    view.firstRingAnimA.start();
                    break;
                case MSG_SECOND_RING_SHOW:
                    view.firstRingImageB.setVisibility(View.VISIBLE);
                    view.firstRingAnimB.start();
                    break;
                case MSG_WAVE_SHOW:
                    view.waveLine.setRotation();
                    // A new one-off set fades normalImage from 1 to 0 over 1000 ms.
                    AnimatorSet normalAlpha = new AnimatorSet();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view.normalImage, "alpha",
                            1f, 0f);
                    animator.setDuration(1000);
                    normalAlpha.play(animator);
                    normalAlpha.start();
                    break;
                case MSG_WAVE_LINE_ROTATE:
                    // Also calls the base class's startDuration at 4500 ms, as the second ring's
                    // first ripple begins.
                    view.secondRingImageA.setVisibility(View.VISIBLE);
                    view.secondRingAnimA.start();
                    view.startDuration();
                    break;
                case MSG_SECOND_WAVE_SHOW:
                    view.secondRingImageB.setVisibility(View.VISIBLE);
                    view.secondRingAnimB.start();
                    break;
                case MSG_CENTER_IMAGE_SHOW:
                    // Last step; it only changes visibility and runs no animation.
                    view.mImageView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

}
