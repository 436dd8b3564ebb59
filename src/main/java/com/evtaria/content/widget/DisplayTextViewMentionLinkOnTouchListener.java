package com.evtaria.content.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * The span-click handling of ClickableTextViewMentionLinkOnTouchListener for the detail text
 * views, which also remember where the last touch went down (for the click event sent to JS).
 */
public class DisplayTextViewMentionLinkOnTouchListener extends ClickableTextViewMentionLinkOnTouchListener {
    private float mDownX;
    private float mDownY;
    private float mDownRawX;
    private float mDownRawY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mDownRawX = event.getRawX();
            mDownRawY = event.getRawY();
        }
        return super.onTouch(v, event);
    }

    public float getDownX() {
        return mDownX;
    }

    public float getDownY() {
        return mDownY;
    }

    public float getDownRawX() {
        return mDownRawX;
    }

    public float getDownRawY() {
        return mDownRawY;
    }
}
