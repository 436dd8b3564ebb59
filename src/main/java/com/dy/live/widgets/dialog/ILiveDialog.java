package com.dy.live.widgets.dialog;

/** A dialog shown by DialogUtil. */
public interface ILiveDialog {
    void dismiss();

    boolean isShowing();

    void setDismissListener(IDismissListener listener);
}
