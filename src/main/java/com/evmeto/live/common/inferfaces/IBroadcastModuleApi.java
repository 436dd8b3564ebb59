/*
 * Gives the live room one entry point, dispatchEvent, for every broadcast event. It tests the
 * event against the specific types in a fixed order and calls the first matching handler once.
 * Because the DYAbsMsgEvent test comes last, a specific event that is also a message event reaches
 * only its own handler and never onCommonBroadcast. An event that matches none of the tests, null
 * included, is dropped without any call.
 */
package com.evmeto.live.common.inferfaces;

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

/**
 * The broadcast module of a live room: it hands each broadcast event to the views that show it.
 * dispatchEvent picks the handler by the event's type; any other message event goes to every
 * broadcast view (onCommonBroadcast), which each keep the types they show.
 */
public interface IBroadcastModuleApi {
    void onBroadToActPage(LPUIBroadToActPageEvent e);

    void onCommonBroadcast(DYAbsMsgEvent e);

    /**
     * dispatchEvent never calls onHornBroadcast, onLightBroadcast or onSpecialGiftBroadcast; these
     * three run only when a caller invokes them directly.
     */
    void onHornBroadcast(DYAbsMsgEvent e);

    void onLightBroadcast(DYAbsMsgEvent e);

    void onSpecialGiftBroadcast(DYAbsMsgEvent e);

    void onFansBroadcast(LPRcvFansBroadcastEvent e);

    void onCategoryHorn(LPCategoryHornEvent e);

    void onActPageStateChange(LPLiveActPageStateChangeEvent e);

    void onGiftGlobal(GiftGlobalEvent e);

    void onRbceSerial(RbceSerialEvent e);

    void onSuperDanmu(SuperDanmuEvent e);

    void onRcvAnbc(LPRcvAnbcEvent e);

    void onPlatSuperDanmu(LPPlatSuperDanmuEvent e);

    /**
     * Each test is followed by a cast to that type, so every handler gets its declared type. A new
     * event type that is also a DYAbsMsgEvent needs its branch above the last one; otherwise
     * onCommonBroadcast gets it.
     */
    default void dispatchEvent(DYAbsLayerEvent e) {
        if (e instanceof LPUIBroadToActPageEvent) {
            onBroadToActPage((LPUIBroadToActPageEvent) e);
        } else if (e instanceof LPRcvFansBroadcastEvent) {
            onFansBroadcast((LPRcvFansBroadcastEvent) e);
        } else if (e instanceof LPCategoryHornEvent) {
            onCategoryHorn((LPCategoryHornEvent) e);
        } else if (e instanceof LPLiveActPageStateChangeEvent) {
            onActPageStateChange((LPLiveActPageStateChangeEvent) e);
        } else if (e instanceof GiftGlobalEvent) {
            onGiftGlobal((GiftGlobalEvent) e);
        } else if (e instanceof RbceSerialEvent) {
            onRbceSerial((RbceSerialEvent) e);
        } else if (e instanceof SuperDanmuEvent) {
            onSuperDanmu((SuperDanmuEvent) e);
        } else if (e instanceof LPRcvAnbcEvent) {
            onRcvAnbc((LPRcvAnbcEvent) e);
        } else if (e instanceof LPPlatSuperDanmuEvent) {
            onPlatSuperDanmu((LPPlatSuperDanmuEvent) e);
        } else if (e instanceof DYAbsMsgEvent) {
            onCommonBroadcast((DYAbsMsgEvent) e);
        }
    }
}
