package tv.douyu.view.helper;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the big gift effects (ship, car) and of the treasure box: an effect drives in
 * from the right to the middle, stays, then drives out to the left; the box slides in from the
 * right edge of the screen.
 */
public class LiveEffectAnimation {
    private static final long ENTER_MS = 1500;
    private static final long STAY_MS = 3000;
    private static final long EXIT_MS = 1500;

    private static TranslateAnimation relative(float fromX, float toX, long duration, long startOffset, boolean decelerate) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        animation.setInterpolator(decelerate ? new DecelerateInterpolator() : new AccelerateInterpolator());
        return animation;
    }

    public Animation createShipEnterAnimation() {
        return relative(1f, 0f, ENTER_MS, 0, true);
    }

    public Animation createShipExitAnimation() {
        return relative(0f, -1f, EXIT_MS, ENTER_MS + STAY_MS, false);
    }

    public Animation createCarEnterAnimation() {
        return relative(1f, 0f, ENTER_MS, 0, true);
    }

    public Animation createCarExitAnimation() {
        return relative(0f, -1f, EXIT_MS, ENTER_MS + STAY_MS, false);
    }

    /** The treasure box slides in from screenWidth px to the right. */
    public TranslateAnimation createTranslateAnimation(int screenWidth) {
        TranslateAnimation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
