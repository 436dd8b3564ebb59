/*
 * Draws an emoticon bitmap, looked up by code through EmoticonMappingHelper, inline in text,
 * scaled down and centred vertically on the line. getSize reserves the drawable's width and
 * rebuilds the font metrics around its height. draw then places the drawable midway between the
 * line's top and bottom.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.yuba.util.DisplayUtil;

public class EmotionSpan extends DynamicDrawableSpan {
    private Drawable drawable;

    public EmotionSpan(Context context, String code) {
        this(context, code, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public EmotionSpan(Context context, String code, int align) {
        super(align);

        Bitmap bm = EmoticonMappingHelper.getInstance().getEmoticonBitmap(context.getApplicationContext(), code);
        drawable = new BitmapDrawable(context.getResources(), bm);
        // Scale is 0.8 at density 3 or above and 0.53 below that, e.g. a 100×100 bitmap becomes
        // 80×80 or 53×53 px.
        float scale = 0.8F;
        if(DisplayUtil.getDensity(context) < 3){
            scale = 0.53F;
        }
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * scale), (int)(scale * drawable.getIntrinsicHeight()));
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centres the drawable in the line, e.g. top 0, bottom 60 and a drawable height of 40 give
        // transY = 10.
        int transY = (bottom - top - d.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Rebuilds the metrics so the line's ascent spans half the font height plus half the
            // drawable height. For example, font height 40 and drawable height 60 give ascent −50
            // and descent 10, which together span the 60 px drawable.
            int centerY = drHeight / 2 - fontHeight / 2;

            fm.ascent = -(fontHeight / 2 + drHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = centerY;
            fm.descent = centerY;
        }

        // The width reserved in the line is the drawable's right bound, since its left bound is 0.
        return rect.right;
    }

}
