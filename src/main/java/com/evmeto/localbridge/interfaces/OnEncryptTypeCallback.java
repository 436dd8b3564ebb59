package com.evmeto.localbridge.interfaces;

import java.util.List;

/**
 * Result of a server encode/decode of uids.
 */
public interface OnEncryptTypeCallback {
    void onEncryptSuccess(List<String> list);

    void onEncryptFail(int errorCode);
}
