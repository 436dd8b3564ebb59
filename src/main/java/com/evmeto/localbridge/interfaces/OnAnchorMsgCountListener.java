package com.evmeto.localbridge.interfaces;

/**
 * Told the number of new messages of the anchor.
 */
public interface OnAnchorMsgCountListener {
    void onAnchorMsgCount(int count);
}
