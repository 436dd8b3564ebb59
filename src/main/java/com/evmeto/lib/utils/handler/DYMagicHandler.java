package com.evmeto.lib.utils.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands each message to its MessageListener. It holds its activity
 * weakly: once the activity is gone, finishing or released, messages are dropped.
 */
public class DYMagicHandler extends Handler {

    public interface MessageListener {
        void magicHandleMessage(Message msg);
    }

    private final WeakReference<Activity> activityRef;
    private MessageListener listener;
    private boolean released;

    public DYMagicHandler(Activity activity) {
        this(Looper.getMainLooper(), activity);
    }

    public DYMagicHandler(Looper looper, Activity activity) {
        super(looper);
        activityRef = new WeakReference<>(activity);
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public MessageListener getMessageListener() {
        return listener;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /** Removes all pending callbacks and messages. */
    public void removeAllMessages() {
        removeCallbacksAndMessages(null);
    }

    /** Removes everything pending and drops the listener; later messages are ignored. */
    public void release() {
        released = true;
        removeAllMessages();
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void handleMessage(Message msg) {
        if (released || listener == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        listener.magicHandleMessage(msg);
    }
}
