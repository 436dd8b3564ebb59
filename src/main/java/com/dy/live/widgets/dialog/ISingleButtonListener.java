package com.dy.live.widgets.dialog;

/** The only button of a one-button dialog was pressed. */
public interface ISingleButtonListener {
    void onButtonClick();
}
