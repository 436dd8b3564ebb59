package com.evmeto.sdk.share.listener;

import com.evmeto.sdk.share.model.DYShareType;

/**
 * Told which share target the user picked.
 */
public interface DYShareClickListener {
    void onShareClick(DYShareType type);
}
