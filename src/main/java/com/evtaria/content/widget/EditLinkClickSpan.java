package com.evtaria.content.widget;

/**
 * Marks a web link in text being edited, so the editor treats it as one piece.
 */
public class EditLinkClickSpan extends RichClickSpan {

    public EditLinkClickSpan(int color) {
        super(color);
    }
}
