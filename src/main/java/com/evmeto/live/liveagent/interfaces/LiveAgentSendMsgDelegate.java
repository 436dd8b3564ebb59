/*
 * Sends events into the live agent through pairs of methods, one pair per target: an
 * LAEventDelegate type, that type's children, a DYGlobalMsgEvent for all receivers, one
 * DYAbsLayerDelegate layer, all layers, or the player. Within each pair both methods take the same
 * arguments and differ only by the OnMain suffix.
 */
package com.evmeto.live.liveagent.interfaces;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.layer.DYAbsLayerDelegate;

public interface LiveAgentSendMsgDelegate {

    //===============================父类分发事件===================================
    void sendMsgEvent(Class<? extends LAEventDelegate> cls, DYAbsMsgEvent msgEvent);

    void sendMsgEventOnMain(Class<? extends LAEventDelegate> cls, DYAbsMsgEvent msgEvent);

    //===============================孩子实现事件===================================

    void sendMsgChildrenEvent(Class<? extends LAEventDelegate> cls, DYAbsMsgEvent msgEvent);

    /**
     * Takes the same arguments as sendMsgEvent, but the section header marks it for the children
     * of cls rather than cls itself.
     */
    void sendMsgChildrenEventOnMain(Class<? extends LAEventDelegate> cls, DYAbsMsgEvent msgEvent);


    //===============================发送全局消息事件===================================

    void sendAllMsgEvent(DYGlobalMsgEvent msgEvent);

    void sendAllMsgEventOnMain(DYGlobalMsgEvent msgEvent);


    //===============================发送某个层级的事件===================================
    void sendLayerEvent(Class<? extends DYAbsLayerDelegate> clz, DYAbsLayerEvent msgEvent);

    /**
     * clz picks exactly one layer delegate type, whereas the all-layer pair below takes no class
     * and so names no single target.
     */
    void sendLayerEventOnMain(Class<? extends DYAbsLayerDelegate> clz, DYAbsLayerEvent msgEvent);


    //===============================发送整个层级的事件===================================
    void sendAllLayerEvent(DYAbsLayerEvent msgEvent);

    void sendAllLayerEventOnMain(DYAbsLayerEvent msgEvent);
    //===============================播放器层级的事件===================================
    void sendPlayerEvent(DYAbsLayerEvent msgEvent);

    /**
     * Like the all-layer pair it takes only the event, yet it is a separate channel for the
     * player.
     */
    void sendPlayerEventOnMain(DYAbsLayerEvent msgEvent);
}
