package com.evmeto.game;

import android.app.Application;
import android.content.Context;

import com.evmeto.localbridge.IMBridge;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.utils.BridgeConst;
import com.evmeto.localbridge.utils.BridgeRxBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the game module: the host initialises it, and the game reaches host pages (login,
 * recharge, web, live room, IM, community post) through the bridges.
 */
public class Game {
    /** Set when this account was logged in elsewhere; no game result is shown then. */
    public static boolean IS_KICKOFF = false;

    public static void initGameApplication(Application application) {
        GameApplication.getInstance().init(application);
    }

    public static void killGameProcess() {
        GameApplication.getInstance().finishAllActivity();
    }

    /** keyValues: parameter names and values in turn, e.g. ("b_name", "PK"). */
    public static void onStatisticsListener(String event, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        LocalBridge.onStatisticsListener(event, params);
    }

    public static void OpenLoginView() {
        LocalBridge.requestLogin();
    }

    public static void recharge() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.RECHARGE;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void openWebView(String url) {
        LocalBridge.requestWebViewActivity("", url);
    }

    public static void openYubaPost(String postId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.StartYubaPost;
        bridge.context = GameApplication.context;
        bridge.pid = postId;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void openLive(String roomId, int roomType, String isCall) {
        LocalBridge.requestLiveVideoRoom(roomId, roomType, isCall);
    }

    public static void openIMGroup(String groupId) {
        IMBridge.jumpGroupChat(groupId);
    }

    public static void addFriend(Context context, String uid, int source, String content) {
        IMBridge.addFriend(context, uid, source, content);
    }
}
