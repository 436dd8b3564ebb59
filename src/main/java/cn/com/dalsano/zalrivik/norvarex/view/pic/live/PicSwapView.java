/*
 * Swings mImageView between 30° and −30° of rotation, each sweep taking 1000 ms and reversing
 * forever until clearAnimation cancels it.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;

import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;
import cn.com.norvarex.nineoldandroids.animation.ValueAnimator;

public class PicSwapView extends PicDefaultView {

    private ObjectAnimator rotationAnimator;

    public PicSwapView(Context context) {
        super(context);
    }

    @Override
    public void startAnimation() {
        rotationAnimator = ObjectAnimator.ofFloat(mImageView, "rotation", 30f, -30f);
        rotationAnimator.setDuration(1000);
        // repeat forever, reversing direction each time
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rotationAnimator.start();
    }

    @Override
    public void clearAnimation() {
        // The null check lets clearAnimation run safely before any start, or twice in a row.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        super.clearAnimation();
    }
}
