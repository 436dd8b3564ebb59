package cn.com.dalsano.zalrivik.norvarex.controller;

import android.os.Message;

import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;

public class WedgeCloseableController {
    private int countdown;
    private CloseableListener closeableListener;
    private HandlerMessageController handler = new HandlerMessageController();

    public WedgeCloseableController() {
        handler.setDelayedMessage(1, 1000);
        handler.setHandleMessageListener(new HandleMessageListener() {
            @Override
            public void handleMessage(Message msg) {
                countdown--;
                if (countdown > 0) {
                    handler.sendDelayedMessage();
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
        handler.sendDelayedMessage();
    }

    public void setCloseableListener(CloseableListener listener) {
        this.closeableListener = listener;
    }

    public void stop() {
        handler.removeAllMessages();
    }

    public interface CloseableListener {
        void onTick(int i);

        void onFinish();
    }
}
