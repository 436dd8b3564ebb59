package com.evmeto.sdk.freeflow.inter;

/**
 * Callbacks for the free-flow dialog buttons. None of them closes the dialog by itself.
 */
public interface OnDialogClickedListener {

    void onPositiveClick();

    void onNegativeClick();

    void onActivateClick();

    /**
     * Sent instead of onActivateClick when Proxy.getWspxStatus() is 3 at click time.
     */
    void onDetailClick();

}
