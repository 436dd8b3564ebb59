/*
 * Starts the werewolf game by posting a START_WEREWOLF_KILL Bridge on BridgeRxBus with the user id
 * and token, tagged with where the request came from.
 */
package com.evmeto.localbridge;

import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.utils.BridgeConst;
import com.evmeto.localbridge.utils.BridgeRxBus;

public class WerewolfBridge {


    /**
     * The single-group overload never sets this; the two-argument form always sends it, and
     * groupId stays unset.
     */
    public static final int SOURCE_FROM_YUBA = 1;
    public static final int SOURCE_FROM_MSG = 2;

    /**
     * 启动狼人杀游戏模块
     */
    public static void startWerewolfKill(String userId, String token) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_WEREWOLF_KILL;
        bridge.source = SOURCE_FROM_YUBA;
        bridge.userId = userId;
        bridge.token = token;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * Overload with a groupId is always tagged SOURCE_FROM_MSG.
     */
    public static void startWerewolfKill(String userId, String token, String groupId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_WEREWOLF_KILL;
        bridge.source = SOURCE_FROM_MSG;
        bridge.userId = userId;
        bridge.token = token;
        bridge.groupId = groupId;
        BridgeRxBus.getInstance().post(bridge);
    }

}
