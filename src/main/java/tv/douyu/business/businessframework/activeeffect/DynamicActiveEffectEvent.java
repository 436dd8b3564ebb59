/*
 * Message event wrapping one DynamicBroadcastBean for LiveAgent delegates;
 * ActiveEffectMsgDispatcher routes it by the bean's content.
 */
package tv.douyu.business.businessframework.activeeffect;

import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 互动效果的LiveAgent事件
 */
public class DynamicActiveEffectEvent extends DYAbsMsgEvent {
    private DynamicBroadcastBean bean;

    public DynamicActiveEffectEvent(DynamicBroadcastBean bean) {
        this.bean = bean;
    }

    public DynamicBroadcastBean getBean() {
        return bean;
    }
}
