package tv.douyu.liveplayer.giftpanel.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

/**
 * Send button of the live gift panel. After a combo gift it counts the combo window down: a bar
 * shrinks over the time left and the label shows the tenths of seconds left (once 20 seconds or
 * less are left); then the label goes back to "send".
 */
public class LPGiftSendBtn extends FrameLayout {
    private static final int COUNT_LIMIT = 200;
    private TextView btnText;
    private View countDownProgress;
    private CountDownTimer comboTimer;
    private ScaleAnimation scaleAnim;

    public LPGiftSendBtn(@NonNull Context context) {
        this(context, null);
    }

    public LPGiftSendBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        countDownProgress = new View(context);
        countDownProgress.setBackgroundColor(context.getResources().getColor(R.color.fc_10));
        countDownProgress.setVisibility(GONE);
        addView(countDownProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        btnText = new TextView(context);
        btnText.setGravity(Gravity.CENTER);
        addView(btnText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        btnText.setText(R.string.gift_pannel_btn_send);
    }

    public void setText(String text) {
        btnText.setText(text == null ? "" : text);
    }

    public CharSequence getText() {
        return btnText.getText();
    }

    public void setTextSize(int unit, float size) {
        btnText.setTextSize(unit, size);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btnText.setEnabled(enabled);
    }

    /**
     * Starts the combo countdown: the time left is the window less the time since the trigger,
     * capped at the window. Nothing is shown for an expired window.
     */
    public void startComboAnim(long countDownTime, long triggerTime, long currentTime) {
        release();
        long leftTime = Math.min(countDownTime - (currentTime - triggerTime), countDownTime);
        if (countDownTime <= 0 || leftTime <= 0) {
            return;
        }
        float fromScale = (float) leftTime / countDownTime;
        scaleAnim = new ScaleAnimation(fromScale, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleAnim.setDuration(leftTime);
        countDownProgress.setVisibility(VISIBLE);
        countDownProgress.startAnimation(scaleAnim);
        setComboText(leftTime);
        comboTimer = new CountDownTimer(leftTime + 100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                setComboText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                release();
            }
        };
        comboTimer.start();
    }

    private void setComboText(long millisLeft) {
        String count = millisLeft <= COUNT_LIMIT * 100L ? String.valueOf(millisLeft / 100) : "";
        setText(String.format(getContext().getString(R.string.gift_pannel_btn_combo), count));
    }

    private void cancelCombo() {
        if (comboTimer != null) {
            comboTimer.cancel();
            comboTimer = null;
        }
        if (scaleAnim != null) {
            scaleAnim.cancel();
            scaleAnim = null;
        }
        countDownProgress.clearAnimation();
        countDownProgress.setVisibility(GONE);
    }

    /**
     * Stops the countdown and puts the "send" label back.
     */
    public void release() {
        cancelCombo();
        setText(getContext().getString(R.string.gift_pannel_btn_send));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
