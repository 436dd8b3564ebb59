/*
 * ImageView subclass with no added behaviour; both constructors forward to ImageView, so it can be
 * made in code or from XML.
 */
package com.evmeto.message.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView of the IM pages' title bars.
 */
public class ThemeImageView extends ImageView {
    public ThemeImageView(Context context) {
        super(context);
    }

    public ThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
