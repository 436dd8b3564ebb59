package com.evmeto.live.liveagent.interfaces;

import com.evmeto.live.liveagent.interfaces.base.LAActivityLifecycleCommonDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveagent.interfaces.base.LARtmpCommonDelegate;

/**
 * Callbacks of both the user and the anchor room: events, room info, lifecycle and start of live.
 */
public interface LiveAgentReceiveCommonDelegate extends LAEventDelegate, LARtmpCommonDelegate,
        LAActivityLifecycleCommonDelegate {
    void onAnchorStartLiveSuccess();

    void onAnchorStartLiveFail();
}
