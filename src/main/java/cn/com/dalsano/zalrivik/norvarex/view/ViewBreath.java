/*
 * Builds a 44 dp square, clickable pulsing button: a full-size image whose alpha breathes between
 * 0.1 and 1.0, with a small round badge over its top-left corner. The constructor creates both
 * children and adds the image first, so the badge draws above it. It then starts the breathing
 * right away. Alongside that view-animation pulse it also assembles an animator set over the same
 * alpha property, fade-down then fade-up. Overriding clearAnimation stops the child image's pulse
 * as well as the container's own animation.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.dalsano.zalrivik.norvarex.drawable.TextDrawable;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.nineoldandroids.animation.AnimatorSet;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;

public class ViewBreath extends FrameLayout {


    private ImageView breathImage;
    private LayoutParams breathParams;
    private AnimatorSet animatorSet;
    private ImageView badgeView;
    private LayoutParams badgeParams;
    private TextDrawable badgeDrawable;
    private AlphaAnimation alphaAnimation;

    public ViewBreath(Context context) {
        super(context);
        init();
    }

    private void init() {
        initBreathImage();
        initBadge();

        addView(breathImage);
        addView(badgeView);
        setClickable(true);

        // The container gets the same 44 dp size as the image, so the badge's 40 dp box plus its 2
        // dp margins (42 dp) fits inside it.
        LayoutParams mLayoutParams = new LayoutParams(NorvarexUIUtil.dip2px(getContext(), 44), NorvarexUIUtil.dip2px(getContext(), 44));
        setLayoutParams(mLayoutParams);
        animatorSet = new AnimatorSet();
        // The fade-up animator starts only after the fade-down one ends, and then waits its own
        // 500 ms delay, so one pass takes 1500 + 500 + 1500 = 3500 ms.
        animatorSet.play(getLoad()).before(getOut());
        startAlphaAnimation();

    }

    private void initBadge() {
        badgeView = new ImageView(getContext());

        int margin = NorvarexUIUtil.dip2px(getContext(), 10);
        badgeView.setPadding(margin, margin, margin, margin);

        // With 10 dp of padding on every side, the round drawable inside this 40 dp box is drawn
        // 20 dp across.
        badgeParams = new LayoutParams(NorvarexUIUtil.dip2px(getContext(), 40), NorvarexUIUtil.dip2px(getContext(), 40));

        margin = NorvarexUIUtil.dip2px(getContext(), 2);
        badgeParams.topMargin = margin;
        badgeParams.leftMargin = margin;

        // Empty text, so the badge shows only the filled circle in the parsed color.
        badgeDrawable = TextDrawable.builder().buildRound("", Color.parseColor("#F05A25"));
        badgeView.setImageDrawable(badgeDrawable);

        badgeView.setLayoutParams(badgeParams);
    }

    private void initBreathImage() {
        breathImage = new ImageView(getContext());
        int breathMargin = NorvarexUIUtil.dip2px(getContext(), 44);
        breathParams = new LayoutParams(breathMargin, breathMargin);
        breathImage.setLayoutParams(breathParams);
        breathImage.setScaleType(ImageView.ScaleType.FIT_XY);
        breathImage.setBackgroundResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_animation_breath"));
    }

    /**
     * 开启透明度呼吸动画
     */
    private void startAlphaAnimation() {
        alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
        // REVERSE with INFINITE repeats runs 0.1 to 1.0 and then 1.0 to 0.1 without end, each half
        // taking 1500 ms, so one full breath lasts 3 s.
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        breathImage.startAnimation(alphaAnimation);
    }

    /**
     * 透明度从 1.0 变到 0.1
     */
    private ObjectAnimator getLoad() {
        ObjectAnimator mLoad = ObjectAnimator.ofFloat(breathImage, "alpha", new float[]{1.0f, 0.1f});
        mLoad.setDuration(1500);
        return mLoad;
    }

    private ObjectAnimator getOut() {
        ObjectAnimator mOut = ObjectAnimator.ofFloat(breathImage, "alpha", new float[]{0.1f, 1.0f});
        mOut.setStartDelay(500);
        mOut.setDuration(1500);
        return mOut;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // The pulse runs on the child image, not on this layout, so clearing the container alone
        // would leave it running; alphaAnimation is set in the constructor, so it is non-null
        // here.
        alphaAnimation.cancel();
    }
}
