/*
 * Message event carrying one RbceSerialBean, set once by the constructor and returned by
 * getRbceSerialBean; there is no setter to replace it.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class RbceSerialEvent extends DYAbsMsgEvent {
    private RbceSerialBean rbceSerialBean;

    public RbceSerialEvent(RbceSerialBean rbceSerialBean) {
        this.rbceSerialBean = rbceSerialBean;
    }

    public RbceSerialBean getRbceSerialBean() {
        return rbceSerialBean;
    }

}
