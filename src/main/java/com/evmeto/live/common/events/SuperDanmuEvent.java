/*
 * Message event carrying one SuperDanmuBean, set by the constructor and read back unchanged
 * through getSuperDanmuBean, with no setter.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class SuperDanmuEvent extends DYAbsMsgEvent {
    private SuperDanmuBean superDanmuBean;

    public SuperDanmuEvent(SuperDanmuBean superDanmuBean) {
        this.superDanmuBean = superDanmuBean;
    }

    public SuperDanmuBean getSuperDanmuBean() {
        return superDanmuBean;
    }
}
