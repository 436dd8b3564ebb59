package cn.com.dalsano.zalrivik.norvarex.util;

import android.os.CountDownTimer;

import cn.com.dalsano.zalrivik.norvarex.listener.OnTimeCountDownListener;

/**
 * A CountDownTimer that needs no override: subclasses may override onTick and onFinish; a
 * listener set with setOnTimeCountDownListener is told when the count runs out.
 */
public class TimeCountUtil extends CountDownTimer {
    private OnTimeCountDownListener countDownListener;

    public TimeCountUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimeCountDownListener(OnTimeCountDownListener listener) {
        this.countDownListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (countDownListener != null) {
            countDownListener.onCountDown();
        }
    }
}
