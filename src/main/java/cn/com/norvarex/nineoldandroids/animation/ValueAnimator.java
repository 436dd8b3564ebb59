/*
 * Wraps a platform ValueAnimator and adds repeat settings, animated-value reads and update
 * listeners to the Animator forwarding. Update listeners work like Animator's listeners: one
 * platform listener is registered on the first add, and on each frame it calls a copy of the list
 * with this wrapper.
 */
package cn.com.norvarex.nineoldandroids.animation;

import android.animation.TypeEvaluator;

import java.util.ArrayList;
import java.util.List;

/**
 * NineOldAndroids ValueAnimator API over the platform ValueAnimator.
 */
public class ValueAnimator extends Animator {
    /**
     * These hold the same values as the platform constants, so they can go straight to
     * setRepeatMode and setRepeatCount.
     */
    public static final int RESTART = android.animation.ValueAnimator.RESTART;
    public static final int REVERSE = android.animation.ValueAnimator.REVERSE;
    public static final int INFINITE = android.animation.ValueAnimator.INFINITE;

    private final List<AnimatorUpdateListener> updateListeners = new ArrayList<>();

    ValueAnimator(android.animation.ValueAnimator target) {
        super(target);
    }

    private android.animation.ValueAnimator va() {
        return (android.animation.ValueAnimator) target;
    }

    public static ValueAnimator ofFloat(float... values) {
        return new ValueAnimator(android.animation.ValueAnimator.ofFloat(values));
    }

    @SuppressWarnings("rawtypes")
    public static ValueAnimator ofObject(TypeEvaluator evaluator, Object... values) {
        return new ValueAnimator(android.animation.ValueAnimator.ofObject(evaluator, values));
    }

    @Override
    public ValueAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    public void setRepeatCount(int value) {
        va().setRepeatCount(value);
    }

    public void setRepeatMode(int value) {
        va().setRepeatMode(value);
    }

    /**
     * Returns the platform's boxed current value, for example a Float for an animator made by
     * ofFloat.
     */
    public Object getAnimatedValue() {
        return va().getAnimatedValue();
    }

    public Object getAnimatedValue(String propertyName) {
        return va().getAnimatedValue(propertyName);
    }

    public float getAnimatedFraction() {
        return va().getAnimatedFraction();
    }

    public void addUpdateListener(AnimatorUpdateListener listener) {
        // The emptiness check means the relay is registered only once. No method removes update
        // listeners, so the list never empties again after that.
        if (updateListeners.isEmpty()) {
            va().addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                    for (AnimatorUpdateListener l : new ArrayList<>(updateListeners)) {
                        l.onAnimationUpdate(ValueAnimator.this);
                    }
                }
            });
        }
        updateListeners.add(listener);
    }

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(ValueAnimator animation);
    }
}
