package com.quamedor.easyapp.chatview;

/**
 * Lets an element ask its view for a redraw (same size) or a relayout (size changed), from any
 * thread.
 */
public interface ICallback {
    void redraw();

    void relayout();
}
