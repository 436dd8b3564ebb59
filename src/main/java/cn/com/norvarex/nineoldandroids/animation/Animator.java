/*
 * Wraps a platform android.animation.Animator and passes the control calls (start, cancel, end,
 * duration, delay, interpolator, target) straight to it. Listeners live in this object's own list.
 * The first addListener installs one platform listener, which relays each platform event to a copy
 * of that list and passes this wrapper. Subclasses give their platform animator to the
 * package-private constructor and cast target back to their own type.
 */
package cn.com.norvarex.nineoldandroids.animation;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's copy of the NineOldAndroids Animator API, run by the platform animator it wraps.
 * Listeners are told with this object, not the platform one.
 */
public abstract class Animator {
    /**
     * The platform animator that every call goes to; it is package-private so AnimatorSet can
     * unwrap children and subclasses can cast it.
     */
    final android.animation.Animator target;
    private final List<AnimatorListener> listeners = new ArrayList<>();
    /**
     * The single relaying platform listener. It is null until the first addListener, then stays
     * registered for the life of this object, even after every listener is removed, and then
     * relays to an empty list.
     */
    private android.animation.Animator.AnimatorListener bridge;

    Animator(android.animation.Animator target) {
        this.target = target;
    }

    public void start() {
        target.start();
    }

    public void cancel() {
        target.cancel();
    }

    public void end() {
        target.end();
    }

    public boolean isRunning() {
        return target.isRunning();
    }

    public boolean isStarted() {
        return target.isStarted();
    }

    public Animator setDuration(long duration) {
        target.setDuration(duration);
        return this;
    }

    public long getDuration() {
        return target.getDuration();
    }

    public void setStartDelay(long startDelay) {
        target.setStartDelay(startDelay);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        target.setInterpolator(interpolator);
    }

    public void setTarget(Object object) {
        target.setTarget(object);
    }

    public void addListener(AnimatorListener listener) {
        // A listener added twice is stored twice, so it is told of each event twice;
        // removeListener drops only the first copy.
        listeners.add(listener);
        if (bridge == null) {
            bridge = new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(android.animation.Animator animation) {
                    // Looping over a copy lets a listener add or remove listeners inside its
                    // callback without a ConcurrentModificationException on the live list.
                    for (AnimatorListener l : new ArrayList<>(listeners)) l.onAnimationStart(Animator.this);
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    for (AnimatorListener l : new ArrayList<>(listeners)) l.onAnimationEnd(Animator.this);
                }

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    for (AnimatorListener l : new ArrayList<>(listeners)) l.onAnimationCancel(Animator.this);
                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animation) {
                    for (AnimatorListener l : new ArrayList<>(listeners)) l.onAnimationRepeat(Animator.this);
                }
            };
            target.addListener(bridge);
        }
    }

    public void removeListener(AnimatorListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }
}
