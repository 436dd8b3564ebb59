/*
 * Lets a caller extend this and override only the Animator events it needs; each of the four
 * callbacks does nothing unless overridden.
 */
package cn.com.norvarex.nineoldandroids.animation;

/**
 * Empty implementations of every Animator.AnimatorListener method.
 */
public abstract class AnimatorListenerAdapter implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
