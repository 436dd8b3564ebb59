package com.evmeto.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly and hands each message to disposeMessage
 * while the owner is alive; messages for a collected owner are dropped.
 */
public abstract class BaseHandler extends Handler {
    private final WeakReference<Object> outer;

    public BaseHandler(Object outer) {
        super(Looper.getMainLooper());
        this.outer = new WeakReference<>(outer);
    }

    public abstract void disposeMessage(Object outer, Message msg);

    @Override
    public void handleMessage(Message msg) {
        Object o = outer.get();
        if (o != null) {
            disposeMessage(o, msg);
        }
    }
}
