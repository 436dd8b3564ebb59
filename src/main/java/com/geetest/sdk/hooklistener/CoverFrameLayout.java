/*
 * Slips a FrameLayout between a ViewGroup and its first child so every touch on that content
 * passes through here first. The constructor moves the child inside this layout, puts the layout
 * back at index 0 and restores the previous focus. onInterceptTouchEvent reports DOWN and UP
 * events to the GT3CallBacks singleton. It then defers to the default behaviour, so touches still
 * reach the wrapped content.
 */
package com.geetest.sdk.hooklistener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 覆盖整个窗口的FrameLayout布局，用于监听用户所有触屏事件
 */
public class CoverFrameLayout extends FrameLayout {
    private final String TAG = this.getClass().getSimpleName();
    private Context context;

    public CoverFrameLayout(Context context, ViewGroup view) {
        super(context);
        this.context = context;
        // -- handle touch view
        View mContent = view.getChildAt(0);
        // Focus is captured before the child is detached, because removing it from the hierarchy
        // clears focus.
        View focusView = mContent.findFocus();
        view.removeViewAt(0);
        this.addView(mContent);

        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        view.addView(this, 0);

        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                GT3CallBacks.getInstance().touchAnyView2(ev);
                break;
            case MotionEvent.ACTION_UP:
                GT3CallBacks.getInstance().touchAnyView(ev);
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
