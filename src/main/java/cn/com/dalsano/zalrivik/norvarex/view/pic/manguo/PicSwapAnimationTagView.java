/*
 * Adds a rocking rotation to the default tag's logo. startAnimation swings the logo between 45 and
 * -45 degrees, 1000ms per swing and reversing forever, then runs the default animation;
 * clearAnimation cancels the rotation.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;

import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;
import cn.com.norvarex.nineoldandroids.animation.ValueAnimator;

/**
 * 图片样式旋转特效
 */
public class PicSwapAnimationTagView extends PicDefaultTagView {

    private ObjectAnimator rotationAnimator;

    public PicSwapAnimationTagView(Context context) {
        super(context);
    }

    @Override
    public void startAnimation(boolean forward) {
        rotationAnimator = ObjectAnimator.ofFloat(mLogImgView, "rotation", 45, -45);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rotationAnimator.start();
        super.startAnimation(forward);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // The animator is null when clearAnimation runs before any startAnimation.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }
}
