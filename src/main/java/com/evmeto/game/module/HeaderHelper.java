package com.evmeto.game.module;

import com.evmeto.game.consts.UrlConst;
import com.evmeto.localbridge.DyInfoBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of a game server request: the client, the game version and the user's uid and token.
 */
public class HeaderHelper {
    public Map<String, String> getHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        headers.put("client", "android");
        headers.put("version", UrlConst.Game_Version);
        headers.put("uid", DyInfoBridge.getUid());
        headers.put("token", DyInfoBridge.getToken());
        return headers;
    }
}
