/*
 * Holds the badge style read from the TypedArray, turns a button size into badge bounds in
 * measure, and paints into those bounds in draw. draw uses whatever bounds the last measure call
 * left, so measure must run after each size change and before drawing. The setters only change
 * state; nothing here redraws.
 */
package com.quamedor.easyapp.chatroomlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Measures and draws the dot badge of a DotAction button. styleableIds order: background, text,
 * text color, text size, width, height, gravity, margins, margin left, top, right, bottom, visible.
 * Gravity uses the nibbles of ActionButtonHelper: low nibble horizontal (1 left, 2 right,
 * 3 center), high nibble vertical (1 top, 2 bottom, 3 center); the default 0x12 is top right.
 */
final class DotActionButtonHelper {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final int dotWidth;
    private final int dotHeight;
    private final int dotGravity;
    private final int marginLeft;
    private final int marginTop;
    private final int marginRight;
    private final int marginBottom;
    private Drawable dotBackground;
    private String dotText;
    private boolean dotVisible;

    DotActionButtonHelper(Context context, TypedArray a, int[] ids) {
        float density = context.getResources().getDisplayMetrics().density;
        dotBackground = a.getDrawable(ids[0]);
        dotText = a.getString(ids[1]);
        textPaint.setColor(a.getColor(ids[2], Color.WHITE));
        // The default size is 10 scaled pixels, so it follows the user's font scale.
        textPaint.setTextSize(a.getDimension(ids[3], 10 * context.getResources().getDisplayMetrics().scaledDensity));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default is 8 dp, converted to pixels with the screen density.
        dotWidth = a.getDimensionPixelSize(ids[4], (int) (8 * density));
        dotHeight = a.getDimensionPixelSize(ids[5], (int) (8 * density));
        dotGravity = a.getInt(ids[6], 0x12);
        // A single value used as the default for each side, which the per-side attributes
        // override.
        int margins = a.getDimensionPixelSize(ids[7], 0);
        marginLeft = a.getDimensionPixelSize(ids[8], margins);
        marginTop = a.getDimensionPixelSize(ids[9], margins);
        marginRight = a.getDimensionPixelSize(ids[10], margins);
        marginBottom = a.getDimensionPixelSize(ids[11], margins);
        dotVisible = a.getBoolean(ids[12], false);
    }

    void measure(int width, int height) {
        // With gravity 0x12, width 100, dotWidth 16 and marginRight 4, h is 2, so left = 100 - 4 -
        // 16 = 80, and v is 1, so top = marginTop. Any nibble other than 2 or 3, including 0,
        // falls back to the left or top margin.
        int h = dotGravity & 0xF;
        int v = (dotGravity >> 4) & 0xF;
        int left = h == 2 ? width - marginRight - dotWidth : h == 3 ? (width - dotWidth) / 2 : marginLeft;
        int top = v == 2 ? height - marginBottom - dotHeight : v == 3 ? (height - dotHeight) / 2 : marginTop;
        bounds.set(left, top, left + dotWidth, top + dotHeight);
    }

    void draw(Canvas canvas) {
        if (!dotVisible) {
            return;
        }
        if (dotBackground != null) {
            // Bounds are set on every draw because setDotBackground may swap in a drawable that
            // has none.
            dotBackground.setBounds(bounds);
            dotBackground.draw(canvas);
        }
        if (dotText != null && dotText.length() > 0) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Moves the baseline down by half of ascent + descent so the text is centred; with
            // ascent -10 and descent 3 the baseline is centreY + 3.5.
            canvas.drawText(dotText, bounds.exactCenterX(), bounds.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    String getDotText() {
        return dotText;
    }

    boolean isDotVisible() {
        return dotVisible;
    }

    void setDotBackground(Drawable background) {
        dotBackground = background;
    }

    void setDotText(String text) {
        dotText = text;
    }

    void setDotTextColor(int color) {
        textPaint.setColor(color);
    }

    void setDotTextSize(float size) {
        textPaint.setTextSize(size);
    }

    /** Returns true when the visibility changed. */
    boolean setDotVisible(boolean visible) {
        // Returns false with no change when the state already matches.
        if (dotVisible == visible) {
            return false;
        }
        dotVisible = visible;
        return true;
    }
}
