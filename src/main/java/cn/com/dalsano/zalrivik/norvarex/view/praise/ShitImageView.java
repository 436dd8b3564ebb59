/*
 * A 103dp square image that plays a one-shot frame animation built from the shared ShitSplitter
 * frames. The constructor builds the animation and records its length. eatShit starts playback and
 * schedules two callbacks on a Handler: the hit-face listener partway through, and the end
 * listener when the last frame should be over. clearAnimation stops playback, drops the background
 * and cancels both pending callbacks.
 */
package cn.com.dalsano.zalrivik.norvarex.view.praise;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

public class ShitImageView extends ImageView {

    private Context context;
    /**
     * Total animation length in ms as returned by buildAnimation: 38 frames × 13 ms = 494 ms.
     */
    private int duration = 0;
    /**
     * Serves both as the per-frame duration in ms and as the step of the hit-face delay.
     */
    private final int frameCount = 13;

    private ShitAnimationListener animationListener;
    private HitFaceListener hitFaceListener;
    private Handler handler;
    private ShitEndRunnable endRunnable;
    private HitFaceRunnable hitFaceRunnable;

    private FrameLayout.LayoutParams layoutParams;
    private AnimationDrawable animationDrawable;

    public ShitImageView(Context context) {
        super(context);
        this.context = context;
        initLayout();
        initDuration();
    }

    private void initLayout() {
        int shitSize = NorvarexUIUtil.dip2px(context, 103.0F);
        layoutParams = new FrameLayout.LayoutParams(shitSize, shitSize);
        layoutParams.leftMargin = NorvarexUIUtil.dip2px(context, 8.0F);
        layoutParams.topMargin = NorvarexUIUtil.dip2px(context, 11.0F);
        setLayoutParams(layoutParams);
    }

    private void initDuration() {
        ShitSplitter splitter = ShitSplitter.getInstance(context);
        duration = splitter.buildAnimation(this, frameCount);
    }

    protected void eatShit() {
        // The Handler binds to the calling thread's Looper, so call this on a thread that has one,
        // normally the UI thread.
        handler = new Handler();
        endRunnable = new ShitEndRunnable(this);
        hitFaceRunnable = new HitFaceRunnable();
        handler.postDelayed(hitFaceRunnable, getHitFaceDuration());
        handler.postDelayed(endRunnable, duration);
        Drawable shitDrawable = getBackground();
        // Playback starts only while the background is still the AnimationDrawable; once
        // clearAnimation has removed it, only the callbacks run.
        if (shitDrawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) shitDrawable;
            animationDrawable.start();
        }
    }

    private int getHitFaceDuration() {
        int duration = 0;
        // Twelve steps of frameCount: 12 × 13 = 156 ms, when the twelfth 13 ms frame ends.
        for (int i = 0; i < 12; i++) {
            duration += frameCount;
        }
        return duration;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            setBackgroundDrawable(null);
            // handler stays null if eatShit never ran.
            if (handler != null) {
                handler.removeCallbacks(endRunnable);
                handler.removeCallbacks(hitFaceRunnable);
            }
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(e);
        }
    }

    public void setHitFaceListener(HitFaceListener hitFaceListener) {
        this.hitFaceListener = hitFaceListener;
    }

    public void setShitAnimationListener(ShitAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    private class HitFaceRunnable implements Runnable {
        @Override
        public void run() {
            if (hitFaceListener != null) {
                hitFaceListener.onHitFace();
            }
        }
    }

    private class ShitEndRunnable implements Runnable{
        private View view;
        public ShitEndRunnable(View view){
            this.view = view;
        }
        @Override
        public void run() {
            if (animationListener != null) {
                animationListener.onShitAnimationEnd(view);
            }
        }
    }

    public interface ShitAnimationListener {
        void onShitAnimationEnd(View view);
    }

    public interface HitFaceListener {
        void onHitFace();
    }

}
