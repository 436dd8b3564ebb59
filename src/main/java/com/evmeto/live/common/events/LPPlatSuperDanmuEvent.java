/*
 * Message event wrapping a list of PlatSuperDanmuBean; the list reference is stored and returned
 * as given, so changes made by the sender or any receiver are seen by all holders.
 */
package com.evmeto.live.common.events;

import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

import java.util.List;

/**
 * 平台超大弹幕消息事件
 */
public class LPPlatSuperDanmuEvent extends DYAbsMsgEvent {

    List<PlatSuperDanmuBean> platSuperDanmuBeans;

    public LPPlatSuperDanmuEvent(List<PlatSuperDanmuBean> platSuperDanmuBeans) {
        this.platSuperDanmuBeans = platSuperDanmuBeans;
    }

    public List<PlatSuperDanmuBean> getPlatSuperDanmuBeans() {
        return platSuperDanmuBeans;
    }

}
