/*
 * Tag variant that grows the logo from nothing to full size around its centre over 500 ms. When
 * the scale finishes, it falls through to the inherited title reveal.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import cn.com.norvarex.common.interf.NorvarexAnimationListener;

public class PicEnlargeAnimationTagView extends PicDefaultTagView {

    public PicEnlargeAnimationTagView(Context context) {
        super(context);
    }

    @Override
    public void startAnimation(final boolean left) {
        startEnlargeAnimation(left);
    }

    private void startEnlargeAnimation(final boolean left) {
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        scale.setDuration(500);
        // fillAfter keeps the final full scale, so the logo does not snap back.
        scale.setFillAfter(true);
        scale.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The title reveal and the auto-close timer wait for the scale to finish.
                PicEnlargeAnimationTagView.super.startAnimation(left);
            }
        });
        mLogImgView.startAnimation(scale);
    }

}
