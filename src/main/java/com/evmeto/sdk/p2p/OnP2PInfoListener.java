/*
 * Defines the callbacks through which a player is told about P2P URL changes, playback starts and
 * errors, and through which it reports which P2P providers are switched on.
 */
package com.evmeto.sdk.p2p;

public interface OnP2PInfoListener {
    void onChangeUrlSuccessCallBack(String originUrl, String newUrl, String pnName);

    void onStartPlayVideo(String playUrl, boolean newPlay);

    void onErrorCallBack(int what);

    void onDealP2PStart();

    boolean isSwitchCanXyP2P();

    boolean isSwitchCanTcP2P();

    boolean isSwitchCanWsP2P();
}
