/*
 * Adds a pulsing highlight around the ad image. startAnimation builds an extra image view larger
 * than the ad image, fades it between 10% and full opacity without end, and starts the display
 * timer at once. clearAnimation also stops the highlight.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

/**
 * Description：breath animation
 */

public class PicBreathView extends PicDefaultView {

    private ImageView breathImageView;
    private AlphaAnimation breathAnimation;

    public PicBreathView(Context context) {
        super(context);
    }

    /**
     * Uses mImageWidth, mImageHeight, mLocationX and mLocationY, so setLocation must already have
     * run; each call adds a new view.
     */
    private void initBreathImageView() {
        breathImageView = new ImageView(getContext());
        breathImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        breathImageView.setVisibility(GONE);
        int px = NorvarexUIUtil.dip2px(getContext(), 30);
        // The highlight is 30 dp larger and shifted back by 15 dp, so it extends 15 dp past each
        // edge; at density 2 a 200 by 100 image gets a 260 by 160 highlight.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mImageWidth + px, mImageHeight + px);
        int padding = NorvarexUIUtil.dip2px(getContext(), 15);
        params.leftMargin = mLocationX - padding;
        params.topMargin = mLocationY - padding;
        breathImageView.setLayoutParams(params);
        Drawable drawable = NorvarexResourceUtil.getDrawable(getContext(), "norvarex_live_pic_breath");
        breathImageView.setImageDrawable(drawable);
        addView(breathImageView);
        breathImageView.bringToFront();
    }


    @Override
    public void startAnimation() {
        initBreathImageView();
        breathImageView.setVisibility(VISIBLE);
        breathAnimation = new AlphaAnimation(0.1F, 1.0F);
        breathAnimation.setDuration(1500L);
        // REVERSE with INFINITE makes each 1.5 s pass run the other way: 0.1 to 1, then back.
        breathAnimation.setRepeatCount(Animation.INFINITE);
        breathAnimation.setRepeatMode(Animation.REVERSE);
        breathImageView.startAnimation(breathAnimation);
        // The display timer starts now rather than after the pulse, since the pulse never ends.
        startDuration();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            // breathImageView stays null until startAnimation has run; any exception here is
            // reported instead of thrown.
            breathImageView.clearAnimation();
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(e);
        }
    }
}
