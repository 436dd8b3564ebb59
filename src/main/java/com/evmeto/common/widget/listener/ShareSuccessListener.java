package com.evmeto.common.widget.listener;

/**
 * Told the platform a share succeeded on (ShareModule.PLATFORM_*).
 */
public interface ShareSuccessListener {
    void onShareSuccess(String platform);
}
