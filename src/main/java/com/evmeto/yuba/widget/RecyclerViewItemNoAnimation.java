package com.evmeto.yuba.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The default item animator without the change animation, so updated rows do not flash.
 */
public class RecyclerViewItemNoAnimation extends DefaultItemAnimator {

    public RecyclerViewItemNoAnimation() {
        setSupportsChangeAnimations(false);
    }
}
