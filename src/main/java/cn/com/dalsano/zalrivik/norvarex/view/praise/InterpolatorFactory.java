package cn.com.dalsano.zalrivik.norvarex.view.praise;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Hands out one of four interpolators at random, so the floating hearts do not all move alike.
 */
public class InterpolatorFactory {
    private final Interpolator[] interpolators = {new LinearInterpolator(), new AccelerateInterpolator(),
            new DecelerateInterpolator(), new AccelerateDecelerateInterpolator()};
    private final Random random = new Random();

    public Interpolator getInterpolator() {
        return interpolators[random.nextInt(interpolators.length)];
    }
}
