/*
 * Lays the drawable out as one part whose width covers the margin, the drawable and the spacing.
 * draw advances by the same total and then places the drawable inside it, centred in the row
 * height.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.OnClickListener;

/**
 * A drawable, at its intrinsic size unless setDrawableSize is given, with leftMargin px before
 * and spacing px after it.
 */
public class DrawableElement extends ChatElement {
    private Drawable drawable;
    /**
     * -1 means unset, so the drawable's intrinsic size is used.
     */
    private int width = -1;
    private int height = -1;
    private int spacing;
    private int leftMargin;

    public DrawableElement setDrawable(Context context, int drawableRes) {
        return setDrawable(context.getResources().getDrawable(drawableRes));
    }

    public DrawableElement setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public DrawableElement setDrawableSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DrawableElement setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public DrawableElement setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    @Override
    public DrawableElement setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        return this;
    }

    private int drawableWidth() {
        // Intrinsic sizes can be -1 for drawables without a size; these are clamped to 0.
        return width >= 0 ? width : drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), 0);
    }

    private int drawableHeight() {
        return height >= 0 ? height : drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0);
    }

    @Override
    public void layout(Paint paint, ChatBuilder builder) {
        // first is true, so the single part replaces any earlier hit record on relayout.
        appendPart(builder, leftMargin + drawableWidth() + spacing, drawableHeight(), true);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ChatBuilder builder) {
        int w = drawableWidth();
        int h = drawableHeight();
        // Must equal the width given in layout so the following elements stay aligned.
        builder.advanceX(canvas, leftMargin + w + spacing);
        if (drawable != null) {
            // The canvas sits at the right edge: with w 20 and spacing 4, the drawable spans -24
            // to -4, the leftMargin lies before it and the spacing after it.
            int left = -(w + spacing);
            // With offsetY 40 and h 20, top is 10.
            int top = (builder.getOffsetY() - h) / 2;
            drawable.setBounds(left, top, left + w, top + h);
            drawable.draw(canvas);
        }
    }
}
