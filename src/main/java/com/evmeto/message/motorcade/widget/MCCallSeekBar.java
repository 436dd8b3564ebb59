/*
 * A SeekBar that ignores every touch: onTouchEvent returns false without calling the superclass.
 * The user therefore cannot drag it, and its progress changes only through code.
 */
package com.evmeto.message.motorcade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MCCallSeekBar extends SeekBar {


    public MCCallSeekBar(Context context) {
        super(context);
    }

    public MCCallSeekBar(Context context, AttributeSet attrs){
        // Passing seekBarStyle as the default style keeps the platform SeekBar look when the view
        // is inflated from XML.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MCCallSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also tells the parent that the event was not consumed.
        return false;
    }
}
