package com.evmeto.message.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows how many motorcade members are online out of the maximum ("online/max"); the call dialog
 * fades it in with startCallInfoAnim.
 */
public class MCCallOnlineView extends TextView {
    private int maxNum;
    private int onlineNum;

    public MCCallOnlineView(Context context) {
        this(context, null);
    }

    public MCCallOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0f);
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        update();
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
        update();
    }

    private void update() {
        setText(onlineNum + "/" + maxNum);
    }

    public void startCallInfoAnim() {
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(300).start();
    }
}
