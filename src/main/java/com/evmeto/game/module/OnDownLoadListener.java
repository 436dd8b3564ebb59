package com.evmeto.game.module;

/**
 * Result of a resource download shown in DownloadView.
 */
public interface OnDownLoadListener {
    /** Downloaded and unpacked. */
    void onSuccess();

    void onCancel();
}
