/*
 * Wraps an AnbcBean for delivery; unlike LPRcvAnbcEvent, it does not extend DYAbsMsgEvent.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.AnbcBean;

public class AnbcEvent {
    private AnbcBean anbcBean;

    public AnbcEvent(AnbcBean bean) {
        this.anbcBean = bean;
    }

    public AnbcBean getAnbcBean() {
        return anbcBean;
    }
}
