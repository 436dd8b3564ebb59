package com.evmeto.sdk.share.listener;

import com.evmeto.sdk.share.model.DYShareTypeBean;

/**
 * Told which item of the share dialog was clicked.
 */
public interface OnShareItemClickListener {
    void onShareItemClick(DYShareTypeBean bean);
}
