/*
 * Creates wrappers around platform ObjectAnimators that change a named property on a target
 * object; the platform finds the property's setter by name. Only the two factories make instances,
 * and setDuration is narrowed to return this type for chaining.
 */
package cn.com.norvarex.nineoldandroids.animation;

/**
 * NineOldAndroids ObjectAnimator API over the platform ObjectAnimator.
 */
public final class ObjectAnimator extends ValueAnimator {

    private ObjectAnimator(android.animation.ObjectAnimator target) {
        super(target);
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public static ObjectAnimator ofInt(Object target, String propertyName, int... values) {
        return new ObjectAnimator(android.animation.ObjectAnimator.ofInt(target, propertyName, values));
    }

    @Override
    public ObjectAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }
}
