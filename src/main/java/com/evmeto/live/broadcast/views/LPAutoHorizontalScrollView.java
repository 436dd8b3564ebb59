package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Holds one broadcast line that is wider than the screen. The line moves by its own animation, so
 * the user cannot drag it and no scroll bar shows.
 */
public class LPAutoHorizontalScrollView extends HorizontalScrollView {

    public LPAutoHorizontalScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
