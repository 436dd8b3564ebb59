/*
 * Receives LiveAgent events and forwards interaction-effect messages to the manager class that
 * handles them. The constructor registers the dispatcher with LiveAgentHelper for the given
 * context. Beans in an ActiveEffectEvent go to LoveFightPendentManager when they are love-fight
 * energy, otherwise to MayLoveMgr for its gift or gs types. DynamicActiveEffectEvent beans go to
 * LoveFightPendentManager only when it recognises them as its broadcast. Anything else, including
 * null events or null beans, is dropped.
 */
package tv.douyu.business.businessframework.activeeffect;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;

import tv.douyu.business.lovefight.LoveFightPendentManager;
import tv.douyu.business.maylove.MayLoveMgr;

/**
 * 分发收到的互动效果消息
 */
public class ActiveEffectMsgDispatcher implements LAEventDelegate {
    private Context context;
    public ActiveEffectMsgDispatcher(Context context) {
        this.context = context;
        LiveAgentHelper.registerDelegate(context,this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event != null) {
            if (event instanceof ActiveEffectEvent) {
                CateRankUpBean bean = ((ActiveEffectEvent)event).getBean();
                if (bean != null) {
                    // The love-fight check comes first, so a bean that matches both groups goes
                    // only to LoveFightPendentManager.
                    if (bean.isLoveFightEnergyType()) {
                        dispatchEvent(LoveFightPendentManager.class, (ActiveEffectEvent)event);
                    } else if(bean.isMayLoveGift() || bean.isMayLoveGs()){
                        dispatchEvent(MayLoveMgr.class, (ActiveEffectEvent)event);
                    }
                }
            }else if(event instanceof DynamicActiveEffectEvent){
                DynamicBroadcastBean bean = ((DynamicActiveEffectEvent)event).getBean();
                if(null != bean){
                    if(LoveFightPendentManager.isLbcBroadcast(bean)){
                        dispatchEvent(LoveFightPendentManager.class, (DynamicActiveEffectEvent)event);
                    }
                }
            }
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    /**
     * Delivery goes through LiveAgentHelper to the delegate registered for that class in this
     * dispatcher's context.
     */
    public void dispatchEvent(Class<? extends LAEventDelegate> delegateClass, DYAbsMsgEvent event){
        LiveAgentHelper.sendEvent(context,delegateClass,event);
    }
}
