package com.evtaria.content.widget;

/**
 * Marks a picture in text being edited, so the editor treats it as one piece.
 */
public class EditImageClickSpan extends RichClickSpan {

    public EditImageClickSpan(int color) {
        super(color);
    }
}
