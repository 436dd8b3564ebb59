package com.evmeto.live.liveagent.interfaces;

import com.evmeto.live.liveagent.interfaces.base.LAActivityLifecycleDelegate;
import com.evmeto.live.liveagent.interfaces.base.LARtmpDelegate;

/**
 * Every live room callback: the common ones plus stream, danmu, resume and stop.
 */
public interface LiveAgentReceiveAllDelegate extends LiveAgentReceiveCommonDelegate, LAActivityLifecycleDelegate,
        LARtmpDelegate {
}
