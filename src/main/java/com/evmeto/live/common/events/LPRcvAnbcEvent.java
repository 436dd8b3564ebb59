/*
 * Message-event form of AnbcEvent: it carries one AnbcBean, set by the constructor and read back
 * through getAnbcBean.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class LPRcvAnbcEvent extends DYAbsMsgEvent {
    private AnbcBean anbcBean;

    public LPRcvAnbcEvent(AnbcBean bean) {
        this.anbcBean = bean;
    }

    public AnbcBean getAnbcBean() {
        return anbcBean;
    }
}
