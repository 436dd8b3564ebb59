/*
 * Send button holding a label and a countdown bar. startComboAnim shrinks the bar across the
 * remaining combo window while a CountDownTimer rewrites the label with the time left in 100 ms
 * units, and both restore the send label when done. Clicks go to an internal listener that plays a
 * spring bounce and then forwards to the listener given through setOnClickListener, which is
 * stored instead of being installed on the view. Enabling and disabling swap the background color,
 * and release, also run on detach, returns everything to the idle state.
 */
package tv.douyu.vod.giftpanel.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * Class : 礼物面板送出按钮
 */
public class VodGiftSendBtn extends FrameLayout
{
    private TextView btnText;
    private View countDownProgress;
    private Context context;
    /**
     * At most one timer is live; each new start cancels and replaces it.
     */
    private CountDownTimer comboTimer;
    private AnimationSet animationSet;

    private SpringSystem springSystem;
    private Spring spring;

    private ScaleAnimation scaleAnim;
    /**
     * Label threshold; the count is shown only at or below this value.
     */
    private static final int COUNT_LIMIT = 200;
    /**
     * Outside listener, called from GiftSendBtnOnClickListener after the bounce starts.
     */
    private OnClickListener clickListener;

    public VodGiftSendBtn(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VodGiftSendBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.vod_send_gift_btn_xml, this);
        countDownProgress = findViewById(R.id.count_down_progress);
        btnText = (TextView) findViewById(R.id.btn_text);

        // One spring per button, reused across clicks.
        springSystem = SpringSystem.create();;
        spring = springSystem.createSpring();

        // Goes through the overridden setOnClickListener, whose type check installs this internal
        // listener on the view itself.
        setOnClickListener(new GiftSendBtnOnClickListener());
        // Starts with the same background as the disabled state.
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
        if(enabled) {
            setBackgroundColor(context.getResources().getColor(R.color.fc_10));
        }else{
            setBackgroundColor(context.getResources().getColor(R.color.fc_06));
        }
    }

    public void setTextSize(int unit, int length) {
        if (btnText != null) {
            btnText.setTextSize(unit, length);
        }
    }

    /**
     * 开始combo倒计时动画
     */
    public void startComboAnim(long countDownTime, long triggerTime, long currentTime) {
        // Both the old timer and the old animation are stopped first so they cannot overwrite the
        // label or bar of the new run.
        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }

        if (animationSet != null) {
            animationSet.cancel();
        }

        countDownProgress.setVisibility(View.GONE);
        countDownProgress.clearAnimation();

        // e.g. countDownTime 3000, triggerTime 1000, currentTime 2000 leaves 2000 ms; a trigger
        // later than the current time is clamped to the full window.
        long leftTime = countDownTime - (currentTime - triggerTime);   // 剩余要做动画的时间
        if (leftTime > countDownTime) {
            leftTime = countDownTime;
        }

        // An expired or non-positive countdown shows nothing; the bar has already been hidden
        // above, and the send label is put back.
        if (countDownTime <= 0 || leftTime <= 0) {
            setText(context.getString(R.string.gift_pannel_btn_send));
            return;
        }

        animationSet = new AnimationSet(false);
        // Fraction of the bar still to show, rounded to two places half-even, e.g. 2000 / 3000
        // gives 0.67.
        final float fromScale = new BigDecimal(leftTime)
                .divide(new BigDecimal(countDownTime), 2, BigDecimal.ROUND_HALF_EVEN).floatValue();
        // Scales only X, from fromScale to 0, pivoting on the left edge so the bar shrinks toward
        // the left.
        scaleAnim = new ScaleAnimation(fromScale, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleAnim.setDuration(leftTime);
        scaleAnim.setFillAfter(false);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Resets the view's own X scale so only the animation's scale affects the bar.
                countDownProgress.setScaleX(1);
                countDownProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countDownProgress.setVisibility(View.GONE);
                setText(context.getString(R.string.gift_pannel_btn_send));
                animationSet.cancel();
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });
        animationSet.addAnimation(scaleAnim);
        countDownProgress.startAnimation(animationSet);

        // 再开个计时器用来显示剩余时间
        setText(String.format(context.getString(R.string.gift_pannel_btn_combo), ""));
        // Here the limit is compared with milliseconds, e.g. 150 ms left shows a count of 1.
        if (leftTime <= COUNT_LIMIT) { // 若剩余时长不超过限定数
            setText(String.format(context.getString(R.string.gift_pannel_btn_combo), "" + leftTime / 100));
        }

        // Ticks every 100 ms and runs 100 ms longer than the bar animation; e.g. 1550 ms left on a
        // tick shows 15.
        comboTimer = new CountDownTimer(leftTime + 100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                int count = (int) (millisUntilFinished / 100);
                if (count <= COUNT_LIMIT) {
                    setText(String.format(context.getString(R.string.gift_pannel_btn_combo), "" + (millisUntilFinished / 100)));
                }
            }

            @Override
            public void onFinish() {
                // Puts the send label back once the timer ends, as the animation end does.
                setText(context.getString(R.string.gift_pannel_btn_send));
            }
        };

        comboTimer.start();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
       // Only the internal listener reaches the view; any other listener is held and called after
       // the bounce, so outside callers cannot skip the animation.
       if(l instanceof GiftSendBtnOnClickListener){
           super.setOnClickListener(l);
       }else{
           clickListener = l;
       }
    }

    /**
     * 按钮点击事件监听器
     */
    public class GiftSendBtnOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Both spring objects are created in init; the body runs while the spring is still
            // registered with springSystem under its id.
            if (springSystem == null || spring == null || spring.getId() == null || springSystem.getSpringById(spring.getId()) != null) {
                //设置了摩擦系数和弹力系数
                // 设置active为true,改变Endvalue
                spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(120, 4));
                // Removes earlier listeners so repeated clicks do not stack scale updates.
                spring.removeAllListeners();
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        float scale = (float) spring.getCurrentValue();
                        setScaleX(scale);
                        setScaleY(scale);
                    }
                });

                // Jumping to 0.85 and aiming at 1.0 makes the button shrink and spring back, with
                // tension 120 and friction 4 giving the bounce; each update sets both axes.
                spring.setCurrentValue(0.85);
                spring.setEndValue(1.0);
                if (clickListener != null) {
                    clickListener.onClick(VodGiftSendBtn.this);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer and animation so they no longer update a view that has left the window.
        release();
    }

    /**
     * Can be called more than once; the timer and animation are cancelled only when present and
     * are then nulled.
     */
    public void release(){
        countDownProgress.clearAnimation();
        countDownProgress.setVisibility(View.GONE);
        setText(context.getString(R.string.gift_pannel_btn_send));

        if (animationSet != null) {
            animationSet.cancel();
            animationSet = null;
        }

        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }
    }


}
