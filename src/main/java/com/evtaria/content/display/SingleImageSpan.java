/*
 * The drawable gets its intrinsic size as bounds before ImageSpan takes it. getSize widens the
 * line's font metrics when the image is taller than the text and reserves the image width plus a
 * gap. draw then centres the image on the text's vertical middle.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ImageSpan;

/**
 * A small badge image (digest, top, vote...) drawn centred on the text line with a little space
 * after it.
 */
public class SingleImageSpan extends ImageSpan {
    private final int mGap;

    public SingleImageSpan(Context context, int resId) {
        super(bounded(ContextCompat.getDrawable(context, resId)));
        // 4dp in pixels; for example, density 2 gives an 8px gap.
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    private static Drawable bounded(Drawable d) {
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = d.getBounds().height();
            // A taller image spreads the line evenly around the font's centre. For example, ascent
            // -20 and descent 5 give fontHeight 25 and centerY -8, and a 40px image makes the
            // ascent -28 and the descent 12.
            if (drHeight > fontHeight) {
                int centerY = fmPaint.ascent + fontHeight / 2;
                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.descent = centerY + drHeight / 2;
                fm.bottom = fm.descent;
            } else {
                fm.ascent = fmPaint.ascent;
                fm.top = fmPaint.top;
                fm.descent = fmPaint.descent;
                fm.bottom = fmPaint.bottom;
            }
        }
        // Width is the image's right edge plus the gap.
        return d.getBounds().right + mGap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Save and restore keep the translation from shifting later drawing on the canvas.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Baseline plus the middle of ascent and descent, minus half the image height. For
        // example, y 100, ascent -20, descent 5 and a 40px image give 100 - 7 - 20 = 73.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
