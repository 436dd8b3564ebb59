package com.evtaria.content.widget;

/**
 * Marks a group link in text being edited, so the editor treats it as one piece.
 */
public class EditGroupClickSpan extends RichClickSpan {

    public EditGroupClickSpan(int color) {
        super(color);
    }
}
