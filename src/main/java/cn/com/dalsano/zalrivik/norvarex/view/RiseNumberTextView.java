/*
 * withNumber stores a target and its kind; start() then runs a float animator from 0 to that
 * target and rewrites the text on every frame. Set the number and duration before start(), which
 * reads them once. The end listener is read on each frame. Each call to start launches a new
 * animator.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.listener.RiseNumberBase;

/**
 * TextView whose number counts up from 0 to the target over the duration. An int target shows
 * whole numbers; a float target shows one decimal.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {
    private float number;
    private boolean isInt;
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    @Override
    public void withNumber(int number) {
        // Stored as a float; isInt alone decides how it is printed later.
        this.number = number;
        this.isInt = true;
    }

    @Override
    public void withNumber(float number) {
        this.number = number;
        this.isInt = false;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        this.endListener = callback;
    }

    @Override
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setText(format(value));
                // Only the last frame reaches fraction 1, so the listener fires once per run, at
                // the end.
                if (animation.getAnimatedFraction() >= 1f && endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    String format(float value) {
        // The int form truncates, so 7.9 shows "7". The float form rounds to one place, so 3.26
        // shows "3.3". Locale.US keeps a dot as the decimal mark.
        return isInt ? String.valueOf((int) value) : String.format(java.util.Locale.US, "%.1f", value);
    }

    public interface EndListener {
        void onEndFinish();
    }
}
