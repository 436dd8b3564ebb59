/*
 * Expandable group whose expanded flag ChatRoomLayout keeps in step with its buttons.
 */
package com.quamedor.easyapp.chatroomlayout;

interface IActionContainer {
    boolean isExpanded();

    void setExpanded(boolean expanded);
}
