/*
 * A clickable span that paints its text in the colour passed to its constructor, with no
 * underline. Its click and long-click methods do nothing unless a subclass overrides them.
 */
package com.evtaria.content.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextViewClickableSpan extends ClickableSpan {

    private int mColor = Color.parseColor("#2b92ff");

    public TextViewClickableSpan(int color) {
        mColor = color;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    public void onLongClick(View widget) {
    }
}
