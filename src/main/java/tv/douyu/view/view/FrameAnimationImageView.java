/*
 * Plays an AnimationDrawable resource inside an image view. It reports the start at once and the
 * end after the total time of one pass over the frames, and it uses a token so that only the
 * latest load clears the running flag.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FrameAnimationImageView extends AppCompatImageView {

    private boolean animating;
    private int animationToken;
    interface OnFrameAnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }

    public FrameAnimationImageView(Context context) {
        super(context);
    }

    public FrameAnimationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // The flag records whether the current drawable is an AnimationDrawable, not whether it is
        // playing.
        animating = getDrawable() instanceof AnimationDrawable;
    }

    public void loadAnimation(int resId) {
        loadAnimation(resId, null);
    }

    private int getAnimateDuration() {
        AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        int duration = 0;

        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        return duration;
    }

    /**
     * resId must resolve to an AnimationDrawable, or the cast throws. The end callback is posted
     * on a Handler for the calling thread's looper after the summed frame durations; for example,
     * three 100 ms frames end after 300 ms.
     */
    public void loadAnimation(int resId, final OnFrameAnimationListener listener) {
        animating = true;
        final int token = ++animationToken;
        setImageResource(resId);
        ((AnimationDrawable) getDrawable()).start();
        if (listener != null)
            listener.onAnimationStart();
        int duration = getAnimateDuration();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A newer load changes animationToken, so an older callback leaves the flag alone,
                // but its listener still receives onAnimationEnd.
                if (token == animationToken)
                    FrameAnimationImageView.this.animating = false;
                if (listener != null)
                    listener.onAnimationEnd();
            }
        }, duration);
    }

    public boolean isRunning() {
        return animating;
    }
}
