/*
 * Counts down once per handler message, telling a listener each remaining value and then that the
 * count has finished. setCountdown must come before start, since the message callback decrements
 * the shared countdown field; stop cancels pending messages.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import android.os.Message;

import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;

public class WedgeCloseableController {
    private int countdown;
    private CloseableListener closeableListener;
    private HandlerMessageController handler = new HandlerMessageController();

    public WedgeCloseableController() {
        handler.sendEmptyMessageAtTime(1, 1000);
        handler.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message msg) {
                // Each message consumes one unit and re-arms the handler only while some remain:
                // starting from 3, onTick gets 2 and then 1, and the third message calls onFinish
                // without re-arming.
                countdown--;
                if (countdown > 0) {
                    handler.start();
                    if (closeableListener != null) {
                        closeableListener.onTick(countdown);
                    }
                } else if (countdown <= 0) {
                    if (closeableListener != null) {
                        closeableListener.onFinish();
                    }
                }
            }
        });
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void start() {
        handler.start();
    }

    public void setCloseableListener(CloseableListener listener) {
        this.closeableListener = listener;
    }

    public void stop() {
        handler.cancelAll();
    }

    public interface CloseableListener {
        void onTick(int i);

        void onFinish();
    }
}
