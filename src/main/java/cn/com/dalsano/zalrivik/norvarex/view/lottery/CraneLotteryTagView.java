/*
 * Builds a lottery tag pinned to the end of its parent. It holds a slowly rotating light, a
 * two-frame flashing background and two pulsing tip images, topped by either a countdown pill or a
 * clickable hot button. The constructor adds the children in that order, so each later one draws
 * above the earlier ones, and the pill or button added later sits on top. bindData restarts the
 * tip pulses and, based on the bean's count, either shows the button at once or shows the pill
 * with a timer whose finish swaps the pill for the button. Every path that replaces the shared
 * timer cancels the old one first, and clearAnimation cancels it too.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;
import cn.com.dalsano.zalrivik.norvarex.util.TimeCountUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUserUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class CraneLotteryTagView extends NorvarexAdsBaseView<LotteryMsgBean> {

    private ImageView lightView;
    private ImageView tipView2;
    private ImageView tipView1;
    private FrameLayout countDownView;
    private TextView countDownText;
    private TimeCountUtil countDownTimer;
    /**
     * The helper's startTime saved at the previous bindData and subtracted from the next
     * countdown; it is 0 on the first call.
     */
    private long lastCountDown;

    public CraneLotteryTagView(Context context) {
        super(context);

        initLayout();
        initLight();
        initAnimatedBackground();
        initTip2();
        initTip1();
    }

    @Override
    public void bindData(LotteryMsgBean data) {
        if (data != null) {
            // Restarting the pulses on every bind replaces any scale animations already running on
            // the tips.
            startTipAnimations();
            int count = data.count;
            // A count of 0 shows the hot button straight away; any other count, negative ones
            // included, starts a countdown.
            if (count == 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (countDownView != null) {
                    removeView(countDownView);
                }
                initHotButton();
            } else {
                initCountDown();
                // Remaining time minus the previous start time and the server time, in
                // milliseconds: for example 60000 - 0 - 10000 gives a 50 s countdown on a first
                // bind.
                startCountDown(data.getRemainingTime() - lastCountDown - data.serverTime);
            }
            // Read after the countdown has started, so it only affects the next bindData.
            lastCountDown = mLocationHelper.startTime;
        }
    }

    @Override
    public void setLocation(int locationEvent) {
        // Hidden only when the helper asks to hide in vertical layout and the event is 0; every
        // other event makes the tag visible again.
        if (this.mLocationHelper.isHideInVertical() && locationEvent == 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    private void initCountDown() {
        // Any earlier pill is dropped first, so repeated binds show only one, built fresh with new
        // label and text views.
        if (countDownView != null) {
            removeView(countDownView);
        }
        countDownView = new FrameLayout(getContext());
        int countDownHeight = NorvarexUIUtil.dip2px(getContext(), 25);
        int countDownWidth = NorvarexUIUtil.dip2px(getContext(), 103);
        int topMargin = NorvarexUIUtil.dip2px(getContext(), 76);
        LayoutParams layoutParams = new LayoutParams(countDownWidth, countDownHeight);
        layoutParams.topMargin = topMargin;
        addView(countDownView, layoutParams);
        countDownView.setBackgroundDrawable(getCountDownBg());
        initLabel();
        initCountDownText();
    }

    private void initCountDownText() {
        countDownText = new TextView(getContext());
        int rightMargin = NorvarexUIUtil.dip2px(getContext(), 10);
        // END gravity with a right margin puts the seconds at the pill's right edge, opposite the
        // label on the left.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        layoutParams.rightMargin = rightMargin;
        countDownText.setTextSize(12);
        countDownText.setTextColor(0xffeda123);
        countDownView.addView(countDownText,layoutParams);
    }

    private void initLabel() {
        TextView label = new TextView(getContext());
        int rightMargin = NorvarexUIUtil.dip2px(getContext(), 10);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        layoutParams.leftMargin = rightMargin;
        label.setTextSize(12);
        label.setTextColor(0xff9b9c9c);
        label.setText("离抽奖还有");
        countDownView.addView(label,layoutParams);
    }

    private Drawable getCountDownBg() {
        GradientDrawable bg = new GradientDrawable();
        // The radius is in pixels, not dp, so how round the 25 dp pill's ends look depends on
        // screen density.
        bg.setCornerRadius(45);
        bg.setColor(Color.BLACK);
        return bg;
    }

    private void initHotButton() {
        ImageView close = new ImageView(getContext());
        int width = NorvarexUIUtil.dip2px(getContext(), 72);
        int height = NorvarexUIUtil.dip2px(getContext(), 25);

        int topMargin = NorvarexUIUtil.dip2px(getContext(), 72);
        int leftMargin = NorvarexUIUtil.dip2px(getContext(), 12);

        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        addView(close, layoutParams);

        int drawableId = NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_lottery_hot_button");
        close.setBackgroundResource(drawableId);
        // The listener is set on the whole tag, not only on the button image, so a tap anywhere on
        // the tag reaches it; a logged-in user is reported with null, otherwise with "1".
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUserUtil.isUserKeySet(getContext(), "NorvarexLiveUerId")) {
                    mAdsControllerListener.onClick(null);
                } else {
                    mAdsControllerListener.onClick("1");
                }
            }
        });
    }

    private void initTip1() {
        tipView1 = new ImageView(getContext());
        int width = NorvarexUIUtil.dip2px(getContext(), 30);
        int height = NorvarexUIUtil.dip2px(getContext(), 30);

        int topMargin = NorvarexUIUtil.dip2px(getContext(), 28);
        int leftMargin = NorvarexUIUtil.dip2px(getContext(), 45);

        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        addView(tipView1, layoutParams);

        int drawableId = NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_lottery_hot_tip1");
        tipView1.setBackgroundResource(drawableId);
    }

    private void initTip2() {
        tipView2 = new ImageView(getContext());
        int width = NorvarexUIUtil.dip2px(getContext(), 30);
        int height = NorvarexUIUtil.dip2px(getContext(), 30);

        int topMargin = NorvarexUIUtil.dip2px(getContext(), 33);
        int leftMargin = NorvarexUIUtil.dip2px(getContext(), 18);

        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        addView(tipView2, layoutParams);


        int drawableId = NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_lottery_hot_tip2");
        tipView2.setBackgroundResource(drawableId);
        // This fixed 1.1 scale is combined with the scale-up animation started in bindData, so
        // this tip pulses between about 1.1 and 1.21 times its size.
        tipView2.setScaleX(1.1f);
        tipView2.setScaleY(1.1f);
    }

    private ScaleAnimation createTipScaleUp() {
        ScaleAnimation scaleUp = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUp.setDuration(500);
        scaleUp.setRepeatCount(Animation.INFINITE);
        // With RESTART, each 500 ms pulse grows from 1 to 1.1 and then jumps back instead of
        // shrinking smoothly.
        scaleUp.setRepeatMode(Animation.RESTART);
        return scaleUp;
    }

    private ScaleAnimation createTipScaleDown() {
        // Mirror of the scale-up, shrinking toward 0.9 about the center, so the two tips pulse in
        // opposite directions.
        ScaleAnimation scaleDown = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDown.setDuration(500);
        scaleDown.setRepeatCount(Animation.INFINITE);
        scaleDown.setRepeatMode(Animation.RESTART);
        return scaleDown;
    }


    private void initAnimatedBackground() {
        FrameLayout animParent = new FrameLayout(getContext());
        int width = NorvarexUIUtil.dip2px(getContext(), 73);
        int height = NorvarexUIUtil.dip2px(getContext(), 42);

        int topMargin = NorvarexUIUtil.dip2px(getContext(), 23);
        int leftMargin = NorvarexUIUtil.dip2px(getContext(), 16);

        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.topMargin = topMargin;
        layoutParams.leftMargin = leftMargin;
        animParent.setLayoutParams(layoutParams);
        addView(animParent);

        AnimationDrawable anim = createFrameAnimation();
        animParent.setBackgroundDrawable(anim);
        // Started in the constructor; with setOneShot(false) the two 300 ms frames alternate
        // without end.
        anim.start();
    }

    private AnimationDrawable createFrameAnimation() {
        AnimationDrawable anim = new AnimationDrawable();
        Drawable d1 = NorvarexResourceUtil.getDrawable(getContext(), "norvarex_live_lottery_hot_bg_1");
        Drawable d2 = NorvarexResourceUtil.getDrawable(getContext(), "norvarex_live_lottery_hot_bg_2");
        anim.addFrame(d1, 300);
        anim.addFrame(d2, 300);
        anim.setOneShot(false);
        return anim;
    }

    private void initLight() {
        lightView = new ImageView(getContext());
        int width = NorvarexUIUtil.dip2px(getContext(), 95);
        int height = NorvarexUIUtil.dip2px(getContext(), 90);
        LayoutParams layoutParams = new LayoutParams(width, height);
        lightView.setLayoutParams(layoutParams);
        addView(lightView);
        Drawable d1 = NorvarexResourceUtil.getDrawable(getContext(), "norvarex_live_lottery_hot_bg_light");
        lightView.setBackgroundDrawable(d1 );
       // Started in the constructor, so the light turns before any data is bound.
       RotateAnimation animation = createRotateAnimation();
        lightView.startAnimation(animation);
    }

    private RotateAnimation createRotateAnimation() {
        // One turn every 10 s at constant speed; the linear interpolator makes that about 36
        // degrees per second.
        RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(10000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    private void initLayout() {
        // END gravity places the tag against the end edge of its parent; WRAP_CONTENT sizes it to
        // its children.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END);
        setLayoutParams(layoutParams);
    }

    private void startTipAnimations() {
        ScaleAnimation scaleUp = createTipScaleUp();
        tipView2.startAnimation(scaleUp);

        ScaleAnimation scaleDown = createTipScaleDown();
        tipView1.startAnimation(scaleDown);
    }

    private void startCountDown(long diffTime) {
        if (countDownView != null) {
            // Cancelling here keeps only one timer ticking; without a pill, no timer is created at
            // all.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new TimeCountUtil(diffTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished / 1000 is long division, so the fraction is dropped
                    // before Math.round sees it: 4999 ms shows 4s.
                    int s = Math.round(millisUntilFinished / 1000);
                    countDownText.setText(String.format("%ds", s));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the pill is swapped for the hot button, the same
                    // state a count of 0 leads to.
                    removeView(countDownView);
                    initHotButton();
                }
            };

            countDownTimer.start();
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // The light and tip animations run on child views, so clearing this view alone would not
        // stop them.
        lightView.clearAnimation();
        tipView2.clearAnimation();
        tipView1.clearAnimation();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
