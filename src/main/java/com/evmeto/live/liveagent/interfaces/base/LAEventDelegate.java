/*
 * Receivers get layer events through onEvent and global message events through onGlobalEvent.
 */
package com.evmeto.live.liveagent.interfaces.base;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;

public interface LAEventDelegate extends LABaseDelegate {
    void onEvent(DYAbsLayerEvent msgEvent);

    void onGlobalEvent(DYGlobalMsgEvent globalMsgEvent);
}
