/*
 * Builds a platform AnimatorSet from wrapped animators. Each method that takes Animator arguments
 * passes on their platform targets, so the set drives the children's platform animators directly.
 * Listeners added to a child stay on that child's own relay and still fire as the set runs it.
 */
package cn.com.norvarex.nineoldandroids.animation;

/**
 * NineOldAndroids AnimatorSet API over the platform AnimatorSet.
 */
public final class AnimatorSet extends Animator {

    public AnimatorSet() {
        super(new android.animation.AnimatorSet());
    }

    private android.animation.AnimatorSet set() {
        return (android.animation.AnimatorSet) target;
    }

    /**
     * Maps each wrapper to its platform animator in the same order; a null element throws
     * NullPointerException.
     */
    private static android.animation.Animator[] unwrap(Animator... items) {
        android.animation.Animator[] out = new android.animation.Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            out[i] = items[i].target;
        }
        return out;
    }

    public void playTogether(Animator... items) {
        set().playTogether(unwrap(items));
    }

    public void playSequentially(Animator... items) {
        set().playSequentially(unwrap(items));
    }

    public Builder play(Animator anim) {
        return new Builder(set().play(anim.target));
    }

    @Override
    public AnimatorSet setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    /**
     * An inner class, so each Builder belongs to one set. Each call ties the given animator's
     * platform target to the one passed to play, as the platform builder does.
     */
    public class Builder {
        private final android.animation.AnimatorSet.Builder builder;

        Builder(android.animation.AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder with(Animator anim) {
            builder.with(anim.target);
            return this;
        }

        public Builder before(Animator anim) {
            builder.before(anim.target);
            return this;
        }

        public Builder after(Animator anim) {
            builder.after(anim.target);
            return this;
        }
    }
}
