/*
 * Flips the ad image with a Rotate3dAnimation that plays forward and then back, and starts the
 * display timer when both passes have ended. clearAnimation cancels the flip before the base
 * clear.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;
import android.view.animation.Animation;

import cn.com.dalsano.zalrivik.norvarex.view.Rotate3dAnimation;
import cn.com.norvarex.common.interf.NorvarexAnimationListener;

/**
 * Description：flop animation
 */

public class PicFlopView extends PicDefaultView {


    private Rotate3dAnimation flipAnimation;

    public PicFlopView(Context context) {
        super(context);
    }

    @Override
    public void startAnimation() {
        flipAnimation = new Rotate3dAnimation(getContext(), 0, 180, mImageWidth / 2, 0, 20, true);
        flipAnimation.setDuration(1500L);
        flipAnimation.setRepeatMode(Animation.REVERSE);
        // One repeat in REVERSE mode plays the 1.5 s flip forward, then backward: 3 s in total
        // before onAnimationEnd.
        flipAnimation.setRepeatCount(1);
        flipAnimation.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startDuration();
            }
        });
        mImageView.startAnimation(flipAnimation);
    }

    @Override
    public void clearAnimation() {
        // Null until startAnimation has run; cancelled before the base clear reports the close.
        if (flipAnimation != null) {
            flipAnimation.cancel();
        }
        super.clearAnimation();
    }
}
