/*
 * Contract for a message scheduler: start, stop and pause control its run state, messages are
 * posted by what code immediately, at an uptime or after a delay, and a HandleMessageListener
 * receives them. setIntervalMillis sets its repeat period.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

import android.os.Message;

public interface MessageController {
    void start();

    void stop();

    void pause();

    void hasMessage(int what);

    void sendEmptyMessageAtTime(int what, long uptimeMillis);

    void sendEmptyMessageDelayed(int what, long delayMillis);

    void sendMessage(Message msg);

    void sendMessageDelayed(Message msg, long delayMillis);

    void setMessageListener(HandleMessageListener messageListener);

    void setIntervalMillis(long intervalMillis);

    void sendEmptyMessage(int what);

    void removeMessages(int what);
}
