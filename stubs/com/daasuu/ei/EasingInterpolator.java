// Stand-in for EasingInterpolator 1.0.0 (no registry serves it; ShineButton's animations use it): quartic ease-out.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float input) {
        float t = 1 - input;
        return 1 - t * t * t * t;
    }
}
