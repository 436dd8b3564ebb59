/*
 * Static entry points that push an ActivePkEvent to its on-screen receivers through the live-agent
 * dispatcher obtained for the given context. dispatchResult and dispatchEnd stamp the event's
 * phase first and then reuse dispatchEvent, because receivers read the phase from the event
 * itself. The landscape and portrait layers get the event only when hasLockBox is true, while the
 * bar widget gets it on every dispatch.
 */
package velvadex;

import velvadex.layer.LPLandscapeActivePkLayer;
import velvadex.layer.LPPortraitActivePkLayer;

import android.content.Context;

import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;

/**
 * 直播间主活动PK助手
 */

public class VelvaDexHelper {

    /**
     * 分发当前
     *
     * @param hasLockBox 是否有宝箱
     */
    public static void dispatchEvent(Context context, ActivePkEvent event, boolean hasLockBox) {
        if (event != null) {
            // If this is null, nothing is delivered and no error is raised.
            LiveAgentSendMsgDelegate sendMsgDelegate = LiveAgentHelper.dispatcher(context);
            if (sendMsgDelegate != null) {
                if (hasLockBox) {
                    sendMsgDelegate.sendMsgEventOnMain(LPLandscapeActivePkLayer.class, event);
                    sendMsgDelegate.sendMsgEventOnMain(LPPortraitActivePkLayer.class, event);
                }
                sendMsgDelegate.sendMsgEventOnMain(VelvaDexWidget.class, event);
            }
        }
    }

    /**
     * 分发结果
     */
    public static void dispatchResult(Context context, ActivePkEvent event, boolean hasLockBox) {
        if (event != null) {
            // The phase must be set before dispatch because the widget branches on getState when
            // it receives the event.
            event.setState(ActivePkEvent.STATE_RESULT);
            dispatchEvent(context, event, hasLockBox);
        }
    }

    /**
     * 结束
     */
    public static void dispatchEnd(Context context, ActivePkEvent event, boolean hasLockBox) {
        if (event != null) {
            event.setState(ActivePkEvent.STATE_END);
            dispatchEvent(context, event, hasLockBox);
        }
    }

}
