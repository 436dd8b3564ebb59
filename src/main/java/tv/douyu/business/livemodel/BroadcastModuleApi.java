/*
 * Routes broadcast-type live-room messages to the widgets and layers that show them, with one
 * handler for each kind of event. Each handler sends the event to a fixed set of target classes:
 * portrait widgets, the landscape top layer, and half-screen and full-screen layers. Delivery goes
 * through LiveAgentHelper.dispatchEvent, LiveAgentHelper.postEvent or the inherited
 * sendMsgEventOnMain and sendLayerEvent, chosen per handler and per target. Handlers that take a
 * DYAbsMsgEvent drop a null event, while the rest pass their event on without checking.
 */
package tv.douyu.business.livemodel;

import android.content.Context;

import com.evmeto.live.broadcast.views.LPLiveLandscapeBroadcastLayer;
import com.evmeto.live.broadcast.views.LPLiveUIHornBroadCastFullScreenLayer;
import com.evmeto.live.broadcast.views.LPLiveUIHornBroadCastHalfScreenLayer;
import com.evmeto.live.broadcast.views.LPUI520LightBroadCastFullScreenLayer;
import com.evmeto.live.broadcast.views.LPUI520LightBroadCastHalfScreenLayer;
import com.evmeto.live.broadcast.views.LPUIBroadcastHalfScreenLayer;
import com.evmeto.live.broadcast.views.UI520LightBroadCastWidget;
import com.evmeto.live.broadcast.views.UIBroadcastWidget;
import com.evmeto.live.broadcast.views.UIHornBroadCastWidget;
import com.evmeto.live.common.events.GiftGlobalEvent;
import com.evmeto.live.common.events.LPCategoryHornEvent;
import com.evmeto.live.common.events.LPLiveActPageStateChangeEvent;
import com.evmeto.live.common.events.LPPlatSuperDanmuEvent;
import com.evmeto.live.common.events.LPRcvAnbcEvent;
import com.evmeto.live.common.events.LPRcvFansBroadcastEvent;
import com.evmeto.live.common.events.LPUIBroadToActPageEvent;
import com.evmeto.live.common.events.RbceSerialEvent;
import com.evmeto.live.common.events.SuperDanmuEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.liveagent.controller.LiveAgentCommonController;
import com.evmeto.live.liveagent.core.LiveAgentHelper;

import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandSpecialDanmaLayer;
import tv.douyu.liveplayer.outlayer.LPActPageLayer;

/**
 * 广播模块的事件转发
 */
public class BroadcastModuleApi extends LiveAgentCommonController implements IBroadcastModuleApi {

    /**
     * Hands the live-room context to the base controller. Every handler reads it back through
     * getLiveContext to address its targets.
     */
    public BroadcastModuleApi(Context liveContext) {
        super(liveContext);
    }

    /**
     * Nothing to reset on a room change, because this class keeps no fields of its own.
     */
    @Override
    public void onRoomChange() {
    }

    /**
     * Generic layer and global events are ignored here. Only the typed handlers below forward
     * anything.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
    }

    /**
     * 广播部分事件转发到活动页浮层
     */
    @Override
    public void onBroadToActPage(LPUIBroadToActPageEvent e) {
        // Goes only to LPActPageLayer, and a null event is not filtered out.
        sendLayerEvent(LPActPageLayer.class, e);
    }



    /**
     * 处理公共广播事件
     */
    @Override
    public void onCommonBroadcast(DYAbsMsgEvent e) {
        // A non-null event is dispatched to ten targets in a fixed order. These are the three
        // portrait widgets, the landscape top layer, the half- and full-screen horn and light
        // layers, and the landscape special-danmaku layer.
        if (e != null) {
            //广播
            LiveAgentHelper.dispatchEvent(getLiveContext(), UIBroadcastWidget.class, e);
            //超级喇叭
            LiveAgentHelper.dispatchEvent(getLiveContext(), UIHornBroadCastWidget.class, e);
            //一本正经
            LiveAgentHelper.dispatchEvent(getLiveContext(), UI520LightBroadCastWidget.class, e);

            //横屏顶部广播
            LiveAgentHelper.dispatchEvent(getLiveContext(), LPLiveLandscapeBroadcastLayer.class, e);
            //广播half_screen浮层
            LiveAgentHelper.dispatchEvent(getLiveContext(), LPUIBroadcastHalfScreenLayer.class, e);
            //超级喇叭半屏
            LiveAgentHelper.dispatchEvent(getLiveContext(), LPLiveUIHornBroadCastHalfScreenLayer.class, e);
            //超级喇叭全屏
            LiveAgentHelper.dispatchEvent(getLiveContext(), LPLiveUIHornBroadCastFullScreenLayer.class, e);
            //一本正经的半屏
            LiveAgentHelper.dispatchEvent(getLiveContext(), LPUI520LightBroadCastHalfScreenLayer.class, e);
            //一本正经的全屏
            LiveAgentHelper.dispatchEvent(getLiveContext(), LPUI520LightBroadCastFullScreenLayer.class, e);
            //特效弹幕
            LiveAgentHelper.dispatchEvent(getLiveContext(), LPLandSpecialDanmaLayer.class, e);
        }
    }

