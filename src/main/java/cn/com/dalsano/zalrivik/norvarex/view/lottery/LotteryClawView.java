/*
 * Draws a crane claw with a head, a pole and a line, and plays a single grab in which the claw
 * drops and rises while the pole stretches and shrinks with it. setSelfWinner must be called
 * before startCatchDoll; it decides whether a doll image is attached at the bottom of the drop so
 * that it rides back up inside the claw. When the drop and scale animators have both finished, the
 * close listener is notified and the doll is removed. clearAnimation cancels the animators and
 * view animations.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.interf.OnCloseListener;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.nineoldandroids.animation.Animator;
import cn.com.norvarex.nineoldandroids.animation.AnimatorListenerAdapter;
import cn.com.norvarex.nineoldandroids.animation.AnimatorSet;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;
import cn.com.norvarex.nineoldandroids.animation.ValueAnimator;

public class LotteryClawView extends FrameLayout {

    private final Context context;
    private FrameLayout clawLayout;
    private ImageView bollLine, bollPole;
    private OnCloseListener closeListener;

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Views are added in this order, so the claw, added last, is drawn over the head, pole and
     * line.
     */
    public LotteryClawView(Context context) {
        super(context);
        this.context = context;
        this.initBollHead();
        this.initBollPole();
        this.initBollLine();
        this.initClawLayout();
    }

    private void initClawLayout() {
        clawLayout = new FrameLayout(context);
        // The claw is 24 by 25 dp, centred horizontally and 11 dp from the top. startCatchDoll
        // moves and scales this layout, and the doll is added inside it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 24), NorvarexUIUtil.dip2px(context, 25), Gravity.CENTER_HORIZONTAL);
        params.topMargin = NorvarexUIUtil.dip2px(context, 11);
        addView(clawLayout, params);
        clawLayout.setBackgroundResource(NorvarexResourceUtil.getDrawableId(context, "norvarex_live_crane_lotteryl_claw"));
    }

    private void initBollLine() {
        bollLine = new ImageView(context);
        LayoutParams params = new LayoutParams(NorvarexUIUtil.dip2px(context, 18), NorvarexUIUtil.dip2px(context, 10), Gravity.END);
        params.topMargin = NorvarexUIUtil.dip2px(context, 7);
        addView(bollLine, params);
        bollLine.setBackgroundResource(NorvarexResourceUtil.getDrawableId(context, "norvarex_live_crane_lottery_boll_line"));
    }

    private void initBollPole() {
        bollPole = new ImageView(context);
        // The pole's top sits 6 dp down. startCatchDoll stretches its height downward from near
        // that top.
        LayoutParams params = new LayoutParams(NorvarexUIUtil.dip2px(context, 5), NorvarexUIUtil.dip2px(context, 12), Gravity.CENTER_HORIZONTAL);
        params.topMargin = NorvarexUIUtil.dip2px(context, 6);
        addView(bollPole, params);
        bollPole.setBackgroundResource(NorvarexResourceUtil.getDrawableId(context, "norvarex_live_crane_lottery_boll_pole"));
    }

    private void initBollHead() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(NorvarexUIUtil.dip2px(context, 36), NorvarexUIUtil.dip2px(context, 14)));
        imageView.setBackgroundResource(NorvarexResourceUtil.getDrawableId(context, "norvarex_live_crane_lottery_boll_head"));
    }

    private ObjectAnimator dropAnimator, scaleAnimator;

    public void startCatchDoll() {
        // Drops the claw 50 dp in 700 ms. One reversed repeat brings it back, so the round trip
        // takes 1400 ms.
        dropAnimator = ObjectAnimator.ofFloat(clawLayout, "translationY", 0, NorvarexUIUtil.dip2px(context, 50));
        dropAnimator.setDuration(700);
        dropAnimator.setRepeatCount(1);
        dropAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // Only the winner's claw is enlarged and given the repeat listener. The repeat fires when
        // the claw reaches the bottom, which is where the doll appears.
        if (selfWinner) {
            clawLayout.setScaleX(1.2f);
            clawLayout.setScaleY(1.2f);
            dropAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    // 爪子下落到该位置时显示抓到的娃娃
                    addDollImage();
                }
            });
        }
        scaleAnimator = ObjectAnimator.ofFloat(clawLayout, "scale", 0, 1.3f);
        scaleAnimator.setDuration(200);
        // The set ends when its longer child, the 1400 ms drop, ends. Its listener then notifies
        // the close listener and takes the doll out of the claw.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(dropAnimator, scaleAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                clawLayout.removeView(dollImage);
            }
        });
        animatorSet.start();
        // Keeps x at 1 and stretches the pole up to 12 times its height about a point 14% down
        // from its top. Running 700 ms with one reversed repeat keeps it in step with the claw's
        // drop and return.
        ScaleAnimation bollPoleScale = new ScaleAnimation(1, 1, 1, 12, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.14f);
        bollPoleScale.setDuration(700);
        bollPoleScale.setRepeatCount(1);
        bollPoleScale.setRepeatMode(Animation.REVERSE);
        bollPole.startAnimation(bollPoleScale);
    }

    private NorvarexImageView dollImage;

    private void addDollImage() {
        // A new image is created for each grab and added centred inside the claw, so it rises
        // together with the claw.
        dollImage = new NorvarexImageView(context);
        dollImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams dollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        dollImage.setLayoutParams(dollParams);
        dollImage.loadImage("http://cdn.example/images/android/norvarex_live_crane_lottery_doll2.png");
        clawLayout.addView(dollImage, dollParams);
    }

    private Animation getDollViewTranslation() {
        // Builds a 700 ms upward move of 54 dp that stays at its end position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -NorvarexUIUtil.dip2px(context, 54));
        translateAnimation.setDuration(700);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    private AnimatorSet animatorSet;
    private ObjectAnimator pendingAnimator;

    /**
     * Cancels the set and each animator, then clears the view animations on the claw and the pole,
     * since the animator cancels do not stop those.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (pendingAnimator != null) {
            pendingAnimator.cancel();
        }
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        clawLayout.clearAnimation();
        bollPole.clearAnimation();

    }

    private boolean selfWinner;

    /**
     * Read only when startCatchDoll builds its animators, so it must be set before that call.
     */
    public void setSelfWinner(boolean selfWinner) {
        this.selfWinner = selfWinner;
    }
}
