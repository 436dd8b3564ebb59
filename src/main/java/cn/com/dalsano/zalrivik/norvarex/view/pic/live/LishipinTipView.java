/*
 * Shows a tip image placed by LocationHelper and plays a 6 s alpha animation on it as soon as it
 * is built; when the animation ends, the registered OnCloseListener is told. A configuration
 * change hides the view. The constructor stores the helper before calling setLocation, which reads
 * it, then loads the image and starts the animation.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.helper.LocationHelper;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.interf.OnCloseListener;
import cn.com.norvarex.common.interf.NorvarexAnimationListener;

public class LishipinTipView extends NorvarexImageView {

    private OnCloseListener closeListener;
    private LocationHelper locationHelper;

    public LishipinTipView(Context context, LocationHelper locationHelper) {
        super(context);
        this.locationHelper = locationHelper;
        // Needs locationHelper to be assigned first.
        setLocation();
        loadTipImage();
        startFadeIn();
    }

    private void loadTipImage() {
        String imageUrl = "http://cdn.example/images/android/liship_non_fullscreen_tip.png";
        loadImage(imageUrl);
    }

    private void startFadeIn() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(6000);
        // Below this level the custom interpolator is skipped and the animation keeps its default
        // one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            Interpolator interpolator = new CustomSpringInterpolator();
            animation.setInterpolator(interpolator);
        }
        animation.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // A listener registered after the animation has ended misses this call.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        startAnimation(animation);
    }

    public void setLocation() {
        // Type 0 sizes; for example minSide 1080 and maxSide 1920 give a 360 by 480 box at left
        // 720 and top 960, the third column and third row of a 3 by 4 grid.
        int minSide = locationHelper.getMinSideByType(0);
        int maxSide = locationHelper.getMaxSideByType(0);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(minSide / 3, maxSide / 4);
        layoutParams.leftMargin = (minSide / 3) * 2;
        layoutParams.topMargin = (maxSide / 4) * 2;
        setLayoutParams(layoutParams);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class CustomSpringInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // value runs from 1 down to 0; the result is 8 at input 0, 2.25 at 0.5 and 0 at 1, so
            // the alpha animation ends back at its start alpha of 0.
            float value = (1.0f - input);
            return (10f - 2 * value) * value * value;
        }
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hidden rather than laid out again; nothing here shows it afterwards.
        setVisibility(GONE);
    }
}
