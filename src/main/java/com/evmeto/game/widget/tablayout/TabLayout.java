package com.evmeto.game.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the game screens: the design library's TabLayout.
 */
public class TabLayout extends android.support.design.widget.TabLayout {
    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
