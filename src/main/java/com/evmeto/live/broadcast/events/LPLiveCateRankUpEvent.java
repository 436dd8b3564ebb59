/*
 * Message event carrying a CateRankUpBean to listeners, which read it back through getBean.
 */
package com.evmeto.live.broadcast.events;

import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class LPLiveCateRankUpEvent extends DYAbsMsgEvent {

    private CateRankUpBean bean;

    public LPLiveCateRankUpEvent(CateRankUpBean bean) {
        this.bean = bean;
    }

    public CateRankUpBean getBean() {
        return bean;
    }
}
