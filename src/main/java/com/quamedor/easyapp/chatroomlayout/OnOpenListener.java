/*
 * Told when an action button opens or closes, and whether the user caused it.
 */
package com.quamedor.easyapp.chatroomlayout;

public interface OnOpenListener {
    void onOpen(IActionButton actionButton, boolean open, boolean fromUser);
}
