/*
 * A TextView that starts hidden. Each show with a non-empty message replaces the text, makes the
 * view visible and restarts a five-second timer whose task hides it again, so a run of messages
 * stays up until five seconds after the latest one.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.TCRemindBean;

/**
 * The anchor's reminder bar for a tcremind danmu message: shows the message's text and hides it
 * again after SHOW_MS.
 */
public class TCRemindView extends TextView {

    private static final long SHOW_MS = 5000;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public TCRemindView(Context context) {
        this(context, null);
    }

    public TCRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void show(TCRemindBean bean) {
        // A null or empty message leaves both the view and any pending hide untouched.
        if (bean == null || TextUtils.isEmpty(bean.getMsg())) {
            return;
        }
        setText(bean.getMsg());
        setVisibility(View.VISIBLE);
        // Dropping the pending hide first stops an earlier message's timer from cutting this one
        // short.
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending hide is dropped so it never runs after the view has left its window.
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }
}
