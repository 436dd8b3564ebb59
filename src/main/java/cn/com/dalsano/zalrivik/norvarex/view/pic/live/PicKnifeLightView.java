/*
 * Sweeps a light streak image across the ad image again and again. startAnimation first lays out
 * the whole view as a column as wide as the image and as tall as its parent. It then places the
 * image, the streak and the close button inside that column at mLocationY, and starts an endless
 * sweep and the display timer at once. clearAnimation also stops the sweep.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

/**
 * Description：knife light
 */

public class PicKnifeLightView extends PicDefaultView {

    private ImageView knifeImageView;

    public PicKnifeLightView(Context context) {
        super(context);
    }

    /**
     * Runs on each startAnimation and needs the values from setLocation; each call adds another
     * streak view.
     */
    private void initKnifeLight() {
        layoutContainer();
        initKnifeImageView();
        layoutImageView();
        layoutCloseButton();

    }

    private void initKnifeImageView() {
        knifeImageView = new ImageView(getContext());
        knifeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Same size and top offset as the image, so the streak covers it exactly.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mImageWidth, mImageHeight);
        params.leftMargin = 0;
        params.topMargin = mLocationY;
        knifeImageView.setLayoutParams(params);
        Drawable drawable = NorvarexResourceUtil.getDrawable(getContext(), "norvarex_live_pic_knife");
        knifeImageView.setImageDrawable(drawable);
        addView(knifeImageView);
        knifeImageView.bringToFront();
    }

    private void layoutCloseButton() {
        int height = NorvarexUIUtil.dip2px(getContext(), 22);
        int width = NorvarexUIUtil.dip2px(getContext(), 5);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(height, height);
        // Centred under the image with a 5 dp gap; at density 3, a 300 px image and a 66 px button
        // give left 117 and top mLocationY + mImageHeight + 15.
        layoutParams.leftMargin = (mImageWidth - height) / 2;
        layoutParams.topMargin = mLocationY + mImageHeight + width;
        // Needs mCloseImgView, which setLocation creates only when the close delay is not -1.
        mCloseImgView.setLayoutParams(layoutParams);
    }

    private void layoutContainer() {
        // The vertical position moves into the children: the view gets only a left margin, and the
        // new params object leaves its top margin at 0.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mImageWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = mLocationX;
        setLayoutParams(layoutParams);
    }

    private void layoutImageView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mImageWidth, mImageHeight);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = mLocationY;
        mImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void startAnimation() {
        mImageView.setVisibility(VISIBLE);
        initKnifeLight();
        // RELATIVE_TO_PARENT in x measures against this image-wide column, so for a 300 px column
        // the streak runs from -600 px to 600 px and crosses the image midway.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -2f,
                Animation.RELATIVE_TO_PARENT, 2f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(800);
        // Waits 500 ms before the first sweep; each 800 ms pass accelerates.
        animation.setStartOffset(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        animation.setInterpolator(interpolator);
        knifeImageView.startAnimation(animation);
        // The timer starts now because the sweep never ends.
        startDuration();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Null until startAnimation has run.
        if (knifeImageView != null) {
            knifeImageView.clearAnimation();
        }
    }
}
