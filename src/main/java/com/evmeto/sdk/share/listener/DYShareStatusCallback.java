package com.evmeto.sdk.share.listener;

import com.evmeto.sdk.share.model.DYShareType;

/**
 * Progress of a share: started, succeeded, or failed (a cancel fails with the cancel text).
 */
public interface DYShareStatusCallback {
    void onShareStart(DYShareType type);

    void onShareSucceed(DYShareType type);

    void onShareFailed(DYShareType type, String error);
}
