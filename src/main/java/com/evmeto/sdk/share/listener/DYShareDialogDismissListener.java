package com.evmeto.sdk.share.listener;

/**
 * Told when the share dialog goes away.
 */
public interface DYShareDialogDismissListener {
    void onDismiss();
}
