package com.evtaria.content.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable piece of rich text drawn in its highlight colour, without underline. Subclasses
 * override onClick and call super first.
 */
public class RichClickSpan extends ClickableSpan {
    private final int mColor;

    public RichClickSpan(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
