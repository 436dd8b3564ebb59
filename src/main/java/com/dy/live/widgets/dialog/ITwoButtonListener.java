package com.dy.live.widgets.dialog;

/** A button of a two-button dialog was pressed: the left one cancels, the right one confirms. */
public interface ITwoButtonListener {
    void onConfirm();

    void onCancel();
}