    @Override
    public void onHornBroadcast(DYAbsMsgEvent e) {
        // Reaches only the three horn views, one for each screen mode. onCommonBroadcast also
        // reaches the general and light views.
        if (e != null) {
            // 竖屏幕超级喇叭
            LiveAgentHelper.dispatchEvent(getLiveContext(), UIHornBroadCastWidget.class, e);
            // 全屏超级喇叭
            LiveAgentHelper.dispatchEvent(getLiveContext(), LPLiveUIHornBroadCastFullScreenLayer.class, e);
            // 半屏幕超级喇叭
            LiveAgentHelper.dispatchEvent(getLiveContext(), LPLiveUIHornBroadCastHalfScreenLayer.class, e);
        }
    }

    @Override
    public void onLightBroadcast(DYAbsMsgEvent e) {
        // The same three light views as in onCommonBroadcast, but delivered with
        // sendMsgEventOnMain instead of LiveAgentHelper.
        if (e != null) {
            // 竖屏一本正经
            sendMsgEventOnMain(UI520LightBroadCastWidget.class,e);
            // 半屏一本正经
            sendMsgEventOnMain(LPUI520LightBroadCastHalfScreenLayer.class,e);
            // 全屏一本正经
            sendMsgEventOnMain(LPUI520LightBroadCastFullScreenLayer.class,e);
        }
    }

    @Override
    public void onSpecialGiftBroadcast(DYAbsMsgEvent e) {
        // The portrait widget gets dispatchEvent while the two landscape-side layers get
        // postEvent. No full-screen layer is targeted.
        if (e != null) {
            // 竖屏广播
            LiveAgentHelper.dispatchEvent(getLiveContext(), UIBroadcastWidget.class, e);
            // 横屏幕特殊礼物动画
            LiveAgentHelper.postEvent(getLiveContext(), LPLiveLandscapeBroadcastLayer.class, e);
            // 半屏幕特殊礼物动画
            LiveAgentHelper.postEvent(getLiveContext(), LPUIBroadcastHalfScreenLayer.class, e);
        }
    }

    @Override
    public void onFansBroadcast(LPRcvFansBroadcastEvent broadcastEvent) {
        // Only the full- and half-screen horn layers are targeted, not the portrait horn widget.
        LiveAgentHelper.postEvent(getLiveContext(), LPLiveUIHornBroadCastFullScreenLayer.class, broadcastEvent);
        LiveAgentHelper.postEvent(getLiveContext(), LPLiveUIHornBroadCastHalfScreenLayer.class, broadcastEvent);
    }

    @Override
    public void onCategoryHorn(LPCategoryHornEvent BFHornEvent) {
        // Same two targets and delivery as onFansBroadcast.
        LiveAgentHelper.postEvent(getLiveContext(), LPLiveUIHornBroadCastFullScreenLayer.class, BFHornEvent);
        LiveAgentHelper.postEvent(getLiveContext(), LPLiveUIHornBroadCastHalfScreenLayer.class, BFHornEvent);
    }

    @Override
    public void onActPageStateChange(LPLiveActPageStateChangeEvent event) {
        // Only the full-screen horn layer is told about activity-page state changes.
        LiveAgentHelper.dispatchEvent(getLiveContext(), LPLiveUIHornBroadCastFullScreenLayer.class, event);
    }

    @Override
    public void onGiftGlobal(GiftGlobalEvent e) {
        // Goes to the landscape top layer and the half-screen layer. The portrait widget is not
        // included.
        LiveAgentHelper.postEvent(getLiveContext(), LPLiveLandscapeBroadcastLayer.class, e);
        LiveAgentHelper.postEvent(getLiveContext(), LPUIBroadcastHalfScreenLayer.class, e);
    }

    @Override
    public void onRbceSerial(RbceSerialEvent event) {
        // This handler and the three below all send to the same pair, the landscape top layer and
        // the half-screen layer, through sendMsgEventOnMain.
        sendMsgEventOnMain(LPLiveLandscapeBroadcastLayer.class, event);
        sendMsgEventOnMain(LPUIBroadcastHalfScreenLayer.class, event);
    }

    @Override
    public void onSuperDanmu(SuperDanmuEvent event) {
        sendMsgEventOnMain(LPLiveLandscapeBroadcastLayer.class, event);
        sendMsgEventOnMain(LPUIBroadcastHalfScreenLayer.class, event);
    }

    @Override
    public void onRcvAnbc(LPRcvAnbcEvent event) {
        sendMsgEventOnMain(LPLiveLandscapeBroadcastLayer.class, event);
        sendMsgEventOnMain(LPUIBroadcastHalfScreenLayer.class, event);
    }

    @Override
    public void onPlatSuperDanmu(LPPlatSuperDanmuEvent event) {
        sendMsgEventOnMain(LPLiveLandscapeBroadcastLayer.class, event);
        sendMsgEventOnMain(LPUIBroadcastHalfScreenLayer.class, event);
    }
}
