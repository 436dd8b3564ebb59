/*
 * Grows the ad image from nothing to full size around its centre, then starts the display timer.
 * clearAnimation also cancels the scale.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.com.norvarex.common.interf.NorvarexAnimationListener;

/**
 * Description：zoom effect
 */

public class PicEnlargeView extends PicDefaultView {
    private ScaleAnimation scaleAnimation;

    public PicEnlargeView(Context context) {
        super(context);
    }

    @Override
    public void startAnimation() {
        mImageView.setVisibility(View.VISIBLE);
        // Scales both axes from 0 to 1, with the pivot at half the image's own width and height.
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        scaleAnimation.setInterpolator(interpolator);
        scaleAnimation.setDuration(2500);
        // Keeps the final full-size transform after the 2.5 s run ends.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The timer for the close button and the finish starts only after the zoom has
                // ended.
                startDuration();
            }
        });
        mImageView.startAnimation(scaleAnimation);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Null until startAnimation has run.
        if(scaleAnimation != null){
            scaleAnimation.cancel();
        }
    }
}
