/*
 * Passes each handled Message's what, arg1, arg2 and obj to a settable OnMessageListener, but only
 * while the Context held through a WeakReference is still reachable, so the handler does not keep
 * that Context alive.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evmeto.yuba.widget.listener.OnMessageListener;

import java.lang.ref.WeakReference;

/**
 * 同理可实现其它消息处理，而不用重写handleMessage
 */
public class StaticHandler extends Handler {
    private final WeakReference<Context> mContext;
    private OnMessageListener mOnMessageListener;

    public StaticHandler(Context context) {
        this.mContext = new WeakReference<Context>(context);
    }

    @Override
    public void handleMessage(Message msg) {
        Context context = mContext.get();
        if (context != null) {
            // The listener is called without a null check, so setOnMessageListener must run before
            // any message arrives.
            mOnMessageListener.onMessageListener(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    }

    public void setOnMessageListener(OnMessageListener onMessageListener) {
        this.mOnMessageListener = onMessageListener;
    }

}
