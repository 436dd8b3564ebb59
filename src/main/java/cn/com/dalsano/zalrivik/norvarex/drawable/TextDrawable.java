/*
 * Draws an oval filled with the given colour and, when the text is non-empty, centres white text
 * in it. The oval's colour is held in the ShapeDrawable paint and the text in a separate paint, so
 * alpha has to be passed to both.
 */
package cn.com.dalsano.zalrivik.norvarex.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.ShapeDrawable;

/**
 * A filled round badge with centred white text, made through builder().buildRound(text, color).
 */
public class TextDrawable extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        // Null becomes empty, so draw and getText never see null.
        this.text = text == null ? "" : text;
        getPaint().setColor(color);
        getPaint().setAntiAlias(true);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (text.length() > 0) {
            // Text size follows the bounds on every draw: bounds of 40×60 give 20px text.
            textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
            // ascent is negative, so this moves the baseline down to centre the glyphs. For
            // example, ascent -15 and descent 5 give centerY + 5.
            float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, r.centerX(), y, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The filter reaches only the oval's paint, not the text paint.
        super.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colour or alpha.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
