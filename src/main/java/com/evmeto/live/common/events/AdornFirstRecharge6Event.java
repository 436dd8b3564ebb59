/*
 * Message event that carries one First6RmbBroadcastBean in a public final field, set once by the
 * constructor and exposed without a getter.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.First6RmbBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class AdornFirstRecharge6Event extends DYAbsMsgEvent {

    public final First6RmbBroadcastBean first6RmbBroadcast;

    public AdornFirstRecharge6Event(First6RmbBroadcastBean first6RmbBroadcast) {
        this.first6RmbBroadcast = first6RmbBroadcast;
    }
}
