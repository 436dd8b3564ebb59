/*
 * Message event carrying one QuizEarnMaxBroadcast in a final field, so the reference cannot be
 * swapped after construction; getEarnMaxBroadcast returns it as given.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.QuizEarnMaxBroadcast;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class QuizEarnMaxBroadcastEvent extends DYAbsMsgEvent {

    private final QuizEarnMaxBroadcast earnMaxBroadcast;

    public QuizEarnMaxBroadcastEvent(QuizEarnMaxBroadcast earnMaxBroadcast) {
        this.earnMaxBroadcast = earnMaxBroadcast;
    }

    public QuizEarnMaxBroadcast getEarnMaxBroadcast() {
        return earnMaxBroadcast;
    }
}
