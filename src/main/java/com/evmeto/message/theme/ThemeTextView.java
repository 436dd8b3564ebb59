/*
 * TextView subclass with no added behaviour; its two constructors forward to TextView for use in
 * code or XML layouts.
 */
package com.evmeto.message.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the IM pages' title bars.
 */
public class ThemeTextView extends TextView {
    public ThemeTextView(Context context) {
        super(context);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
