package com.dy.live.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The contribution rank list on the anchor's screens: the viewer-side list (type 0 week, 1 total,
 * 2 day), made in code (the landscape flag needs no other layout) or declared in a layout.
 */
public class WeekRankView extends tv.douyu.view.view.WeekRankView {
    public WeekRankView(Context context, int type, boolean landscape) {
        super(context, type);
    }

    public WeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
