package com.evtaria.content.widget;

import android.view.View;

import com.evtaria.content.model.RichElement;

/**
 * Replaces the default action of a tapped piece of rich text.
 */
public interface OnRichSpanClickListener {
    void onSpanClick(View view, RichElement element);
}
