/*
 * Drives the flash of FlashTextViews. startFlash creates an endlessly repeating 0-to-1
 * ValueAnimator that feeds each value into setFlashProgress, and stores it in a map keyed by view.
 * stopFlash uses that map to cancel the animator and clear the band. A new flash duration applies
 * only to flashes started afterwards.
 */
package tv.douyu.view.view.flashtextview;

import android.animation.ValueAnimator;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the flash (a light band sweeping over the text) of FlashTextViews, once per flash
 * duration, until stopFlash.
 */
public class FlashTextFactory {
    private long flashDuration = 1000;
    private final Map<FlashTextView, ValueAnimator> running = new HashMap<>();

    public void setFlashDuration(long duration) {
        this.flashDuration = duration;
    }

    public void startFlash(final FlashTextView view) {
        if (view == null) {
            return;
        }
        // Stopping first means a second startFlash on the same view replaces its animator instead
        // of running two at once.
        stopFlash(view);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(flashDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setFlashProgress((Float) animation.getAnimatedValue());
            }
        });
        running.put(view, animator);
        animator.start();
    }

    public void stopFlash(FlashTextView view) {
        // The map keeps each flashing view referenced until stopFlash removes it. clearFlash still
        // runs when no animator was found.
        ValueAnimator animator = running.remove(view);
        if (animator != null) {
            animator.cancel();
        }
        if (view != null) {
            view.clearFlash();
        }
    }
}
