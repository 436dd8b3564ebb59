package com.dy.live.widgets.dialog;

/** The dialog went away (by a button, back or a touch outside). */
public interface IDismissListener {
    void onDismiss();
}
