package com.evmeto.live.liveagent.interfaces.base;

/**
 * Room info and room switch callbacks.
 */
public interface LARtmpCommonDelegate extends LABaseDelegate {
    void onRoomInfoSuccess();

    void onRoomInfoFailed(String code, String msg);

    void onRoomChange();
}
