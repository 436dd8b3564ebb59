package com.evmeto.module.follow.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for the bottom bar and the row checkboxes of the edit mode: show slides in
 * from below (or from the left), hide slides out the same way.
 */
public class PersonalLetterAnim {

    private static final long DURATION = 200;

    public PersonalLetterAnim(Context context) {
    }

    /** The bottom bar slides up into view. */
    public Animation getShowAnim() {
        return make(0, 0, 1f, 0);
    }

    /** The bottom bar slides down out of view. */
    public Animation getHideAnim() {
        return make(0, 0, 0, 1f);
    }

    /** A row's checkbox slides in from the left. */
    public Animation getCheckShowAnim() {
        return make(-1f, 0, 0, 0);
    }

    private static Animation make(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
