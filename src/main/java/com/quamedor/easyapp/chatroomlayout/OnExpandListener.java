package com.quamedor.easyapp.chatroomlayout;

public interface OnExpandListener {
    /**
     * Called only when the expanded state of the button really changed.
     */
    void onExpandChanged(IActionButton actionButton, boolean expanded, boolean fromUser);
}
