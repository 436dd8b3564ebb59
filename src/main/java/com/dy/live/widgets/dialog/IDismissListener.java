package com.dy.live.widgets.dialog;

/** The user sent the dialog away (back or a touch outside). */
public interface IDismissListener {
    void onDismiss();
}
