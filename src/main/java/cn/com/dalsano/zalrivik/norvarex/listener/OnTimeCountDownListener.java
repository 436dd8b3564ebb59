package cn.com.dalsano.zalrivik.norvarex.listener;

/**
 * Told when a TimeCountUtil count down has run out.
 */
public interface OnTimeCountDownListener {
    void onCountDown();
}
