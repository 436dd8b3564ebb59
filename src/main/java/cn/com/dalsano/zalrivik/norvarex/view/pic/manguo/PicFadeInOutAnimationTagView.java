/*
 * Tag variant that fades the logo in from fully transparent over 2 s. It runs the inherited title
 * reveal only after the fade ends.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.com.norvarex.common.interf.NorvarexAnimationListener;

public class PicFadeInOutAnimationTagView extends PicDefaultTagView {

    public PicFadeInOutAnimationTagView(Context context) {
        super(context);
    }

    @Override
    public void startAnimation(final boolean left) {
        // Every setLocation call replays the fade, even after the title is already showing.
        startFadeAnimation(left);
    }

    private void startFadeAnimation(final boolean left) {
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(2000);
        alpha.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                PicFadeInOutAnimationTagView.super.startAnimation(left);
            }
        });
        mLogImgView.startAnimation(alpha);
    }

}
