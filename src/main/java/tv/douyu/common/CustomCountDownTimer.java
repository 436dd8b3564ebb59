/*
 * Wraps Android's CountDownTimer so that each tick and the final finish are forwarded to a
 * replaceable UpdateListener; startWithListener sets the listener and then starts counting, and
 * with a null listener both callbacks do nothing.
 */
package tv.douyu.common;

import android.os.CountDownTimer;

public class CustomCountDownTimer extends CountDownTimer {
    private UpdateListener listener;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void startWithListener(UpdateListener listener) {
        this.listener = listener;
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Swaps the listener without restarting the countdown, so a running timer reports to the new
     * listener from its next callback.
     */
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public interface UpdateListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
