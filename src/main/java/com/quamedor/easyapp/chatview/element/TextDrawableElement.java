/*
 * Draws one unwrapped line of text over an optional background drawable, as one box in the chat
 * builder's current row. layout and draw both set the paint's text size first and derive the same
 * width and height from it, so the box that layout reserves through appendPart matches the one
 * draw paints. draw advances the builder by the width, paints the box from x = -w to 0, and
 * centres it vertically in the height the builder reports.
 */
package com.quamedor.easyapp.chatview.element;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.OnClickListener;

/**
 * One line of text on a background drawable that is as wide as the text plus a third of the text
 * size on each side. It does not wrap.
 */
public class TextDrawableElement extends ChatElement {
    /**
     * Never null, because setText maps null to "", so measureText always gets a string.
     */
    private String text = "";
    private float textSize = 12;
    private int textColor = Color.WHITE;
    private Drawable background;

    public TextDrawableElement setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public TextDrawableElement setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextDrawableElement setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextDrawableElement setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    @Override
    public TextDrawableElement setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        return this;
    }

    /**
     * The text size divided by three, truncated: size 12 gives 4 px, and any size below 3 gives 0.
     */
    private int padding() {
        return (int) (textSize / 3);
    }

    private int width(Paint paint) {
        // The text width rounded up, plus one padding on each side: 50.3 px of text at size 12
        // gives 51 + 8 = 59.
        return (int) Math.ceil(paint.measureText(text)) + 2 * padding();
    }

    private int height(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The font height rounded up plus a single padding, which the centring in draw splits
        // evenly above and below the text.
        return (int) Math.ceil(fm.descent - fm.ascent) + padding();
    }

    @Override
    public void layout(Paint paint, ChatBuilder builder) {
        // The paint is shared with other elements, so the size must be set before measuring, or
        // the box would use another element's size.
        paint.setTextSize(textSize);
        appendPart(builder, width(paint), height(paint), true);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ChatBuilder builder) {
        paint.setTextSize(textSize);
        int w = width(paint);
        int h = height(paint);
        builder.advanceX(canvas, w);
        // Centres the box in the row height: an offsetY of 30 and h of 20 give top = 5.
        int top = (builder.getOffsetY() - h) / 2;
        if (background != null) {
            background.setBounds(-w, top, 0, top + h);
            background.draw(canvas);
        }
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The text starts one padding inside the box. The baseline adds half the spare height and
        // subtracts ascent, which is negative, so the glyphs sit centred in the box.
        canvas.drawText(text, -w + padding(), top + (h - (fm.descent - fm.ascent)) / 2f - fm.ascent, paint);
    }
}
