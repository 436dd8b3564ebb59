/*
 * Plays a timed ripple effect: two rings, each a 60dp frame holding two 30dp copies of the
 * norvarex_live_wave drawable, pulse one image after another, and then the base class's mImageView
 * is revealed. startAnimation queues a fixed timeline of delayed messages on a PicHandler. For
 * each step, handleMessage makes an image visible and starts its prebuilt AnimatorSet.
 * clearAnimation drops every pending message and cancels the four sets. setLocation moves both
 * rings to mLocationX/mLocationY through initMangoText. The view must be created on a thread with
 * a Looper, because the handler binds to that thread's queue.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.nineoldandroids.animation.AnimatorSet;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;

import java.lang.ref.WeakReference;

public class PicRippleView extends PicDefaultView {
    /**
     * Message codes for the startAnimation timeline; PicHandler.handleMessage dispatches on
     * msg.what.
     */
    private static final int MSG_FIRST_RING_SHOW = 1;
    private static final int MSG_FIRST_RING_ANIMATE = 2;
    private static final int MSG_SECOND_RING_SHOW = 3;
    private static final int MSG_SECOND_RING_ANIMATE = 4;
    private static final int MSG_SHOW_CENTER_IMAGE = 5;
    private static final int MSG_UNUSED_6 = 6;

    private static final int ANIMATION_DELAY = 500;

    /**
     * Created in the constructor before initView, so startAnimation and clearRippleAnimation
     * always find it; every timeline step is posted here.
     */
    private PicHandler handler;

    /**
     * Container for the first pair of ripple images. Both rings get the same 60dp size and,
     * through initMangoText, the same margins, so they draw on top of each other.
     */
    private FrameLayout firstRing;
    private FrameLayout.LayoutParams firstRingParams;
    private ImageView firstRingImageA;
    private ImageView firstRingImageB;
    /**
     * Built once in initCloseButton and started again by the handler on every run of the timeline.
     */
    private AnimatorSet firstRingAnimA;
    private AnimatorSet firstRingAnimB;

    private FrameLayout secondRing;
    private FrameLayout.LayoutParams secondRingParams;
    private ImageView secondRingImageA;
    private ImageView secondRingImageB;
    private AnimatorSet secondRingAnimA;
    private AnimatorSet secondRingAnimB;

    public PicRippleView(Context context) {
        super(context);
        handler = new PicHandler(this);
        initView();
    }

    public void initView() {
        // Stays hidden until the 7000 ms step of startAnimation makes it visible.
        mImageView.setVisibility(View.INVISIBLE);
        // initCloseButton adds firstRing before initImageView adds secondRing. A FrameLayout draws
        // later children on top, so the second ring draws above the first.
        initCloseButton();
        initImageView();
    }

    private void initImageView() {
        //设置图片
        secondRing = new FrameLayout(getContext());
        // The 60dp frame is exactly twice the 30dp image, so an image scaled to 2x by
        // createRippleAnimator just fills its ring.
        secondRingParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 60f),
                NorvarexUIUtil.dip2px(getContext(), 60f));
        addView(secondRing, secondRingParams);

        secondRingImageA = new ImageView(getContext());
        secondRingImageA.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(),
                30f),
                NorvarexUIUtil.dip2px(getContext(), 30f));
        // Images start invisible, and the handler shows each one only when its ripple starts.
        secondRingImageA.setVisibility(INVISIBLE);
        // Centring the image means the scale, which pivots on the view centre by default, grows
        // the ripple outward from the ring's middle.
        layoutParams.gravity = Gravity.CENTER;
        secondRing.addView(secondRingImageA, layoutParams);

        secondRingImageB = new ImageView(getContext());
        secondRingImageB.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        FrameLayout.LayoutParams layoutParamsA = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 30f),
                NorvarexUIUtil.dip2px(getContext(), 30f));
        secondRingImageB.setVisibility(INVISIBLE);
        layoutParamsA.gravity = Gravity.CENTER;
        secondRing.addView(secondRingImageB, layoutParamsA);

        // One set per image, because each ObjectAnimator targets a single view.
        secondRingAnimA = createRippleAnimator(secondRingImageA);
        secondRingAnimB = createRippleAnimator(secondRingImageB);
    }

    private void initCloseButton() {
        firstRing = new FrameLayout(getContext());
        firstRingParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 60f),
                NorvarexUIUtil.dip2px(getContext(), 60f));
        addView(firstRing, firstRingParams);

        firstRingImageA = new ImageView(getContext());
        firstRingImageA.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(),
                30f),
                NorvarexUIUtil.dip2px(getContext(), 30f));
        firstRingImageA.setVisibility(INVISIBLE);
        layoutParams.gravity = Gravity.CENTER;
        firstRing.addView(firstRingImageA, layoutParams);

        firstRingImageB = new ImageView(getContext());
        firstRingImageB.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_wave"));
        FrameLayout.LayoutParams layoutParamsA = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 30f),
                NorvarexUIUtil.dip2px(getContext(), 30f));
        firstRingImageB.setVisibility(INVISIBLE);
        layoutParamsA.gravity = Gravity.CENTER;
        firstRing.addView(firstRingImageB, layoutParamsA);

        firstRingAnimA = createRippleAnimator(firstRingImageA);
        firstRingAnimB = createRippleAnimator(firstRingImageB);
    }

    /**
     * Copies the same leftMargin/topMargin into both rings, then calls setLayoutParams so a new
     * layout picks up the changed margins. Both LayoutParams come from initView, so this must not
     * run before the constructor finishes.
     */
    private void initMangoText() {
        secondRingParams.leftMargin = mLocationX;
        secondRingParams.topMargin = mLocationY;
        secondRing.setLayoutParams(secondRingParams);
        firstRingParams.leftMargin = mLocationX;
        firstRingParams.topMargin = mLocationY;
        firstRing.setLayoutParams(firstRingParams);
    }


    /**
     * Builds a ripple for one view: scaleX and scaleY grow from 1 to 2 over 1500 ms while alpha
     * falls from 1 to 0 over 2000 ms. The two chained play(...).with(...) calls make all three
     * start together, so the image reaches full size at 1500 ms and keeps fading until 2000 ms.
     */
    private AnimatorSet createRippleAnimator(View view) {
        final ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view,
                "scaleX", 1f, 2f);
        animatorScaleX.setDuration(1500);
        final ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view,
                "scaleY", 1f, 2f);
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
     * Removing the codes one by one and then calling removeCallbacksAndMessages(null) leaves
     * nothing queued, including the 7000 ms step. The image clearAnimation calls are View's own
     * and stop only view Animations. cancel() stops the property AnimatorSets that run the
     * ripples.
     */
    public void clearRippleAnimation() {
        handler.removeMessages(MSG_FIRST_RING_SHOW);
        handler.removeMessages(MSG_FIRST_RING_ANIMATE);
        handler.removeMessages(MSG_SECOND_RING_SHOW);
        handler.removeMessages(MSG_SECOND_RING_ANIMATE);
        handler.removeMessages(MSG_SHOW_CENTER_IMAGE);

        handler.removeCallbacksAndMessages(null);

        secondRingImageA.setVisibility(View.INVISIBLE);
        mImageView.setVisibility(View.INVISIBLE);

        firstRingImageA.clearAnimation();
        firstRingImageB.clearAnimation();
        secondRingImageA.clearAnimation();
        secondRingImageB.clearAnimation();
        firstRingAnimA.cancel();
        firstRingAnimB.cancel();
        secondRingAnimA.cancel();
        secondRingAnimB.cancel();
    }

    @Override
    public void setLocation(int location) {
        // Runs after super.setLocation, so initMangoText reads mLocationX and mLocationY as that
        // call leaves them.
        super.setLocation(location);
        initMangoText();
    }

    @Override
    public void startAnimation() {
        handler.sendEmptyMessageDelayed(MSG_FIRST_RING_SHOW, 500);
        handler.sendEmptyMessageDelayed(MSG_FIRST_RING_ANIMATE, 1000);
        handler.sendEmptyMessageDelayed(MSG_SECOND_RING_SHOW, 2500);
        handler.sendEmptyMessageDelayed(MSG_SECOND_RING_ANIMATE, 3000);
        handler.sendEmptyMessageDelayed(MSG_SHOW_CENTER_IMAGE, 5000);
        handler.sendEmptyMessageDelayed(MSG_UNUSED_6, 7000);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        clearRippleAnimation();
    }

    /**
     * Static, and holds the view only through a WeakReference, so delayed messages don't keep the
     * view strongly reachable. The no-arg Handler constructor binds to the Looper of the thread
     * that builds the view.
     */
    private static class PicHandler extends Handler {
        private WeakReference<PicRippleView> viewRef;

        public PicHandler(PicRippleView view) {
            this.viewRef = new WeakReference<PicRippleView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the view has been collected, the step is skipped.
            PicRippleView view = viewRef.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case MSG_FIRST_RING_SHOW:
                    // Shows the image before starting its set, because the image was created
                    // INVISIBLE and the set animates only scale and alpha.
                    view.firstRingImageA.setVisibility(View.VISIBLE);
                    view.firstRingAnimA.start();
                    break;
                case MSG_FIRST_RING_ANIMATE:
                    view.firstRingImageB.setVisibility(View.VISIBLE);
                    view.firstRingAnimB.start();
                    break;
                case MSG_SECOND_RING_SHOW:
                    view.secondRingImageA.setVisibility(View.VISIBLE);
                    view.secondRingAnimA.start();
                    break;
                case MSG_SECOND_RING_ANIMATE:
                    view.secondRingImageB.setVisibility(View.VISIBLE);
                    view.secondRingAnimB.start();
                    break;
                case MSG_UNUSED_6:
                    // Final step: reveals the centre image and calls the base class's
                    // startDuration.
                    view.mImageView.setVisibility(View.VISIBLE);
                    view.startDuration();
                    break;
            }
        }
    }
}
