/*
 * Looks up SDK config values by key through IMBridge; the constants name the keys for versus
 * games, truth video and WebP mode.
 */
package com.evmeto.localbridge.module;

import com.evmeto.localbridge.IMBridge;

public class SDKConfigeModule {

    //Versus 类型的游戏是否启动
    public static final String VERSUS_GAME = "versus_game";
    //真相视频模块是否启动
    public static final String TRUTH_VIDEO = "truth_video";
    //是否启动WEBP模式
    public static final String WEBP_ENABLE = "webp_enable";


    public static String getConfig(String key) {
        return IMBridge.getSDKConfig(key);
    }

}
