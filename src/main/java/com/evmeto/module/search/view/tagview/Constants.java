/*
 * Default tag colours, border width and delete-button gravity; the colours are parsed from hex
 * once, when the class loads.
 */
package com.evmeto.module.search.view.tagview;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Default look of a tag.
 */
public class Constants {
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#666666");
    public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#dddddd");
    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#f2f2f2");
    /** Border width in pixels. */
    public static final int DEFAULT_BORDER_WIDTH = 1;
    public static final int DEFAULT_DELETE_GRAVITY = Gravity.END;
}
