/*
 * Fades the ad image in over 2.5 s, then starts the display timer. timeFinish fades the whole view
 * out and only then reports the finish; clearAnimation fades the whole view out with no follow-up.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.com.norvarex.common.interf.NorvarexAnimationListener;

/**
 * Description：fadeIn + fadeOut
 */

public class PicFadeInView extends PicDefaultView {

    public PicFadeInView(Context context) {
        super(context);
    }

    @Override
    public void startAnimation() {
        mImageView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(2500);
        alphaAnimation.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startDuration();
            }
        });
        mImageView.startAnimation(alphaAnimation);
    }

    public void timeFinish() {
        AlphaAnimation alphaAnimation=new AlphaAnimation(1,0);
        alphaAnimation.setDuration(2500);
        alphaAnimation.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if(mAdsControllerListener != null ){
                    mAdsControllerListener.onFinish();
                }
            }
        });
        // This is View.startAnimation(Animation) on the whole view, not the no-argument override
        // above, so the close button fades too.
        startAnimation(alphaAnimation);
    }

    @Override
    public void clearAnimation() {
        // Only starts a fade-out; the base clearing and its close statistic are not run by this
        // override.
        AlphaAnimation alphaAnimation=new AlphaAnimation(1,0);
        alphaAnimation.setDuration(2500);
        startAnimation(alphaAnimation);
    }
}
