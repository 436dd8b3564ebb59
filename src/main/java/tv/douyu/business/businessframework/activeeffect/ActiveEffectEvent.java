/*
 * Message event that carries one CateRankUpBean to LiveAgent delegates; toString calls the bean's
 * toString, so a null bean makes it throw.
 */
package tv.douyu.business.businessframework.activeeffect;

import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 互动效果的LiveAgent事件
 */
public class ActiveEffectEvent extends DYAbsMsgEvent {
    private CateRankUpBean bean;

    public ActiveEffectEvent(CateRankUpBean bean) {
        this.bean = bean;
    }

    @Override
    public String toString() {
        return bean.toString();
    }

    public CateRankUpBean getBean() {
        return bean;
    }
}
