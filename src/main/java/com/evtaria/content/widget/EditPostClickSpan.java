package com.evtaria.content.widget;

/**
 * Marks a post link in text being edited, so the editor treats it as one piece.
 */
public class EditPostClickSpan extends RichClickSpan {

    public EditPostClickSpan(int color) {
        super(color);
    }
}
