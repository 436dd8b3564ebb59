package com.evmeto.game.module;

import com.evmeto.game.bean.ResourceBean;

/**
 * The user asks DownloadView to download a failed resource again.
 */
public interface OnReDownLoadListener {
    void reDownLoad(ResourceBean bean);
}
