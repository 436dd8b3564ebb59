package com.evtaria.content.widget;

/**
 * Marks a feed link in text being edited, so the editor treats it as one piece.
 */
public class EditFeedClickSpan extends RichClickSpan {

    public EditFeedClickSpan(int color) {
        super(color);
    }
}
