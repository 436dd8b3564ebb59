/*
 * A gift send button that can turn into a countdown combo button. startComboAnim shrinks a
 * progress bar across the time left in a combo window while a CountDownTimer updates the label.
 * Both reset to the send label at the end, and release cancels them early. Every click goes
 * through the inner GiftSendBtnOnClickListener, which plays a rebound spring scale from 0.85 back
 * to 1 and then calls the listener the caller supplied. setEnabled switches the background between
 * fc_10 and fc_06. Detaching the view releases the combo state and destroys the spring.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.math.BigDecimal;

/**
 * 礼物发送按钮
 */
public class GiftSendBtn extends FrameLayout {

    /**
     * Used with two different units. onTick compares it against tenths of a second (200 means 20
     * s), while startComboAnim compares it against raw milliseconds remaining.
     */
    private static final int comboThreshold = 200;
    private View countDownProgress;
    private TextView btnText;
    /**
     * The caller's listener, stored by the overridden setOnClickListener and called after the
     * spring effect starts.
     */
    private View.OnClickListener clickListener;
    private AnimationSet comboAnimationSet;
    private ScaleAnimation scaleAnimation;
    private CountDownTimer countDownTimer;

    private SpringSystem springSystem;
    private Spring spring;
    private Context context;


    public GiftSendBtn(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GiftSendBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.view_gift_send_btn, this);
        countDownProgress = findViewById(R.id.count_down_progress);
        btnText = (TextView) findViewById(R.id.btn_text);

        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();

        // An instance of the inner class passes the instanceof check, so it becomes the view's
        // real click listener.
        setOnClickListener(new GiftSendBtnOnClickListener());

        // Starts in the disabled color until setEnabled(true) switches it.
        setBackgroundColor(context.getResources().getColor(R.color.fc_06));
    }


    public void setText(String text) {
        if (btnText != null) {
            btnText.setText(text == null ? "" : text);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setBackgroundColor(context.getResources().getColor(R.color.fc_10));
        } else {
            setBackgroundColor(context.getResources().getColor(R.color.fc_06));
        }
    }

    public void setTextSize(int unit, int size) {
        if (btnText != null) {
            btnText.setTextSize(unit, size);
        }
    }

    /**
     * @param duration                    有效时长
     * @param effectLastFinishTime        上次过期时间
     * @param effectLastFinishTimeNowTime 当前时间
     */
    public void startComboAnim(long duration, long effectLastFinishTime, long effectLastFinishTimeNowTime) {

        // Cancels any running countdown and shrink animation so each call starts a fresh combo
        // window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (comboAnimationSet != null) {
            comboAnimationSet.cancel();
        }

        countDownProgress.setVisibility(View.GONE);
        countDownProgress.clearAnimation();

        // Time left is duration minus the time since the last finish. For example, duration 3000,
        // last finish 10000 and now 11000 give 2000.
        long remainingTime = duration - (effectLastFinishTimeNowTime - effectLastFinishTime);

        // When now is before the last finish, elapsed is negative and the result would exceed
        // duration, so it is capped.
        if (remainingTime > duration) {
            remainingTime = duration;
        }

        // If the window has expired, nothing starts and the progress view stays hidden.
        if (duration > 0 && remainingTime > 0) {
            comboAnimationSet = new AnimationSet(false);
            BigDecimal remaining = new BigDecimal(remainingTime);
            BigDecimal total = new BigDecimal(duration);
            // Start scale is remaining/total to two decimals, rounded half-even. For example,
            // 2000/3000 gives 0.67.
            float startX = remaining.divide(total, 2, BigDecimal.ROUND_HALF_EVEN).floatValue();
            // Scales X from startX to 0 with Y fixed and the pivot at the left edge, so the bar
            // shrinks toward the left.
            scaleAnimation = new ScaleAnimation(startX, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            scaleAnimation.setDuration(remainingTime);
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Resets the view's own scale property so only the animation's scale shows.
                    countDownProgress.setScaleX(1);
                    countDownProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    countDownProgress.setVisibility(View.GONE);
                    setText(context.getString(R.string.gift_pannel_btn_send));
                    comboAnimationSet.cancel();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            comboAnimationSet.addAnimation(scaleAnimation);
            countDownProgress.startAnimation(comboAnimationSet);
            setText(String.format(context.getString(R.string.gift_pannel_btn_combo), ""));

            // Here the check is on milliseconds, so at most 200 ms left shows remainingTime/100, a
            // value from 0 to 2.
            if (remainingTime <= comboThreshold) {
                setText(String.format(context.getString(R.string.gift_pannel_btn_combo), (int) (remainingTime / 100)));
            }

            // Runs 100 ms longer than the shrink and ticks every 100 ms. onTick shows tenths, so
            // 1500 ms left displays 15.
            countDownTimer = new CountDownTimer(remainingTime + 100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if ((int) (millisUntilFinished / 100) <= comboThreshold) {
                        setText(String.format(context.getString(R.string.gift_pannel_btn_combo), (int) (millisUntilFinished / 100)));
                    }
                }

                @Override
                public void onFinish() {
                    setText(context.getString(R.string.gift_pannel_btn_send));
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 重写Click事件，防止外部强行addListener导致监听器绕过点击动效
     * 立即执行的放大动画
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

        // Only the inner class reaches the real listener slot. Any other listener, including null,
        // is just stored, so clicks still play the spring effect.
        if (l instanceof GiftSendBtnOnClickListener) {
            super.setOnClickListener(l);
        } else {
            this.clickListener = l;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After the spring is destroyed, the system no longer finds it by id, so onClick returns
        // early.
        release();
        spring.destroy();
        springSystem.removeAllListeners();
    }

    /**
     * Returns the button to idle: progress hidden, send label shown, and the animation and timer
     * dropped.
     */
    public void release() {
        countDownProgress.clearAnimation();
        countDownProgress.setVisibility(View.GONE);
        setText(context.getString(R.string.gift_pannel_btn_send));
        if (comboAnimationSet != null) {
            comboAnimationSet.cancel();
            comboAnimationSet = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public class GiftSendBtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Returns when the spring has an id but is no longer registered in its system, as
            // after detach.
            if (springSystem != null && spring != null && spring.getId() != null
                    && springSystem.getSpringById(spring.getId()) == null) {
                return;
            }

            spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(120, 4));
            // 点击时的放大效果
            spring.removeAllListeners();
            spring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    float value = (float) spring.getCurrentValue();
                    setScaleX(value);
                    setScaleY(value);
                }
            });
            // The scale jumps to 0.85, then the spring drives it back toward 1.
            spring.setCurrentValue(0.85);
            spring.setEndValue(1);

            // The caller's listener runs right away, without waiting for the spring to settle.
            if (clickListener != null) {
                clickListener.onClick(GiftSendBtn.this);
            }
        }
    }
}
