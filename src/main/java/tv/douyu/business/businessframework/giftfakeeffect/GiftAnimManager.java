/*
 * Shows a short tip text inside a frame layout with a fade animation while a spring scales the
 * frame. bindView must run first so the frame and text view are found. showTip then prepares the
 * spring and animation and starts the fade. The fade's start callback shows the frame and drives
 * the spring toward its end value, and its end callback hides the frame. After unbindView clears
 * the views, showTip does nothing visible.
 */
package tv.douyu.business.businessframework.giftfakeeffect;

import air.tv.douyu.comics.R;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import tv.douyu.base.SoraApplication;

/**
 * 模拟礼物效果：带弹簧缩放的提示动画
 */
public class GiftAnimManager {

    private FrameLayout frameLayout;

    private TextView tipView;

    private Animation animation;

    private Spring spring;

    public void bindView(View parent) {
        if(parent != null) {
            // Either lookup returns null if the layout lacks that id; isBound reports whether both
            // were found.
            frameLayout = (FrameLayout) parent.findViewById(R.id.frame_layout);
            tipView = (TextView) parent.findViewById(R.id.tv_toast_tip);
        }
    }

    public boolean isBound() {
        return frameLayout != null && tipView != null;
    }

    public void unbindView() {
        frameLayout = null;
        tipView = null;
    }

    private void prepareAnimation() {
        // A new spring is made on each call and bound to the frame known at that moment. The
        // animation and its listener are built only once and use whichever spring the field holds
        // when the fade starts.
        spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(80, 3));
        spring.addListener(new SpringAnimationListener(frameLayout));
        if(animation == null) {
            animation = AnimationUtils.loadAnimation(SoraApplication.getInstance(), R.anim.fade_in_and_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(frameLayout != null) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    // With the listener halving the value, an end value of 1.8 settles the frame
                    // at scale 0.9.
                    spring.setEndValue(1.8f);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(frameLayout != null) {
                        frameLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    public void showTip(CharSequence message) {
        prepareAnimation();
        if(tipView != null && animation != null && frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
            tipView.setText(message);
            // Cancel first so a repeated tip restarts the fade from the beginning.
            animation.cancel();
            frameLayout.startAnimation(animation);
        }
    }

    private class SpringAnimationListener extends SimpleSpringListener {

        FrameLayout target;

        private SpringAnimationListener(FrameLayout target) {
            this.target = target;
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            // Halving maps the spring onto the view scale: a value of 0 gives scale 0, and 1.8
            // gives 0.9.
            float value = (float) spring.getCurrentValue() * 0.5f;
            target.setScaleX(value);
            target.setScaleY(value);
        }
    }
}
