/*
 * Routes a danmaku business bean to the controller class that handles it and wraps the bean into a
 * BaseEvent for that controller. Both methods check the same three love-headline types in the
 * switch, then the same chain of business tests in the same order, so the first matching test
 * decides both the controller and the shape of the event. A bean that matches nothing gets a null
 * controller class but still gets a plain event wrapping the raw bean.
 */
package tv.douyu.business.businessframework.pendant.msg;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.liveagent.controller.LiveAgentBaseController;

import tv.douyu.business.fansdays3.FansDays3Mgr;
import tv.douyu.business.foolprank.FoolPrankMgr;
import tv.douyu.business.foolprank.model.FoolPrankModel;
import tv.douyu.business.lovefight.LoveFightPendentManager;
import tv.douyu.business.loveheadline.LoveHeadlineMgr;
import tv.douyu.business.loveheadline.model.HhldBean;
import tv.douyu.business.loveheadline.model.HhldhvestBean;
import tv.douyu.business.loveheadline.model.HhlrankBean;
import tv.douyu.business.maylove.MayLoveMgr;
import tv.douyu.business.starlight.StarLightMgr;
import tv.douyu.business.starlight.StarLightPendantPresenter;

/**
 * Business control dispatcher on danmaku.
 */
public class DanmuMsgDispatcher {

    public static Class<? extends LiveAgentBaseController> resolveControllerClass(BusinessBaseTypeBean bean) {
        Class clz = null;
        // bean and its mType must be non-null, since a switch on a null enum throws
        // NullPointerException.
        switch (bean.mType) {
            case HHLDHVEST:
            case HHLD:
            case HHLRANK:
                clz = LoveHeadlineMgr.class;
                break;
            default:
                // Order matters: a bean passing several tests goes to the first one, e.g.
                // StarLightPendantPresenter is chosen before StarLightMgr.
                if (LoveFightPendentManager.isLoveFightResponse(bean)) {
                    clz = LoveFightPendentManager.class;
                } else if (FoolPrankModel.isFoolPrankType(bean.mType)) {
                    clz = FoolPrankMgr.class;
                } else if (StarLightPendantPresenter.isSupported(bean)) {
                    clz = StarLightPendantPresenter.class;
                } else if (StarLightMgr.isSupported(bean)) {
                    clz = StarLightMgr.class;
                } else if (FansDays3Mgr.isSupported(bean)) {
                    clz = FansDays3Mgr.class;
                } else if (MayLoveMgr.isSupported(bean)) {
                    clz = MayLoveMgr.class;
                }
                break;
        }
        // Null when no case or test matched.
        return clz;
    }


    public static BaseEvent createEvent(BusinessBaseTypeBean bean, String roomId) {
        BaseEvent event = null;
        switch (bean.mType) {
            case HHLDHVEST:
                // Only the harvest bean is also given the room id; the other two parse mData
                // alone.
                event = new BaseEvent(roomId, new HhldhvestBean(bean.mData, roomId));
                break;
            case HHLD:
                event = new BaseEvent(roomId, new HhldBean(bean.mData));
                break;
            case HHLRANK:
                event = new BaseEvent(roomId, new HhlrankBean(bean.mData));
                break;
            default:
                if (LoveFightPendentManager.isLoveFightResponse(bean)) {
                    event = LoveFightPendentManager.toLoveFightEvent(bean, roomId);
                } else if (FoolPrankModel.isFoolPrankType(bean.mType)) {
                    // Fool-prank events carry the raw bean unparsed, and the controller reads it
                    // as is.
                    event = new BaseEvent(roomId, bean);
                } else if (StarLightPendantPresenter.isSupported(bean)) {
                    event = StarLightPendantPresenter.createEvent(bean, roomId);
                } else if (StarLightMgr.isSupported(bean)) {
                    event = StarLightMgr.createEvent(bean, roomId);
                } else if (FansDays3Mgr.isSupported(bean)) {
                    event = FansDays3Mgr.createEvent(bean, roomId);
                } else if (MayLoveMgr.isSupported(bean)) {
                    event = MayLoveMgr.createEvent(bean, roomId);
                } else {
                    // Unmatched beans still produce an event, even though resolveControllerClass
                    // gives them no controller.
                    event = new BaseEvent(roomId, bean);
                }
                break;
        }
        return event;
    }
}
