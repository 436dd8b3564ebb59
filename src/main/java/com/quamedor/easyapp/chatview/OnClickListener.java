/*
 * Receives the element whose performClick ran while this listener was set.
 */
package com.quamedor.easyapp.chatview;

import com.quamedor.easyapp.chatview.element.ChatElement;

public interface OnClickListener {
    void onClick(ChatElement element);
}
