/*
 * Centers a text view's leading compound drawable together with its text by shifting the canvas
 * before the normal draw. It adds the measured text width, the drawable's intrinsic width, the
 * drawable padding and the horizontal padding, then moves the drawing right by half of the unused
 * width.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //取出textView被设置在起始位置(左侧)的drawable
        Drawable startDrawable = getCompoundDrawablesRelative()[0];
        // Relative index 0 is the start drawable and absolute index 0 is the left one; the left
        // drawable is used only when no start drawable is set.
        Drawable leftDrawable = getCompoundDrawables()[0];
        if (startDrawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth;
            drawableWidth = startDrawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding+ getPaddingStart()+getPaddingEnd();
            // Example: width 300, text 100, drawable 24, drawable padding 8 and no view padding
            // give a body of 132, so the canvas moves right by 84.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        } else if (leftDrawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth;
            drawableWidth = leftDrawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding+ getPaddingLeft()+getPaddingRight();
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }

        // The base class draws after the translate, so the text and the drawable both land in the
        // shifted position.
        super.onDraw(canvas);
    }
}
