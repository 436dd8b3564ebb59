package com.evmeto.live.broadcast.dynamicbroadcast;

import com.evmeto.live.broadcast.beans.LPBroadcastInfo;

/**
 * A view that shows broadcasts takes a built broadcast line.
 */
public interface AddBroadcastDelegate {
    void addBroadcast(LPBroadcastInfo info);
}
