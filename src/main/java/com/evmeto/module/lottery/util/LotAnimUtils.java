package com.evmeto.module.lottery.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animations of the lottery views.
 */
public class LotAnimUtils {
    /** Moves the view vertically from one offset to another (in px) and tells the listener. */
    public static ObjectAnimator translateY(View view, float from, float to, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
